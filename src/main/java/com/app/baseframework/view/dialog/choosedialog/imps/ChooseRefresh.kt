/*
 * Reloads the page currently loaded in the given web view. The choice item and the context play no
 * part in either overload.
 */
package com.app.baseframework.view.dialog.choosedialog.imps

import android.content.Context
import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean
import com.app.baseframework.view.dialog.choosedialog.define.AbsChooseInterceptor
import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.x5web.X5WebUtil

class ChooseRefresh : AbsChooseInterceptor {
    override fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: X5WebUtil) {
        webUtil.webView.reload()
    }

    override fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: WebUtil) {
        webUtil.webView.reload()
    }

    /**
     * fit selects this handler only for the exact type "refresh".
     */
    override fun returnType(): String {
        return "refresh"
    }
}
