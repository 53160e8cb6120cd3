/*
 * A confirmation dialog built on DialogFragment, with a title, a message and a confirm and a
 * cancel button. It is set up either through its setters or through Builder, whose build() goes
 * through newInstance to copy the title, message and listeners and to keep the builder itself for
 * the button mode and the button titles. onCreate applies the dialog style, onCreateView inflates
 * the layout and calls findView, and onStart sizes the window. findView reads the fields only
 * once, when the view is created, so every setter has to be called before the dialog is shown.
 */
package cn.com.talvonia.sclogin.common.dialog;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import cn.com.talvonia.sclogin.R;

import com.app.baseframework.util.StringUtil;

public class TipsDialog extends DialogFragment {

    TextView btnConfirm;
    TextView btnCancel;
    String btnConfirmStr;
    String btnCancelStr;
    private OnPositiveButtonClick mOnPositiveButtonClick;
    private OnNegativeButtonClick mOnNegativeButtonClick;
    /**
     * Only takes effect when msg is non-empty, because findView sets the message gravity only
     * inside that branch.
     */
    private boolean isMsgGravityLeft = false;
    /**
     * Kept in this class, and not read back from the superclass, because onCreateView passes it to
     * setCanceledOnTouchOutside. It defaults to true.
     */
    private boolean cancelable = true;
    private String title = "";
    private String msg = "";
    /**
     * Stays null when the dialog is made with the plain constructor. findView then skips the
     * button-mode and builder-title step.
     */
    private Builder builder = null;

    public TipsDialog() {
        // every new dialog starts without the builder of a previous one
        builder = null;
    }

    /**
     * With a null builder the dialog keeps empty title and msg, no listeners and the layout's own
     * button texts.
     */
    public static TipsDialog newInstance(Builder builder) {
        TipsDialog dialog = new TipsDialog();
        if (builder != null) {
            dialog.setRemindInfo(builder.title);
            dialog.setRemindContent(builder.msg);
            dialog.setOnPositiveButtonClick(builder.mOnPositiveButtonClick);
            dialog.setOnNegativeButtonClick(builder.mOnNegativeButtonClick);
            dialog.builder = builder;
        }
        return dialog;
    }

    public void setRemindInfo(String title) {
        this.title = title;
    }

    public void setRemindContent(String msg) {
        this.msg = msg;
    }

    public void setMsgGravityLeft(boolean isMsgGravityLeft) {
        this.isMsgGravityLeft = isMsgGravityLeft;
    }

    public void setOnNegativeButtonClick(OnNegativeButtonClick onNegativeButtonClick) {
        this.mOnNegativeButtonClick = onNegativeButtonClick;
    }

    public void setOnPositiveButtonClick(OnPositiveButtonClick onPositiveButtonClick) {
        this.mOnPositiveButtonClick = onPositiveButtonClick;
    }

    public void setBtnConfirmText(String text) {
        this.btnConfirmStr = text;
    }

    public void setBtnCancelStr(String text) {
        this.btnCancelStr = text;
    }

    @Override
    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * The superclass call controls back-press cancelling. The copy in this class controls
     * outside-touch cancelling once the view is created.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        this.cancelable = cancelable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Example: on a display 1080 px wide, (int)(1080 * 0.85) gives a window width of 918
            // px, while the height follows the content.
            int width = (int) (dm.widthPixels * 0.85); // 宽度设置为屏幕的0.85
            int height = LinearLayout.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_tips, container);
        findView(view);
        Window window = getDialog().getWindow();
        // requestFeature has to run before the window's content is set, which is why it happens
        // here during view creation and not in onStart.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(cancelable);
        return view;
    }

    private void findView(View view) {
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        btnConfirm = (TextView) view.findViewById(R.id.btn_confirm);
        btnCancel = (TextView) view.findViewById(R.id.btn_cancel);
        // Custom button texts replace the layout defaults only when they are non-empty. Null or ""
        // keeps the layout's own text.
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
        // When msg is empty, tv_msg is neither filled nor hidden, so it keeps the visibility and
        // text set by the layout.
        if (!TextUtils.isEmpty(msg)) {
            tv_msg.setText(msg);
            tv_msg.setVisibility(View.VISIBLE);
            if (isMsgGravityLeft) {
                tv_msg.setGravity(Gravity.LEFT);
            } else {
                tv_msg.setGravity(Gravity.CENTER);
            }
        }
        if (builder != null) {
            // showModel 2 leaves only the confirm button and 3 leaves only cancel. The default 1,
            // or any other value, shows both buttons.
            if (builder.showModel == 2) {
                btnCancel.setVisibility(View.GONE);
            } else if (builder.showModel == 3) {
                btnConfirm.setVisibility(View.GONE);
            }

            // Builder titles are applied after setBtnConfirmText and setBtnCancelStr, so a
            // non-empty builder title wins over them.
            if (!StringUtil.isEmpty(builder.negtiveTitle)) {
                btnCancel.setText(builder.negtiveTitle);
            }

            if (!StringUtil.isEmpty(builder.positiveTitle)) {
                btnConfirm.setText(builder.positiveTitle);
            }
        }
        // Cancel always runs the listener first and then dismisses, but only while the fragment is
        // visible. This avoids dismissing one that is no longer showing.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnNegativeButtonClick != null) {
                    mOnNegativeButtonClick.onCancel();
                }
                if (isVisible()){
                    dismiss();
                }
            }
        });
        // When a confirm listener is set, the dialog is not dismissed here, so the listener must
        // close it if it should close. Without a listener, confirm simply dismisses.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnPositiveButtonClick != null) {
                    mOnPositiveButtonClick.onConfirm(view);
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Collects settings for newInstance, which copies the title, message and listeners into the
     * dialog. showModel and the two button titles are read later from the builder in findView.
     */
    public static class Builder {
        private String title;
        private String msg;
        private String positiveTitle;
        private String negtiveTitle;
        private OnNegativeButtonClick mOnNegativeButtonClick;
        private OnPositiveButtonClick mOnPositiveButtonClick;
        private int showModel = 1;

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder msg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder negativeListener(OnNegativeButtonClick listener) {
            this.mOnNegativeButtonClick = listener;
            return this;
        }

        public Builder positiveListener(OnPositiveButtonClick listener) {
            this.mOnPositiveButtonClick = listener;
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
         * Each call creates a new dialog, and all dialogs made this way share this builder, so
         * changing it before a dialog's view is created changes that dialog's buttons.
         */
        public TipsDialog build() {
            return newInstance(this);
        }
    }
}
