/*
 * Singleton registry that sends a chosen dialog item to every interceptor whose fit accepts the
 * item's actionType. The init block registers five default interceptors. Because addInterceptor
 * inserts at index 0, interceptors added later run first. The two doAction overloads differ only
 * in the web helper they pass on. broadcastActivityResult forwards activity results to all
 * interceptors, whatever their fit.
 */
package com.app.baseframework.web.choosedialog

import android.content.Context
import android.content.Intent
import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.choosedialog.bean.ChooseItemBean
import com.app.baseframework.web.choosedialog.define.AbsChooseInterceptor
import com.app.baseframework.web.choosedialog.imps.ChooseCopyUrl
import com.app.baseframework.web.choosedialog.imps.ChooseOpenAppView
import com.app.baseframework.web.choosedialog.imps.ChooseOpenView
import com.app.baseframework.web.choosedialog.imps.ChooseRefresh
import com.app.baseframework.web.choosedialog.imps.ChooseWebBrowser
import com.app.baseframework.web.x5web.X5WebUtil

object ChooseManager {

    val interceptors :ArrayList<AbsChooseInterceptor> = ArrayList()

    init {
        //添加默认拦截器
        addInterceptor(ChooseRefresh()) //刷新
        addInterceptor(ChooseWebBrowser()) //默认系统浏览器
        addInterceptor(ChooseCopyUrl()) //复制链接
        addInterceptor(ChooseOpenAppView()) //H5传递过来属性，openApp跳转
        addInterceptor(ChooseOpenView())    //H5传递过来属性，open跳转
    }

    fun addInterceptor(interceptor: AbsChooseInterceptor){
        // Inserting at the head gives newer entries precedence; after init the order is
        // ChooseOpenView, ChooseOpenAppView, ChooseCopyUrl, ChooseWebBrowser, ChooseRefresh.
        interceptors.add(0, interceptor)
    }

    fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: WebUtil) {
        // A null actionType does nothing, and the loop does not stop at the first match, so
        // several interceptors can act on one item.
        chooseItemBean.actionType?.let {action->
            for(interceptor in interceptors) {
                if (interceptor.fit(action)) {
                    interceptor.doAction(context, chooseItemBean, webUtil)
                }
            }
        }
    }

    fun doAction(context: Context, chooseItemBean: ChooseItemBean, webUtil: X5WebUtil) {
        chooseItemBean.actionType?.let {action->
            for(interceptor in interceptors) {
                if (interceptor.fit(action)) {
                    interceptor.doAction(context, chooseItemBean, webUtil)
                }
            }
        }
    }

    fun broadcastActivityResult(requestCode: Int, resultCode: Int, data: Intent?, webUtil: WebUtil){
        interceptors.forEach { interceptor ->
            interceptor.onActivityResult(requestCode,resultCode,data,webUtil)
        }
    }

}
