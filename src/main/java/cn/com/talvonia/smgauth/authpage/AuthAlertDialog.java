/*
 * Shows a modal alert whose buttons depend on the style constant given at construction: TIP,
 * WARNING and ERROR show only the positive button, while CONFIRM shows both. The chained setters
 * only store fields, and onCreate inflates the layout and applies them, so they take effect only
 * if called before the dialog is first shown. Each button click calls the listener, if one is set,
 * and then dismisses the dialog. The window width is set to 80% of the display width.
 */
package cn.com.talvonia.smgauth.authpage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.smgauth.R;

import com.app.baseframework.util.StringUtil;

/**
 * AlertDialog class
 */
public class AuthAlertDialog extends Dialog {

    /**
     * 提示弹窗 仅 确定 按钮
     */
    public static final int TIP = 0x5001;
    /**
     * 警告弹窗 仅 确定 按钮
     */
    public static final int WARNING = 0x5002;
    /**
     * 确认弹窗 是 否 按钮
     */
    public static final int CONFIRM = 0x5003;

    /**
     * 错误 弹窗 ，仅 确定 按钮
     */
    public static final int ERROR = 0x5004;

    /**
     * 弹出窗口的样式
     */
    private int style = -1;

    /**
     * 弹出窗口标题
     */
    private String mTitle = "";
    /**
     * 弹出窗口内容
     */
    private String mContent = "";

    /**
     * 确定按钮文字
     */
    private String mConfirmText = "是";

    /**
     * 取消按钮文字
     */
    private String mCancelText = "否";

    /**
     * 确定按钮监听
     */
    private OnTalvoniaDialogClick mOnClickListener;

    /**
     * 弹窗 标题
     */
    private TextView tv_dialog_title;

    /**
     * 弹窗内容
     */
    private TextView tv_dialog_content;

    /**
     * 弹窗 图标
     */
    private ImageView iv_dialog_icon;

    /**
     * 构造函数
     */
    public AuthAlertDialog (Context context, int style) {
        // The style is kept in a field and read by initData to choose the button setup.
        super(context, R.style.auth_dialog_background_transparent);
        this.style = style;
    }

    public AuthAlertDialog (Context context) {
        // A dialog built without a style behaves as TIP.
        this(context, TIP);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views, and initData needs those
        // views, so the order of these three calls matters.
        setContentView(R.layout.default_dialog_pop);
        initView();
        initData();
    }

    private void initView() {
        Display d = getWindow().getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // For a display 1080 pixels wide, (int)(1080 * 0.8) gives a dialog 864 pixels wide.
        p.width = (int) (d.getWidth() * 0.8);    //宽度设置为屏幕的0.8
        getWindow().setAttributes(p);     //设置生效
        tv_dialog_title = (TextView) findViewById(R.id.tv_dialog_title);
        tv_dialog_content = (TextView) findViewById(R.id.tv_dialog_content);
        iv_dialog_icon = (ImageView) findViewById(R.id.iv_dialog_icon);
    }
    /**
     * 初始化数据
     */
    private void initData(){
        // Title and content are shown only when non-empty; otherwise those views keep the
        // visibility the layout gives them.
        if (!StringUtil.isEmpty(mTitle)) {
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(mTitle);
        }
        if (!StringUtil.isEmpty(mContent)) {
            tv_dialog_content.setVisibility(View.VISIBLE);
            tv_dialog_content.setText(mContent);
        }

        Button btn_dialog_positive = (Button) findViewById(R.id.btn_dialog_positive);
        Button btn_dialog_negtive = (Button) findViewById(R.id.btn_dialog_negtive);
        // A blank button text leaves the label the layout defines.
        if (!StringUtil.isBlank(mConfirmText)){
            btn_dialog_positive.setText(mConfirmText);
        }
        if (!StringUtil.isBlank(mCancelText)){
            btn_dialog_negtive.setText(mCancelText);
        }

        // A style value matching none of the four constants leaves both buttons visible with no
        // click handlers, so neither button dismisses the dialog.
        if (style == TIP) {
            btn_dialog_negtive.setVisibility(View.GONE);
            btn_dialog_positive.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        // The listener runs before dismiss, so it still sees the dialog showing.
                        mOnClickListener.onClickPositive();
                    }
                    dismiss();
                }
            });
        } else if (style == WARNING) {
            btn_dialog_negtive.setVisibility(View.GONE);
            btn_dialog_positive.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickPositive();
                    }
                    dismiss();
                }
            });

        } else if (style == CONFIRM) {

            // CONFIRM keeps the negative button visible and wires both buttons.
            btn_dialog_positive.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickPositive();
                    }
                    dismiss();
                }
            });

            btn_dialog_negtive.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        // Only this negative button reaches onClickNegative; the single-button
                        // styles never call it.
                        mOnClickListener.onClickNegative();
                    }
                    dismiss();
                }
            });
        } else if (style == ERROR) {
            btn_dialog_negtive.setVisibility(View.GONE);
            btn_dialog_positive.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClickPositive();
                    }
                    dismiss();
                }
            });
        }
    }

    /**
     * 设置对话框的标题
     */
    public AuthAlertDialog setTitle(String mTitle) {
        // Only the field changes; the text reaches the view in onCreate.
        this.mTitle = mTitle;
        return this;
    }

    /**
     * 设置对话框信息
     */

    public AuthAlertDialog setContent(String mContent) {
        this.mContent = mContent;
        return this;
    }

    /**
     * 设置确认按钮
     */
    public AuthAlertDialog setConfrimText(String mConfirmText) {
        this.mConfirmText = mConfirmText;
        return this;
    }

    /**
     * 设置取消按钮
     */
    public AuthAlertDialog setCancelText(String mCancelText) {
        this.mCancelText = mCancelText;
        return this;
    }

    /**
     * 设置点击事件
     */
    public AuthAlertDialog setOnTalvoniaDialogClickListener(
            OnTalvoniaDialogClick mOnClickListener) {
        // The listener may be null, in which case a click only dismisses the dialog.
        this.mOnClickListener = mOnClickListener;
        return this;
    }

    /**
     * 设置可取消，继承了父类
     */
    public AuthAlertDialog setCancelble (boolean flag) {

        // This delegates to Dialog.setCancelable, which decides whether the back key cancels the
        // dialog, and returns this so calls can be chained.
        super.setCancelable(flag);
        return this;
    }
    /**
     * 对话框点击监听
     */
    public interface OnTalvoniaDialogClick{
        /**
         * 点击确定
         */
        public void onClickPositive();

        /**
         * 点击取消
         */
        public void onClickNegative();

    }
}
