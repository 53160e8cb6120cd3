/*
 * A single shared instance whose onClick ignores the view it receives, including a null one.
 */
package cn.com.talvonia.sichuan.activity.map.mapview.imp

import android.view.View

/**
 * 定义了一个空实现的弹窗监听器
 */
internal object EmptyClickListener : View.OnClickListener {

    override fun onClick(v: View?) {}
}
