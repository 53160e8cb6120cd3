/*
 * Shows a confirm dialog with a user field and an SMS code field, sized to 85% of the screen
 * width. Setup follows TipsDialog: newInstance or Builder copies the title, message and listeners
 * in and keeps the builder for the button mode and titles. findView, run from onCreateView,
 * applies everything once. An SMS button sends each press to OnSmsButtonClick, and initMeditor
 * builds a MeditorCountDown for that button. Callers start or stop the countdown with
 * iShowCountDown while the dialog is visible, and onDestroy tells the countdown when the fragment
 * goes away.
 */
package cn.com.talvonia.sichuan.common.dialog.paytax;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.com.talvonia.gstandard.common.view.mediator.MeditorCountDown;
import cn.com.talvonia.gstandard.common.view.mediator.MeditorView;
import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.common.dialog.OnNegativeButtonClick;

import com.app.baseframework.util.StringUtil;

public class PayTaxDialog extends DialogFragment {
    private boolean isMsgGravityLeft = false;
    private boolean cancelable = true;
    private OnNegativeButtonClick mOnNegativeButtonClick;
    private OnPositiveButtonClickPayTax mOnPositiveButtonClick;
    /**
     * Held per instance; cleared by the constructor and set by newInstance.
     */
    private Builder builder = null;

    /**
     * Does the same copying as TipsDialog.newInstance; with a null builder, both buttons show with
     * the layout texts. The positive listener here is an OnPositiveButtonClickPayTax, which also
     * receives the SMS code.
     */
    public static PayTaxDialog newInstance(Builder builder) {
        PayTaxDialog tipsDialog = new PayTaxDialog();
        if (builder != null) {
            tipsDialog.setRemindInfo(builder.title);
            tipsDialog.setRemindContent(builder.msg);
            tipsDialog.setOnPositiveButtonClick(builder.mOnPositiveButtonClick);
            tipsDialog.setOnNegativeButtonClick(builder.mOnNegativeButtonClick);
            tipsDialog.builder = builder;
        }
        return tipsDialog;
    }


    /**
     * The empty defaults hide the title view, and a null title from the builder also counts as
     * empty.
     */
    private String title = "";
    private String msg = "";

    public void setRemindInfo(String remindInfo) {
        this.title = remindInfo;
    }

    public void setRemindContent(String content) {
        this.msg = content;
    }


    public void setMsgGravityLeft(boolean msgGravityLeft) {
        this.isMsgGravityLeft = msgGravityLeft;
    }

    public void setOnNegativeButtonClick(OnNegativeButtonClick onNegativeButtonClick) {
        mOnNegativeButtonClick = onNegativeButtonClick;
    }

    public void setOnPositiveButtonClick(OnPositiveButtonClickPayTax onPositiveButtonClick) {
        mOnPositiveButtonClick = onPositiveButtonClick;
    }

    /**
     * Called with the SMS button on each press; while it is null, pressing that button does
     * nothing.
     */
    private OnSmsButtonClick onSmsButtonClick;

    public void setOnSmsButtonClick(OnSmsButtonClick onSmsButtonClick) {
        this.onSmsButtonClick = onSmsButtonClick;
    }

    /**
     * Confirm text set before the view is built; a non-empty builder positive title, applied later
     * in findView, overrides it.
     */
    String btnConfirmStr;

    public void setBtnConfirmText(String btnConfirmStr) {
        this.btnConfirmStr = btnConfirmStr;
    }

    String btnCancelStr;

    /**
     * A dialog made without newInstance has no builder, so showModel never hides a button.
     */
    public PayTaxDialog() {
        builder = null;
    }

    public void setBtnCancelStr(String btnCancelStr) {
        this.btnCancelStr = btnCancelStr;
    }

    /**
     * Kept beside DialogFragment's flag, which setCancelable also sets for the back key. It also
     * controls whether a touch outside cancels the dialog.
     */
    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before DialogFragment creates its dialog, so it stays in onCreate.
        setStyle(STYLE_NORMAL, R.style.dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog; the size step is then
        // skipped.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // For example, a 720-pixel-wide display gives (int)(720 * 0.85) = 612 pixels; the
            // height wraps the content.
            int width = (int) (dm.widthPixels * 0.85);//宽度
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // findView fills the view before it is returned, so every setter must be called before the
        // dialog is shown.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_pay_tax, container);
        findView(layout);
        // Must come before DialogFragment installs the returned view as the dialog content.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(cancelable);
        return layout;
    }

    TextView btnConfirm;
    Button btn_smsconfirm_sms;
    EditText et_login_user, et_smsconfirm_sms;

    /**
     * Created in initMeditor during findView, so it is null until the view has been built;
     * iShowCountDown and onDestroy both check for that.
     */
    private MeditorCountDown meditorSmsCountDown = null;
    TextView btnCancel;

    /**
     * Binds the views and applies the settings in the same order as TipsDialog, so builder button
     * titles win over setter texts. It then wires the three click handlers, builds the countdown
     * and fills the user field.
     */
    private void findView(View v) {
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        TextView tv_msg = (TextView) v.findViewById(R.id.tv_msg);
        btnConfirm = (TextView) v.findViewById(R.id.btn_confirm);
        btnCancel = (TextView) v.findViewById(R.id.btn_cancel);
        btn_smsconfirm_sms = (Button) v.findViewById(R.id.btn_smsconfirm_sms);
        et_smsconfirm_sms = (EditText) v.findViewById(R.id.et_smsconfirm_sms);
        et_login_user = (EditText) v.findViewById(R.id.et_login_user);

        if (!TextUtils.isEmpty(btnConfirmStr)) {
            btnConfirm.setText(btnConfirmStr);
        }

        if (!TextUtils.isEmpty(btnCancelStr)) {
            btnCancel.setText(btnCancelStr);
        }

        if (!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
            tv_title.setVisibility(View.VISIBLE);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        // With an empty message, the message view keeps the layout's own visibility and text.
        if (!TextUtils.isEmpty(msg)) {
            tv_msg.setText(msg);
            tv_msg.setVisibility(View.VISIBLE);
            if (isMsgGravityLeft) {
                tv_msg.setGravity(Gravity.LEFT);
            } else {
                tv_msg.setGravity(Gravity.CENTER);
            }
        }

        // Any showModel other than 2 or 3, including the default 1, keeps both buttons visible.
        if (builder != null) {
            // 2: hide the negative button, 3: hide the positive button
            if (builder.showModel == 2) {
                btnCancel.setVisibility(View.GONE);
            } else if (builder.showModel == 3) {
                btnConfirm.setVisibility(View.GONE);
            }

            if (!StringUtil.isEmpty(builder.negtiveTitle)) {
                btnCancel.setText(builder.negtiveTitle);
            }
            if (!StringUtil.isEmpty(builder.positiveTitle)) {
                btnConfirm.setText(builder.positiveTitle);
            }

        }


        // The negative listener runs before the dismiss, and the dismiss happens only while the
        // fragment is visible.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNegativeButtonClick != null) mOnNegativeButtonClick.onCancel();
                if (PayTaxDialog.this.isVisible()) PayTaxDialog.this.dismiss();
            }
        });

        // Passes the SMS field's current text, which may be empty, to the listener and leaves the
        // dialog open for the listener to dismiss. Without a listener, the press only dismisses.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPositiveButtonClick != null)
                    mOnPositiveButtonClick.onConfirm(et_smsconfirm_sms.getText().toString());
                else PayTaxDialog.this.dismiss();


            }
        });

        // Hands the pressed view, cast to Button, to the SMS callback; the countdown is started
        // only when the caller calls iShowCountDown(true).
        btn_smsconfirm_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onSmsButtonClick != null) onSmsButtonClick.onClick((Button) v);
            }
        });

        // initMeditor needs btn_smsconfirm_sms, so it has to run after the lookups above.
        initMeditor();
        // userInfoStr must be set through setUserInfo before the view is built for it to appear;
        // later calls do not update the field.
        et_login_user.setText(userInfoStr);
    }

    /**
     * A new countdown is obtained each time findView runs and is bound to the SMS button with a 60
     * count.
     */
    private void initMeditor() {
        meditorSmsCountDown = MeditorCountDown.obtain();
        meditorSmsCountDown.setOnCheckViewListener(new MeditorView.OnCheckViewListener() {
            @Override
            public boolean onCheckView(View checkView) {
                // A checked view passes only when its text is non-empty; the cast means every
                // checked view must be an EditText.
                return !TextUtils.isEmpty(((EditText) checkView).getText().toString());
            }
        });
        // 60-second countdown on the SMS button
        meditorSmsCountDown.setCountDownView(btn_smsconfirm_sms, 60);
        // The enabled state reported by the countdown is copied directly onto the SMS button.
        meditorSmsCountDown.setOnEnableListener(new MeditorView.onEnableListener() {
            @Override
            public void onEnable(boolean enable) {
                btn_smsconfirm_sms.setEnabled(enable);
            }
        });
    }

    private String userInfoStr;

    public void setUserInfo(String userinfo) {
        userInfoStr = userinfo;
    }

    /**
     * Does nothing unless the dialog is visible and the countdown exists; true starts the
     * countdown and false finishes it. The Boolean is unboxed, so it must not be null.
     */
    public void iShowCountDown(Boolean isShowCountDown) {
        if (!this.isVisible()) {
            return;
        }
        if (meditorSmsCountDown != null) {
            if (isShowCountDown) {
                meditorSmsCountDown.startCountDown();
            } else {
                meditorSmsCountDown.finishCountDown();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Skipped when the view was never built, since no countdown exists then.
        if (meditorSmsCountDown != null) {
            meditorSmsCountDown.onDestroyed();
        }
    }

/**
 * Collects settings for PayTaxDialog.newInstance, like TipsDialog.Builder but with a positive
 * listener that also receives the SMS code. The title, message and listeners are copied over,
 * while the mode and button titles are read later through the dialog's builder field.
 */
public static class Builder {
        private String title;
        private String msg;
        private OnNegativeButtonClick mOnNegativeButtonClick;
        private OnPositiveButtonClickPayTax mOnPositiveButtonClick;
        private int showModel = 1;
        private String positiveTitle;
        private String negtiveTitle;

        public Builder() {
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder negativeListener(OnNegativeButtonClick l) {
            this.mOnNegativeButtonClick = l;
            return this;
        }

        public Builder positiveListener(OnPositiveButtonClickPayTax l) {
            this.mOnPositiveButtonClick = l;
            return this;
        }

        public Builder showModel(int showModel) {
            this.showModel = showModel;
            return this;
        }

        public Builder positiveTitle(String positiveTitle) {
            this.positiveTitle = positiveTitle;
            return this;
        }

        public Builder negtiveTitle(String negtiveTitle) {
            this.negtiveTitle = negtiveTitle;
            return this;
        }

        /**
         * Same as newInstance(this); changes to this builder's mode or button titles still apply
         * until the dialog's view is built.
         */
        public PayTaxDialog build() {
            return PayTaxDialog.newInstance(this);
        }
    }
}
