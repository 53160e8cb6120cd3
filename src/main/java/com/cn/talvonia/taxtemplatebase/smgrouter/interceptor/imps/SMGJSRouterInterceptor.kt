/*
 * Handles the JS router type by parsing the path as a URI, getting a postcard from the router
 * manager and navigating it. Unlike the other typed interceptors, it hands the navigation result
 * back to the caller. Each branch returns early and picks its overload from the callback, the
 * request code and the context type.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor
import com.talvonia.smgrouter.SMGRouterManager

class SMGJSRouterInterceptor(priority: Int) : ISMGRouterInterceptor(priority) {
    private val key: String = SMGRouterBox.SMGJSRouter
    override fun fit(routerType: String): Boolean {
        return key == routerType
    }

    /**
     * Returns whatever the chosen navigation call returns, or Unit when that is null; true only
     * when onAction gives no postcard.
     */
    override fun doAction(
        context: Context,
        routerType: String,
        routerPath: String,
        requestcode: Int,
        callback: NavigationCallback?
    ): Any  {
        val uri = Uri.parse(routerPath)
        uri.queryParameterNames
        val postcard = SMGRouterManager.getInstance().onAction(uri)
        postcard?.let {
            // When a callback is present, every branch returns inside this block, so the ?: let
            // branch runs only when the callback is null.
            callback?.let { cb ->
                if (requestcode == -1) {
                    return postcard.navigation(context, cb) ?: Unit
                }
                if (context is Activity) {
                    // This overload's result is returned without the null fallback the other
                    // branches use.
                    return postcard.navigation(context, requestcode, cb)
                }
                return postcard.navigation(context, cb) ?: Unit
            } ?: let {
                if (requestcode == -1) {
                    return postcard.navigation(context) ?: Unit
                }
                if (context is Activity) {
                    return postcard.navigation(context, requestcode)
                }
                return postcard.navigation(context) ?: Unit
            }
        }
        return true
    }
}
