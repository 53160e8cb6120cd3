/*
 * Shows a role-confirmation dialog at 80% of the screen width, filling its views from values
 * stored by chained setters. Each setter only stores a field. onCreate sets the layout, then
 * initView finds the views and initData copies the fields into them, so setters must run before
 * the dialog is first shown to affect what appears. The style given to the constructor picks the
 * icon and the button wiring: only CONFIRM keeps both buttons and forwards clicks to the
 * OnTalvoniaDialogClick listener, while TIP, WARNING and ERROR show one button that just
 * dismisses.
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

public class SCLoginTaxerSelectAlertDialog extends Dialog {

    /**
     * Set once by the constructor and compared in initData against the four constants below; a
     * value matching none of them leaves the icon unset and both buttons without click handlers.
     */
    private int style = -1;

    private String mTitle = "";

    private SCLoginRoleBean mContent = null;

    /**
     * Default button texts. initData ignores blank replacements, so a blank value leaves the
     * layout's own button text in place.
     */
    private String mConfirmText = "是";
    private String mCancelText = "否";


    /**
     * Style codes for the two-argument constructor; the one-argument constructor uses TIP.
     */
    public final static int TIP = 0x5001;
    public final static int WARNING = 0x5002;
    public final static int CONFIRM = 0x5003;
    public final static int ERROR = 0x5004;


    private ImageView iv_dialog_icon;
    private TextView tv_dialog_title, tv_role_select_title, tv_role_select_role;
    private TextView tv_dialog_content;
    private LinearLayout ll_select_role_content;

    /**
     * Read only in the CONFIRM style; null is allowed, and then both buttons just dismiss.
     */
    private OnTalvoniaDialogClick mOnClickListener;


    public SCLoginTaxerSelectAlertDialog(Context context) {
        this(context, TIP);
    }

    public SCLoginTaxerSelectAlertDialog(Context context, int style) {
        super(context, R.style.dialog_background_transparent);
        this.style = style;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because findViewById searches the content view.
        setContentView(R.layout.role_select_dialog_pop_sclogin);

        initView();
        initData();
    }

    private void initView() {

        Display display = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes(); //获取对话框当前的参数值
        // Example: a display 1080 px wide gives 864 px; getWidth is in pixels, and the int cast
        // drops any fraction.
        params.width = (int) (display.getWidth() * 0.8); //宽度设置为屏幕的0.8
        getWindow().setAttributes(params);

        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        iv_dialog_icon = (ImageView) findViewById(R.id.iv_dialog_icon);
        tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
        tv_role_select_title = (TextView) findViewById(R.id.tv_role_select_title);
        tv_role_select_role = (TextView) findViewById(R.id.tv_role_select_role);


        ll_select_role_content = (LinearLayout) findViewById(R.id.ll_select_role_content);



    }

    private void initData() {

        // The title view is changed only for a non-empty title; otherwise it keeps the visibility
        // and text the layout gives it.
        if (!StringUtil.isEmpty(mTitle)) {
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(mTitle);
        }

        // Without a role bean, the role block is left as the layout defines it.
        if (mContent != null) {
            ll_select_role_content.setVisibility(View.VISIBLE);
            tv_dialog_content.setText("是否选择");
            tv_role_select_title.setText(SCLoginRoleUtil.INSTANCE.getNameAndMobileTail(mContent));

            // The role name in parentheses appears only when the bean has a non-empty bsrType;
            // INVISIBLE keeps its space in the row instead of collapsing it.
            if (!TextUtils.isEmpty(mContent.getBsrType())) {
                tv_role_select_role.setVisibility(View.VISIBLE);
                tv_role_select_role.setText("(" + mContent.getRoleName() + ")");
            } else {
                tv_role_select_role.setVisibility(View.INVISIBLE);
            }
        }

        Button positiveButton = (Button) findViewById(R.id.btn_dialog_positive);
        Button negativeButton = (Button) findViewById(R.id.btn_dialog_negtive);

        if (!StringUtil.isBlank(mConfirmText)) {
            positiveButton.setText(mConfirmText);
        }

        if (!StringUtil.isBlank(mCancelText)) {
            negativeButton.setText(mCancelText);
        }

        // TIP, WARNING and ERROR differ only in their icon. Each hides the negative button and
        // dismisses on the positive one without calling the listener.
        if (style == TIP) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_info);
            negativeButton.setVisibility(View.GONE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else if (style == WARNING) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_error);
            negativeButton.setVisibility(View.GONE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else if (style == CONFIRM) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_info);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss, so it is called while the dialog is still
                    // showing.
                    if (mOnClickListener != null)
                        mOnClickListener.onClickPositive();
                    dismiss();
                }
            });

            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null)
                        mOnClickListener.onClickNegative();
                    dismiss();
                }
            });
        } else if (style == ERROR) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_error);
            negativeButton.setVisibility(View.GONE);
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }


    }


    /**
     * An overload taking String, so a String argument resolves here rather than to
     * Dialog.setTitle(CharSequence). It only stores the text for initData and returns this for
     * chaining.
     */
    public SCLoginTaxerSelectAlertDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public SCLoginTaxerSelectAlertDialog setContentBean(SCLoginRoleBean content) {
        mContent = content;
        return this;
    }

    public SCLoginTaxerSelectAlertDialog setConfrimText(String text) {
        mConfirmText = text;
        return this;
    }

    public SCLoginTaxerSelectAlertDialog setCancelText(String text) {
        mCancelText = text;
        return this;
    }

    public SCLoginTaxerSelectAlertDialog setOnTalvoniaDialogClickListener(OnTalvoniaDialogClick onClickListener) {

        mOnClickListener = onClickListener;
        return this;
    }


    /**
     * Delegates to Dialog.setCancelable and returns this, so it chains with the other setters.
     */
    public SCLoginTaxerSelectAlertDialog setCancelble(boolean flag) {
        super.setCancelable(flag);
        return this;
    }


    /**
     * Callbacks for the two CONFIRM-style buttons; each one fires just before the dialog
     * dismisses.
     */
    public static interface OnTalvoniaDialogClick {

        public void onClickPositive();

        public void onClickNegative();

    }

}
