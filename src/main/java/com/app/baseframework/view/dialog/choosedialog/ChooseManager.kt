/*
 * Keeps an ordered list of AbsChooseInterceptor instances and dispatches a chosen item's
 * actionType to each one whose fit accepts it, with overloads for WebUtil and X5WebUtil. Activity
 * results are passed to every interceptor.
 */
package com.app.baseframework.view.dialog.choosedialog

import android.content.Context
import android.content.Intent
import com.app.baseframework.view.dialog.choosedialog.bean.ChooseItemBean
import com.app.baseframework.view.dialog.choosedialog.define.AbsChooseInterceptor
import com.app.baseframework.view.dialog.choosedialog.imps.ChooseCopyUrl
import com.app.baseframework.view.dialog.choosedialog.imps.ChooseOpenAppView
import com.app.baseframework.view.dialog.choosedialog.imps.ChooseOpenView
import com.app.baseframework.view.dialog.choosedialog.imps.ChooseRefresh
import com.app.baseframework.view.dialog.choosedialog.imps.ChooseWebBrowser
import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.x5web.X5WebUtil

object ChooseManager {
    val interceptors = ArrayList<AbsChooseInterceptor>()

    init {
        if (interceptors != null) {
            addInterceptor(ChooseRefresh())
            addInterceptor(ChooseWebBrowser())
            addInterceptor(ChooseCopyUrl())
            addInterceptor(ChooseOpenAppView())
            addInterceptor(ChooseOpenView())
        }
    }

    /**
     * Inserts at index 0, so the most recently added interceptor runs first. After init the order
     * is ChooseOpenView, ChooseOpenAppView, ChooseCopyUrl, ChooseWebBrowser, ChooseRefresh, and
     * any interceptor added later runs before all of these.
     */
    fun addInterceptor(interceptor: AbsChooseInterceptor) {
        interceptors.add(0, interceptor)
    }


    fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: WebUtil) {
        val type = chooseItemBean.actionType
        if (type != null) {
            // The loop does not stop at the first match: every interceptor whose fit returns true
            // runs, and a null actionType runs none.
            for (interceptor in interceptors) {
                if (interceptor.fit(type)) {
                    interceptor.doAction(context, chooseItemBean, webUtil)
                }
            }
        }
    }

    fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: X5WebUtil) {
        val type = chooseItemBean.actionType
        if (type != null) {
            for (interceptor in interceptors) {
                if (interceptor.fit(type)) {
                    interceptor.doAction(context, chooseItemBean, webUtil)
                }
            }
        }
    }

    fun broadcastActivityResult(requestCode: Int, resultCode: Int, data: Intent?, webUtil: WebUtil) {
        // Every interceptor receives the result regardless of requestCode; only a WebUtil variant
        // of this method exists.
        for (interceptor in interceptors) {
            interceptor.onActivityResult(requestCode, resultCode, data, webUtil)
        }
    }
}
