/*
 * Whenever an X5 WebView shows its title bar, passes the bar, its buttons, the title and the
 * stored Application to GStandardManager.setWebViewTitle. Hiding the bar does nothing.
 */
package cn.com.talvonia.gstandard.common.init

import android.app.Application
import android.view.View
import android.widget.TextView
import com.app.baseframework.web.IWebTitleBarDisplayListener

/**
 * X5 WebView显示标题栏时，设置标准样式的返回、关闭按钮和标题颜色
 */
internal class X5WebTitleBarDisplayListener(private val application: Application) : IWebTitleBarDisplayListener {
    override fun onTitleBarShow(titleBar: View, backBtn: TextView, closeBtn: TextView, titleText: TextView) {
        GStandardManager.setWebViewTitle(titleBar, backBtn, closeBtn, application, titleText)
    }

    override fun onTitleBarHidden(titleBar: View, backBtn: TextView, closeBtn: TextView, titleText: TextView) {
    }
}
