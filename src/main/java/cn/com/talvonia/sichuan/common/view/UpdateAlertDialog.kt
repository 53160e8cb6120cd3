/*
 * Shows a dialog with an icon, an optional title and message, and two buttons, configured through
 * chained setters. The setters only store values in fields. onCreate then inflates the layout,
 * sizes the window in initView and copies the fields into the views in initData. Because onCreate
 * runs once, when the dialog is first shown, setter calls made after that do not change the
 * visible views. The style field picks the icon and what each button does. In the confirm style,
 * both buttons notify the optional listener and then dismiss.
 */
package cn.com.talvonia.sichuan.common.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import cn.com.talvonia.sichuan.R

import com.app.baseframework.util.StringUtil

/**
 * 更新弹窗的自定义dialog
 */
class UpdateAlertDialog : Dialog {
    private lateinit var iv_dialog_icon: ImageView
    private lateinit var tv_dialog_title: TextView
    private lateinit var tv_dialog_content: TextView

    /**
     * Read only in initData to choose the icon and button behaviour; nothing changes it after
     * construction.
     */
    private var style = -1 //样式
    val TIP = 0x5001 //提示样式
    val WARNING = 0x5002 //警告样式
    val CONFIRM = 0x5003 //确认取消样式
    val ERROR = 0x5004 //错误样式

    private var mTitle = ""
    private var mContent = ""
    private var mConfirmText = "是"
    private var mCancelText = "否"

    /**  监听 */
    private var mOnClickListener: OnTalvoniaDialogClick? = null

    /**
     * Callback for the confirm style; each method is invoked just before the dialog dismisses
     * itself.
     */
    interface OnTalvoniaDialogClick {
        fun onClickPositive()
        fun onClickNegative()
    }

    constructor(context: Context, style: Int) : super(
        context,
        R.style.dialog_background_transparent
    ) {
        //传入的样式不生效，固定为确认取消样式
        this.style = CONFIRM
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.default_dialog_pop)
        // initView must run first because initData writes to the lateinit views it binds;
        // reversing the order throws UninitializedPropertyAccessException.
        initView()
        initData()
    }

    private fun initView() {

        val windowManager = window.windowManager
        val display = windowManager.defaultDisplay
        //获得对话框的布局参数以改变宽度
        val lp = window.attributes
        // Width is 80% of the display width, truncated to an Int; for example, a 1080 px display
        // gives 864 px.
        lp.width = (display.width * 0.8).toInt()

        window.attributes = lp


        tv_dialog_title = findViewById<View>(R.id.tv_dialog_title) as TextView
        tv_dialog_content = findViewById<View>(R.id.tv_dialog_content) as TextView
        iv_dialog_icon = findViewById<View>(R.id.iv_dialog_icon) as ImageView


    }

    private fun initData() {
        // An empty title leaves the view's visibility as the layout defines it.
        if (!StringUtil.isEmpty(mTitle)) {
            tv_dialog_title.also {
                it.visibility = View.VISIBLE
                it.text = mTitle
            }
        }

        if (!StringUtil.isEmpty(mContent)) {
            tv_dialog_content.also {
                it.visibility = View.VISIBLE
                it.text = mContent
            }
        }


        val btn_dialog_positive = findViewById<View>(R.id.btn_dialog_positive) as Button
        val btn_dialog_negtive = findViewById<View>(R.id.btn_dialog_negtive) as Button
        // Blank text keeps the label already in the layout instead of showing an empty button; the
        // defaults are non-blank, so this matters only when a setter passes blank text.
        if (!StringUtil.isBlank(mConfirmText)) {
            btn_dialog_positive.text = mConfirmText
        }
        if (!StringUtil.isBlank(mCancelText)) {
            btn_dialog_negtive.text = mCancelText
        }
        if (style == TIP) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_info)
            btn_dialog_negtive.visibility = View.GONE
            btn_dialog_positive.setOnClickListener { dismiss() }
        } else if (style == WARNING) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_error)
            btn_dialog_negtive.visibility = View.GONE
            btn_dialog_positive.setOnClickListener { dismiss() }
        } else if (style == CONFIRM) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_info)
            btn_dialog_positive.setOnClickListener {
                // The listener is optional; with none set, the click only dismisses.
                mOnClickListener?.onClickPositive()
                dismiss()
            }
            btn_dialog_negtive.setOnClickListener {
                mOnClickListener?.onClickNegative()
                dismiss()
            }
        } else if (style == ERROR) {
            iv_dialog_icon.setImageResource(R.drawable.ic_dialog_tip_error)
            btn_dialog_negtive.visibility = View.GONE
            btn_dialog_positive.setOnClickListener { dismiss() }
        }
    }

    /**
     * Returns the same instance so calls can be chained before show().
     */
    fun setTitle(title: String): UpdateAlertDialog {
        mTitle = title
        return this@UpdateAlertDialog
    }

    fun setContent(content: String): UpdateAlertDialog {
        mContent = content
        return this@UpdateAlertDialog
    }

    fun setConfrimText(confirmText: String): UpdateAlertDialog {
        mConfirmText = confirmText
        return this@UpdateAlertDialog
    }

    fun setCancelText(cancelText: String): UpdateAlertDialog {
        mCancelText = cancelText
        return this@UpdateAlertDialog
    }

    fun setOnTalvoniaDialogClickListener(listener: OnTalvoniaDialogClick): UpdateAlertDialog {
        mOnClickListener = listener
        return this@UpdateAlertDialog
    }


    /**
     * Delegates to Dialog.setCancelable and returns this for chaining.
     */
    fun setCancelble(isCancelable: Boolean):UpdateAlertDialog {
        super.setCancelable(isCancelable)
        return this@UpdateAlertDialog
    }
}
