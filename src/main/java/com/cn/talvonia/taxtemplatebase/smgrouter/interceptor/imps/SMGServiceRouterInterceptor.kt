/*
 * Catch-all interceptor whose fit accepts every router type, so it matches wherever it is
 * consulted. It parses the path as a URI, gets a postcard from the router manager and returns the
 * raw navigation result, or false when no postcard is found.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor
import com.talvonia.smgrouter.SMGRouterManager

class SMGServiceRouterInterceptor(priority: Int) : ISMGRouterInterceptor(priority) {
    private val key: String = SMGRouterBox.SMGServiceRouter
    override fun fit(routerType: String): Boolean {
        // Ignores routerType entirely, so it also matches types that no other interceptor accepts.
        return true
    }

    override fun doAction(
        context: Context,
        routerType: String,
        routerPath: String,
        requestcode: Int,
        callback: NavigationCallback?
    ): Any?  {
        val uri = Uri.parse(routerPath)
        uri.queryParameterNames
        val postcard = SMGRouterManager.getInstance().onAction(uri)
        postcard?.let {
            // Results may be null here because the return type is nullable, unlike the JS variant.
            // A missing postcard is marked by false rather than true.
            callback?.let { cb ->
                if (requestcode == -1) {
                    return postcard.navigation(context, cb)
                }
                if (context is Activity) {
                    return postcard.navigation(context, requestcode, cb)
                }
                return postcard.navigation(context, cb)
            } ?: let {
                if (requestcode == -1) {
                    return postcard.navigation(context)
                }
                if (context is Activity) {
                    return postcard.navigation(context, requestcode)
                }
                return postcard.navigation(context)
            }
        }
        return  false
    }

}
