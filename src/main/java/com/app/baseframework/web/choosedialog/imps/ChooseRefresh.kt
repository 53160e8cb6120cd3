/*
 * Handles the refresh action by reloading the current page in the web view. The item's fields are
 * not read, and both overloads act the same way on their engine's web view.
 */
package com.app.baseframework.web.choosedialog.imps

import android.content.Context

import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.choosedialog.bean.ChooseItemBean
import com.app.baseframework.web.choosedialog.define.AbsChooseInterceptor
import com.app.baseframework.web.x5web.X5WebUtil

/**
 * 刷新
 */
class ChooseRefresh : AbsChooseInterceptor {
    override fun returnType(): String {
        return "refresh"
    }

    override fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: X5WebUtil) {
        webUtil.webView.reload()
    }

    override fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: WebUtil) {
        webUtil.webView.reload()
    }
}
