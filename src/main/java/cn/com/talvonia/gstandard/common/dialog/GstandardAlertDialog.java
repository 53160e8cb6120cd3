/*
 * Builds and shows a styled alert dialog whose texts, button states, click listener and
 * auto-dismiss flag are gathered through chainable setters and applied once, when onCreate runs
 * initView and then initData. The style passed to the constructor picks the icon, which buttons
 * are visible and which buttons get click handlers; only CONFIRM shows and wires the negative
 * button. Button clicks go to the OnTalvoniaDialogClick listener and then dismiss the dialog
 * unless auto-cancel was turned off. updateConfirmEnable and updateCancelEnable are the only
 * setters that also reach buttons that already exist.
 */
package cn.com.talvonia.gstandard.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.R;

public class GstandardAlertDialog extends Dialog {
    /**
     * Style codes matched by initData; a value equal to none of them leaves the icon unset and
     * attaches no click listener to either button.
     */
    public final static int TIP = 20481;
    public final static int WARNING = 20482;
    public final static int CONFIRM = 20483;
    public final static int ERROR = 20484;

    private OnTalvoniaDialogClick mOnClickListener;
    /**
     * Overwritten by the constructor argument, so initData never sees the -1 default because both
     * constructors assign it.
     */
    private int style = -1;
    private String mTitle = "";
    private CharSequence mContent = "";
    /**
     * Default button labels; initData replaces the layout's button text only when
     * StringUtil.isBlank reports false for these.
     */
    private String mConfirmText = "是";
    private String mCancelText = "否";
    private boolean mConfirmEnable = true;
    private boolean mCancelEnable = true;
    private TextView tv_dialog_title, tv_dialog_content;
    private ImageView iv_dialog_icon;
    private Button btn_positive, btn_negtive;
    /**
     * When true, each wired button dismisses the dialog after the listener runs; when false the
     * caller must dismiss it.
     */
    private boolean isAutoCancel = true;

    public GstandardAlertDialog(Context context, int style) {
        super(context, R.style.dialog_background_transparent);
        this.style = style;
    }

    public GstandardAlertDialog(Context context) {
        // Defaults to TIP, so only the positive button is shown.
        this(context, TIP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first because initView and initData look up their views in it.
        setContentView(R.layout.default_dialog_pop);
        initView();
        initData();
    }

    private void initView() {
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams paramWindow = getWindow().getAttributes();
        // The window width is 80% of the display width, truncated, so a 1080 px display gives 864.
        paramWindow.width = (int) (d.getWidth() * 0.8);
        getWindow().setAttributes(paramWindow);

        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
        iv_dialog_icon = (ImageView) findViewById(R.id.iv_dialog_icon);
    }

    private void initData() {
        // The title view's visibility changes only when a title was set, so an empty title leaves
        // it as the layout defines it.
        if (!StringUtil.isEmpty(mTitle)) {
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(mTitle);
        }
        // Lets link spans inside a CharSequence content respond to taps.
        tv_dialog_content.setMovementMethod(LinkMovementMethod.getInstance());
        tv_dialog_content.setText(mContent);

        btn_positive = (Button) findViewById(R.id.btn_dialog_positive);
        btn_negtive = (Button) findViewById(R.id.btn_dialog_negtive);
        if (!StringUtil.isBlank(mConfirmText)) {
            btn_positive.setText(mConfirmText);
        }
        if (!StringUtil.isBlank(mCancelText)) {
            btn_negtive.setText(mCancelText);
        }
        // The fields are read only here, so setters called after the dialog is created change
        // nothing on screen; only the update methods affect live buttons.
        if (style == TIP) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_info);
            btn_negtive.setVisibility(View.GONE);
            btn_positive.setEnabled(mConfirmEnable);
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickPositive();
                    }
                    if (isAutoCancel()) {
                        dismiss();
                    }
                }
            });
        } else if (style == WARNING) {
            // Behaves like TIP apart from the error icon; the ERROR branch below repeats this
            // branch exactly.
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_error);
            btn_negtive.setVisibility(View.GONE);
            btn_positive.setEnabled(mConfirmEnable);
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickPositive();
                    }
                    if (isAutoCancel()) {
                        dismiss();
                    }
                }
            });
        } else if (style == CONFIRM) {
            // The only branch that keeps the negative button visible, applies mCancelEnable and
            // can call onClickNegative.
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_info);
            btn_positive.setEnabled(mConfirmEnable);
            btn_negtive.setEnabled(mCancelEnable);
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickPositive();
                    }
                    if (isAutoCancel()) {
                        dismiss();
                    }
                }
            });
            btn_negtive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickNegative();
                    }
                    if (isAutoCancel()) {
                        dismiss();
                    }
                }
            });
        }else if (style == ERROR) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_error);
            btn_negtive.setVisibility(View.GONE);
            btn_positive.setEnabled(mConfirmEnable);
            btn_positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickPositive();
                    }
                    if (isAutoCancel()) {
                        dismiss();
                    }
                }
            });
        }
    }

    public boolean isAutoCancel() {
        return isAutoCancel;
    }

    public GstandardAlertDialog setAutoCancel(boolean autoCancel) {
        this.isAutoCancel = autoCancel;
        return this;
    }

    /**
     * For String arguments this overload is chosen over Dialog.setTitle(CharSequence), so it only
     * stores the text for initData and does not set the window title.
     */
    public GstandardAlertDialog setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    public GstandardAlertDialog setContent(CharSequence content) {
        this.mContent = content;
        return this;
    }

    public GstandardAlertDialog setConfirmText(String text) {
        this.mConfirmText = text;
        return this;
    }

    public GstandardAlertDialog setConfirmEnable(boolean confirmEnable) {
        this.mConfirmEnable = confirmEnable;
        return this;
    }

    public GstandardAlertDialog setCancelText(String text) {
        this.mCancelText = text;
        return this;
    }

    public GstandardAlertDialog setCancelEnable(boolean cancelEnable) {
        this.mCancelEnable = cancelEnable;
        return this;
    }

    public GstandardAlertDialog setOnTalvoniaDialogClickListener(
            OnTalvoniaDialogClick listener) {
        mOnClickListener = listener;
        return this;
    }

    /**
     * Unlike setConfirmEnable, this also changes the button if initData has already run; before
     * that the button is null and only the field is stored.
     */
    public void updateConfirmEnable(boolean enable){
        this.mConfirmEnable = enable;
        if (btn_positive != null)btn_positive.setEnabled(enable);
    }

    public void updateCancelEnable(boolean enable){
        this.mCancelEnable = enable;
        if (btn_negtive != null)btn_negtive.setEnabled(enable);
    }



    /**
     * Callers must implement both callbacks; onClickNegative is called only for CONFIRM dialogs.
     */
    public static interface OnTalvoniaDialogClick {
        public void onClickPositive();
        public void onClickNegative();
    }
}
