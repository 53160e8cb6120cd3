/*
 * Handles the webBrowser action by handing the web view's current address to an external app
 * through an ACTION_VIEW intent.
 */
package com.app.baseframework.web.choosedialog.imps

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil

import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.choosedialog.bean.ChooseItemBean
import com.app.baseframework.web.choosedialog.define.AbsChooseInterceptor
import com.app.baseframework.web.x5web.X5WebUtil

/**
 * 打开浏览器
 */
class ChooseWebBrowser : AbsChooseInterceptor {
    override fun returnType(): String {
        return "webBrowser"
    }

    override fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: X5WebUtil) {
        // Nothing happens when the view has no url or the url is not http or https, so pages with
        // other schemes are never passed out.
        webUtil.webView.url?.let { url ->
            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(
                    url
                )
            ) {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // The item's url is not used; only the address the view currently shows is opened.
                context.startActivity(intent)
            }
        }
    }

    override fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: WebUtil) {
        webUtil.webView.url?.let { url ->
            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(
                    url
                )
            ) {
                val uri = Uri.parse(url)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                context.startActivity(intent)
            }
        }
    }
}
