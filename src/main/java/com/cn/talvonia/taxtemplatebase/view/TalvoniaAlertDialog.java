/*
 * Shows a modal message dialog sized to 80% of the display width, whose icon and buttons follow
 * the style code given at construction. Callers set title, content, button texts and a listener
 * through chained setters; initData reads these once, when onCreate runs on the first show, so
 * they must be set before show(). TIP, WARNING and ERROR show only the positive button, while
 * CONFIRM shows both. Every wired button notifies the listener, if set, and then dismisses the
 * dialog.
 */
package com.cn.talvonia.taxtemplatebase.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.R;

/**
 * 默认dialog,可设置是否有标题，是否有内容，是否是提示信息还是警告信息
 */
public class TalvoniaAlertDialog extends Dialog
{
    /** info类型 */
    public static final int TIP = 	20481;
    /** warning类型 */
    public static final int WARNING = 	20482;
    /** 确定和取消按钮类型 */
    public static final int CONFIRM = 	20483;
    /** 提示错误报错类型 */
    public static final int ERROR = 20484;

    /** 当前对话框的样式 */
    private int style = -1;

    /** 标题 */
    private String mTitle = "";
    /** 内容 */
    private String mContent = "";
    /** 确定文字 */
    private String mConfirmText = "是";
    /** 取消文字 */
    private String mCancelText = "否";
    /** 标题textview */
    private TextView tv_dialog_title;
    /** content textview */
    private TextView tv_dialog_content;
    /** 图标 */
    private ImageView iv_dialog_icon;
    /**
     * Optional; when null, a button click only dismisses the dialog.
     */
    private OnTalvoniaDialogClick mOnClickListener;

    /**
     * style should be one of the four constants; any other value sets no icon and no button
     * listeners.
     */
    public TalvoniaAlertDialog(Context context, int style)
    {
        super(context, R.style.dialog_background_transparent);
        this.style = style;
    }

    /**
     * Defaults to TIP: the info icon and a single positive button.
     */
    public TalvoniaAlertDialog(Context context)
    {
        this(context, TIP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_dialog_pop);
        // initView must run first, because initData writes to the views it looks up.
        initView();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initView()
    {
        Display display = this.getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // For example, a display 1080 px wide gives a dialog 864 px wide; the height is left as
        // set in the window attributes.
        params.width = (int) (display.getWidth() * 0.8);
        this.getWindow().setAttributes(params);
        tv_dialog_title = (TextView)findViewById(R.id.tv_dialog_title);
        tv_dialog_content = (TextView)findViewById(R.id.tv_dialog_content);
        iv_dialog_icon = (ImageView)findViewById(R.id.iv_dialog_icon);
    }

    /**
     * 初始化数据
     */
    private void initData()
    {
        // An empty title or content leaves that view with the visibility set in the layout.
        if(!StringUtil.isEmpty(mTitle))
        {
            tv_dialog_title.setVisibility(View.VISIBLE);
            tv_dialog_title.setText(mTitle);
        }
        if(!StringUtil.isEmpty(mContent))
        {
            tv_dialog_content.setVisibility(View.VISIBLE);
            tv_dialog_content.setText(mContent);
        }
        Button btn_dialog_positive = (Button)findViewById(R.id.btn_dialog_positive);
        Button btn_dialog_negative = (Button)findViewById(R.id.btn_dialog_negtive);
        // Button labels are replaced only when the configured text passes the blank check;
        // otherwise the layout's labels stay.
        if(!StringUtil.isBlank(mConfirmText))
            btn_dialog_positive.setText(mConfirmText);
        if(!StringUtil.isBlank(mCancelText))
            btn_dialog_negative.setText(mCancelText);
        // The styles differ only in icon and visible buttons: TIP and CONFIRM use the info icon,
        // WARNING and ERROR the error icon.
        if(style == TIP)
        {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_info);
            btn_dialog_negative.setVisibility(View.GONE);
            btn_dialog_positive.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(mOnClickListener != null)
                        mOnClickListener.onClickPositive();
                    // The listener runs before dismiss, so it is called while the dialog is still
                    // showing.
                    TalvoniaAlertDialog.this.dismiss();
                }
            });
        }
        else if(style == WARNING)
        {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_error);
            btn_dialog_negative.setVisibility(View.GONE);
            btn_dialog_positive.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(mOnClickListener != null)
                        mOnClickListener.onClickPositive();
                    TalvoniaAlertDialog.this.dismiss();
                }
            });
        }
        else if(style == CONFIRM)
        {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_info);
            btn_dialog_positive.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(mOnClickListener != null)
                        mOnClickListener.onClickPositive();
                    TalvoniaAlertDialog.this.dismiss();
                }
            });
            // Only CONFIRM wires the negative button; every other style hides it.
            btn_dialog_negative.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(mOnClickListener != null)
                        mOnClickListener.onClickNegative();
                    TalvoniaAlertDialog.this.dismiss();
                }
            });
        }
        else if(style == ERROR)
        {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_error);
            btn_dialog_negative.setVisibility(View.GONE);
            btn_dialog_positive.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(mOnClickListener != null)
                        mOnClickListener.onClickPositive();
                    TalvoniaAlertDialog.this.dismiss();
                }
            });
        }
    }
    /**
     * 设置标题文字
     */
    public TalvoniaAlertDialog setTitle(String title)
    {
        // Overloads Dialog.setTitle(CharSequence) rather than overriding it, so a String argument
        // picks this version, which only stores text for the dialog's own title view.
        mTitle = title;
        return this;
    }
    /**
     * 设置内容文字
     */
    public TalvoniaAlertDialog setContent(String content)
    {
        mContent = content;
        return this;
    }
    /**
     * 设置确认文字
     */
    public TalvoniaAlertDialog setConfrimText(String text)
    {
        mConfirmText = text;
        return this;
    }
    /**
     * 设置取消文字
     */
    public TalvoniaAlertDialog setCancelText(String text)
    {
        mCancelText = text;
        return this;
    }
    /**
     * Replaces any earlier listener; it is read at click time, so it may also be set after show().
     */
    public TalvoniaAlertDialog setOnTalvoniaDialogClickListener(OnTalvoniaDialogClick listener)
    {
        mOnClickListener = listener;
        return this;
    }
    /**
     * Wraps Dialog.setCancelable so the call can be chained with the other setters.
     */
    public TalvoniaAlertDialog setCancelble(boolean enable)
    {
        super.setCancelable(enable);
        return this;
    }
    /**
     * dialog的点击事件
     */
    public interface OnTalvoniaDialogClick
    {
        /**
         * Called on a positive-button click in every style, before the dialog is dismissed.
         */
        void onClickPositive();

        /**
         * Called only in CONFIRM style, when the negative button is clicked.
         */
        void onClickNegative();
    }
}
