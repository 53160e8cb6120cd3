/*
 * Shows a titled message dialog with a confirm and a cancel button, sized to 85% of the screen
 * width. Settings come either from setters or from Builder, whose build goes through newInstance.
 * newInstance copies the title, message and listeners into the dialog's fields and keeps the
 * builder, so that findView can read the button mode and button titles. onCreate applies the
 * dialog style, onCreateView inflates the layout and findView fills it, and onStart fixes the
 * window size. findView reads the fields only when the view is built, so setter calls made after
 * that do not change what is shown.
 */
package cn.com.talvonia.sichuan.common.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.com.talvonia.sichuan.R;

import com.app.baseframework.util.StringUtil;

public class TipsDialog extends DialogFragment {
    private boolean isMsgGravityLeft = false;
    private boolean cancelable = true;
    private OnNegativeButtonClick mOnNegativeButtonClick;
    private OnPositiveButtonClick mOnPositiveButtonClick;
    /**
     * Held per instance. The constructor clears it, and newInstance sets it on the new dialog.
     */
    private Builder builder = null;

    /**
     * Returns a fresh dialog; with a null builder nothing is copied, and it shows like one made by
     * the constructor. Later setter calls can still replace the title and message, because they
     * are plain fields. The button mode and titles stay tied to the builder object, so changing
     * that builder before the view is built changes them too.
     */
    public static TipsDialog newInstance(Builder builder) {
        TipsDialog tipsDialog = new TipsDialog();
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
     * The empty defaults hide the title view unless a title is set. The builder may set these to
     * null, which TextUtils.isEmpty also treats as empty.
     */
    private String title = "";
    private String msg = "";


    public void setRemindInfo(String remindInfo) {
        this.title = remindInfo;
    }

    public void setRemindContent(String content) {
        this.msg = content;
    }

    /**
     * Applies only when a message is shown: true aligns it left, false centers it.
     */
    public void setMsgGravityLeft(boolean msgGravityLeft) {
        this.isMsgGravityLeft = msgGravityLeft;
    }

    public void setOnNegativeButtonClick(OnNegativeButtonClick onNegativeButtonClick) {
        mOnNegativeButtonClick = onNegativeButtonClick;
    }

    public void setOnPositiveButtonClick(OnPositiveButtonClick onPositiveButtonClick) {
        mOnPositiveButtonClick = onPositiveButtonClick;
    }

    /**
     * Confirm text from setBtnConfirmText. Null or empty keeps the layout's text, and a builder
     * positive title overrides it because findView applies the builder afterwards.
     */
    String btnConfirmStr;

    public void setBtnConfirmText(String btnConfirmStr) {
        this.btnConfirmStr = btnConfirmStr;
    }

    /**
     * Cancel text with the same rules as btnConfirmStr; a builder negative title overrides it.
     */
    String btnCancelStr;

    public TipsDialog() {
        // Clears the builder, so a dialog made without newInstance shows both buttons with
        // the layout's own texts.
        builder = null;
    }

    public void setBtnCancelStr(String btnCancelStr) {
        this.btnCancelStr = btnCancelStr;
    }

    /**
     * Kept beside DialogFragment's flag, which setCancelable also sets for the back key. The value
     * is also used for setCanceledOnTouchOutside.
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
        // setStyle must run before DialogFragment creates its dialog, which is why it is called in
        // onCreate.
        setStyle(STYLE_NORMAL, R.style.dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog is null when the fragment is not shown as a dialog, and then no size is set.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is 85% of the display width, truncated: a 1080-pixel display gives 918
            // pixels, while the height wraps the content.
            int width = (int) (dm.widthPixels * 0.85);//宽度
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null container, inflate returns the inflated LinearLayout itself, which findView
        // fills before it is returned.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_tips, container);
        findView(layout);
        // This runs before DialogFragment sets the returned view as the dialog's content, which
        // requestFeature must precede.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(cancelable);
        return layout;
    }

    TextView btnConfirm;
    TextView btnCancel;

    /**
     * Applies the stored settings in a fixed order: setter button texts, then title and message,
     * then the builder's mode and titles, so builder titles win; the click handlers are wired
     * last.
     */
    private void findView(View v) {
        TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
        TextView tv_msg = (TextView) v.findViewById(R.id.tv_msg);
        btnConfirm = (TextView) v.findViewById(R.id.btn_confirm);
        btnCancel = (TextView) v.findViewById(R.id.btn_cancel);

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
        // With an empty message, the message view keeps the visibility and text the layout gives
        // it.
        if (!TextUtils.isEmpty(msg)) {
            tv_msg.setText(msg);
            tv_msg.setVisibility(View.VISIBLE);
            if (isMsgGravityLeft) {
                tv_msg.setGravity(Gravity.LEFT);
            } else {
                tv_msg.setGravity(Gravity.CENTER);
            }
        }

        // showModel 1 (the default) and any value other than 2 or 3 keep both buttons. For
        // example, Builder().showModel(3) hides confirm and leaves only cancel.
        if (builder != null) {
            // 2: hide the negative button, 3: hide the positive button
            if (builder.showModel == 2) {
                btnCancel.setVisibility(View.GONE);
            } else if (builder.showModel == 3) {
                btnConfirm.setVisibility(View.GONE);
            }

            // A builder title that StringUtil.isEmpty rejects is skipped; otherwise it replaces
            // both the layout text and any setBtnCancelStr text.
            if (!StringUtil.isEmpty(builder.negtiveTitle)) {
                btnCancel.setText(builder.negtiveTitle);
            }
            if (!StringUtil.isEmpty(builder.positiveTitle)) {
                btnConfirm.setText(builder.positiveTitle);
            }

        }

        // The negative listener runs first; the dismiss that follows is skipped when the fragment
        // is not visible.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnNegativeButtonClick != null) mOnNegativeButtonClick.onCancel();
                if (isVisible()) dismiss();
            }
        });
        // With a positive listener, the dialog stays open and the listener has to dismiss it;
        // without one, a confirm press only dismisses.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPositiveButtonClick != null) mOnPositiveButtonClick.onConfirm();
                else dismiss();
            }
        });
    }

    /**
     * Collects settings for newInstance. The title, message and listeners are copied to the
     * dialog, while the button mode and titles are read through the dialog's builder field.
     */
    public static class Builder {
        private String title;
        private String msg;
        private OnNegativeButtonClick mOnNegativeButtonClick;
        private OnPositiveButtonClick mOnPositiveButtonClick;
        /**
         * 1 keeps both buttons; findView hides cancel for 2 and confirm for 3.
         */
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

        public Builder positiveListener(OnPositiveButtonClick l) {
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
         * Same as newInstance(this). The builder stays linked to the dialog, so later changes to
         * the mode or button titles still count until the view is built.
         */
        public TipsDialog build() {
            return TipsDialog.newInstance(this);
        }
    }

}
