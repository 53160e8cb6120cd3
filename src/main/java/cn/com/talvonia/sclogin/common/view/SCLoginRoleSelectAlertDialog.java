/*
 * Builds a transparent-background dialog asking the user to confirm a role, configured through
 * chainable setters before it is shown. Setter values are read only in onCreate, so changes made
 * after the dialog is first created don't reach the views. initView sizes the window to 80 percent
 * of the display width and looks up the views. initData fills the title, role summary and button
 * texts, then picks the icon and button wiring by the style passed to the constructor. Only
 * CONFIRM keeps both buttons and forwards clicks to OnTalvoniaDialogClick; the other styles show
 * one button that just dismisses.
 */
package cn.com.talvonia.sclogin.common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talvonia.sclogin.R;
import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean;
import cn.com.talvonia.sclogin.common.user.SCLoginRoleUtil;

import com.app.baseframework.util.StringUtil;

public class SCLoginRoleSelectAlertDialog extends Dialog {
    /**
     * Style codes run consecutively from TIP; a constructor value matching none leaves the icon
     * unset and neither button with a click handler.
     */
    public static final int TIP = 0x5001;
    public static final int WARNING = TIP + 1;
    public static final int CONFIRM = WARNING + 1;
    public static final int ERROR = CONFIRM + 1;
    /**
     * -1 only until a constructor runs; both constructors overwrite it.
     */
    private int style = -1;

    private TextView tv_dialog_title;
    private ImageView iv_dialog_icon;
    private TextView tv_dialog_content;
    private LinearLayout ll_select_role_content;
    private TextView tv_role_select_title;
    private TextView tv_role_select_role;
    /**
     * An empty title leaves the title view as the layout has it.
     */
    private String mTitle = "";
    private SCLoginRoleBean mContent = null;
    private String mConfirmText = "是";
    private String mCancelText = "否";

    /**
     * Called only by the CONFIRM style's buttons.
     */
    private SCLoginRoleSelectAlertDialog.OnTalvoniaDialogClick mOnClickListener;

    public SCLoginRoleSelectAlertDialog(Context context) {
        // Defaults to TIP: one button that only dismisses.
        this(context, TIP);
    }


    public SCLoginRoleSelectAlertDialog(Context context, int type) {
        super(context, R.style.dialog_background_transparent);
        style = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content must be set before the view lookups, or findViewById returns null.
        setContentView(R.layout.role_select_dialog_pop_sclogin);
        initView();
        initData();
    }

    private void initView() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // For example, a 1080-pixel-wide display gives an 864-pixel dialog; the cast drops any
        // fraction.
        params.width = (int) (display.getWidth() * 0.8);
        getWindow().setAttributes(params);

        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        iv_dialog_icon = findViewById(R.id.iv_dialog_icon);
        tv_dialog_content = findViewById(R.id.tv_dialog_content);
        tv_role_select_title = findViewById(R.id.tv_role_select_title);
        tv_role_select_role = findViewById(R.id.tv_role_select_role);
        ll_select_role_content = findViewById(R.id.ll_select_role_content);
    }

    private void initData() {
        if (!StringUtil.isEmpty(mTitle)) {
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(mTitle);
        }

        // Without a content bean the role block keeps its layout visibility and the content text
        // is not set.
        if (mContent != null) {
            ll_select_role_content.setVisibility(View.VISIBLE);
            tv_dialog_content.setText("是否选择");
            tv_role_select_title.setText(SCLoginRoleUtil.INSTANCE.getNameAndMobileTail(mContent));
            // The role label shows only when a bsr type is present, yet it shows the role name in
            // parentheses; INVISIBLE keeps its space so the row doesn't shift.
            if (!TextUtils.isEmpty(mContent.getBsrType())) {
                tv_role_select_role.setVisibility(View.VISIBLE);
                tv_role_select_role.setText("(" + mContent.getRoleName() + ")");
            } else {
                tv_role_select_role.setVisibility(View.INVISIBLE);
            }
        }

        Button btn_positive = findViewById(R.id.btn_dialog_positive);
        Button btn_negtive = findViewById(R.id.btn_dialog_negtive);

        //自定义按钮文本。
        if (!StringUtil.isBlank(mConfirmText)) {
            btn_positive.setText(mConfirmText);
        }
        if (!StringUtil.isBlank(mCancelText)) {
            btn_negtive.setText(mCancelText);
        }

        if (style == TIP) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_info);
            // Single-button styles hide the negative button, and the positive one dismisses
            // without calling mOnClickListener, even if one was set.
            btn_negtive.setVisibility(View.GONE);
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else if (style == WARNING) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_error);
            btn_negtive.setVisibility(View.GONE);
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else if (style == CONFIRM) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_info);
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The callback runs before dismiss; with no listener the click still
                    // dismisses.
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickPositive();
                    }
                    dismiss();
                }
            });
            btn_negtive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickNegative();
                    }
                    dismiss();
                }
            });
        } else if (style == ERROR) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_error);
            btn_negtive.setVisibility(View.GONE);
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    public SCLoginRoleSelectAlertDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public SCLoginRoleSelectAlertDialog setContentBean(SCLoginRoleBean content) {
        mContent = content;
        return this;
    }

    public SCLoginRoleSelectAlertDialog setConfrimText(String confrimText) {
        mConfirmText = confrimText;
        return this;
    }

    public SCLoginRoleSelectAlertDialog setCancelText(String cancelText) {
        mCancelText = cancelText;
        return this;
    }

    public SCLoginRoleSelectAlertDialog setOnTalvoniaDialogClickListener(SCLoginRoleSelectAlertDialog.OnTalvoniaDialogClick onTalvoniaDialogClick) {
        this.mOnClickListener = onTalvoniaDialogClick;
        return this;
    }

    /**
     * Forwards to Dialog.setCancelable but returns this so it fits the setter chain.
     */
    public SCLoginRoleSelectAlertDialog setCancelble(boolean cancelble) {
        super.setCancelable(cancelble);
        return this;
    }

    public interface OnTalvoniaDialogClick {
        void onClickPositive();

        void onClickNegative();
    }
}
