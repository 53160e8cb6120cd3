/*
 * Passes the web view's current URL to an external ACTION_VIEW handler, such as a browser. It does
 * so only when the URL is http or https.
 */
package com.app.baseframework.view.dialog.choosedialog.imps

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.URLUtil
import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean
import com.app.baseframework.view.dialog.choosedialog.define.AbsChooseInterceptor
import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.x5web.X5WebUtil

class ChooseWebBrowser : AbsChooseInterceptor {
    override fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: X5WebUtil) {
        var loadUrl = webUtil.webView.url
        // Only http or https URLs go on to startActivity; a null URL or any other scheme does
        // nothing.
        if (URLUtil.isHttpUrl(loadUrl) || URLUtil.isHttpsUrl(loadUrl)) {
            val uri = Uri.parse(loadUrl)
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    /**
     * Does the same as the X5 overload, but reads the URL from the plain WebUtil's web view.
     */
    override fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: WebUtil) {
        var loadUrl = webUtil.webView.url
        if (URLUtil.isHttpUrl(loadUrl) || URLUtil.isHttpsUrl(loadUrl)) {
            val uri = Uri.parse(loadUrl)
            context.startActivity(Intent(Intent.ACTION_VIEW, uri))
        }
    }

    override fun returnType(): String {
        return "webBrowser"
    }
}
