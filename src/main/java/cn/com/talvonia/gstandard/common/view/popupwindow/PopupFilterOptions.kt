/*
 * Shows a focusable popup menu that lists PopupDataBean rows and dims the host activity's window
 * while it is open. The companion show builds the popup and runs initPopup to inflate the layout
 * and wire up the adapter. It then hands the popup to the caller's block, picks which arrow image
 * to reveal from leftTriangle, and dims the window. Picking a row forwards the click to the
 * caller's listener and dismisses the popup. Dismissal calls any dismissListener and restores the
 * brightness. The shared mBright flag depends on toggleBright being called once on show and once
 * on dismiss, so the two calls alternate between dimming and brightening.
 */
package cn.com.talvonia.gstandard.common.view.popupwindow

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.PopupWindow

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.com.talvonia.gstandard.R

import com.app.baseframework.util.ScreenUtil

class PopupFilterOptions private constructor(
    val activity: Activity,
    private val popupDataBeanList: MutableList<PopupDataBean>,
    private val itemClickListener: ItemClickListener
) : PopupWindow() {

    /**
     * Read by show only after the caller's block runs, so it must be set inside that block to get
     * the left arrow; otherwise the right arrow is shown.
     */
    var leftTriangle = false

    // 是否背景变亮的标志位
    private var mBright = false

    fun initPopup() {
        val viewPop = LayoutInflater.from(activity).inflate(R.layout.layout_pop_add_standard, null)
        contentView = viewPop

        contentView.viewTreeObserver.addOnGlobalLayoutListener(
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val windowHeight = contentView.height
                // Before the content is measured its height is 0, so the listener stays registered
                // until a real height arrives.
                if (windowHeight <= 0) {
                    return
                }
                // The listener is removed before update so the resize it causes is not handled
                // again.
                contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                val screenHeight = ScreenUtil.getScreenRealHeight(activity)
                // 如果超过屏幕一半就把高度置为一半
                val halfScreenHeight = screenHeight / 2
                // For example, on a 2000 px screen the cap is 1000: a 1200 px list is cut to 1000
                // high, while an 800 px list keeps its size.
                if (windowHeight <= halfScreenHeight) {
                    return
                }
                update(WindowManager.LayoutParams.WRAP_CONTENT, halfScreenHeight)
            }
        })
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = R.style.pop_add_standard
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        //动作监听
        setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                dismissListener?.onDismiss()
                toggleBright()
            }
        })

        // 设置数据
        initPopupData()
    }

    var dismissListener: PopupWindow.OnDismissListener? = null


    private fun initPopupData() {
        val rv_popup = contentView.findViewById<RecyclerView>(R.id.rv_popup)
        rv_popup.layoutManager = LinearLayoutManager(activity)
        val popupDataAdapter = PopupDataAdapter(popupDataBeanList)
        popupDataAdapter.setItemClickListener(object : PopupDataAdapter.ItemClickListener {
            override fun onItemClicked(view: View, position: Int, data: PopupDataBean) {
                itemClickListener.onItemClicked(view, position, data)
                // Dismissing here triggers the dismiss listener set in initPopup, which calls
                // dismissListener and restores the brightness.
                dismiss()
            }

        })
        rv_popup.adapter = popupDataAdapter
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    fun toggleBright() {
        //三个参数分别为：起始值 结束值 时长
        val bright = mBright
        mBright = !mBright
        val util: PopupAnimUtil = PopupAnimUtil()
        util.setValueAnimator(0.4f, 1.0f, 300)
        util.addUpdateListener(object : PopupAnimUtil.UpdateListener {
            override fun progress(progress: Float) {
                // With mBright false, alpha runs from 1.0 to 0.4 (dim), and with it true, from 0.4
                // to 1.0. The flag flips when the animation starts, so show and dismiss
                // alternate.
                val bgAlpha = if (bright) progress else 1.4f - progress
                backgroundAlpha(bgAlpha)
            }
        })
        util.startAnimator()
    }

    /**
     * 此方法用于改变背景的透明度，从而达到“变暗”的效果
     */
    private fun backgroundAlpha(bgAlpha: Float) {
        val lp = activity.window.attributes
        lp.alpha = bgAlpha
        // The attributes must be assigned back for the new alpha to reach the window; changing lp
        // alone does not apply it.
        activity.window.attributes = lp
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
    }


    companion object {
        fun show(
            activity: Activity,
            popupDataBeanList: MutableList<PopupDataBean>,
            itemClickListener: ItemClickListener,
            block: (PopupFilterOptions) -> Unit
        ) {
            val popupFilterOptions = PopupFilterOptions(activity, popupDataBeanList, itemClickListener)
            popupFilterOptions.initPopup()
            // initPopup runs first so that contentView and its child views already exist when the
            // block configures the popup.
            block(popupFilterOptions)
            if (popupFilterOptions.leftTriangle){
                popupFilterOptions.contentView.findViewById<View>(R.id.iv_popup_sanjiao_left).visibility = View.VISIBLE
            }else{
                popupFilterOptions.contentView.findViewById<View>(R.id.iv_popup_sanjiao_right).visibility = View.VISIBLE
            }
            popupFilterOptions.toggleBright()
        }
    }


    interface ItemClickListener {
        fun onItemClicked(view: View, position: Int, data: PopupDataBean)
    }
}
