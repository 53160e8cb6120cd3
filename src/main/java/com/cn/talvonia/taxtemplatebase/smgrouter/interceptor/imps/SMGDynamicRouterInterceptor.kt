/*
 * Handles the dynamic router type. The path string is parsed as a URI and handed to the router
 * manager, which returns a postcard, and the postcard is then navigated. The navigation overload
 * depends on three things: whether a callback is given, whether the request code is something
 * other than -1, and whether the context is an Activity.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor
import com.talvonia.smgrouter.SMGRouterManager

class SMGDynamicRouterInterceptor(priority: Int) : ISMGRouterInterceptor(priority) {
    private val key: String = SMGRouterBox.SMGDynamicRouter
    override fun fit(routerType: String): Boolean {
        return key == routerType
    }

    override fun doAction(
        context: Context,
        routerType: String,
        routerPath: String,
        requestcode: Int,
        callback: NavigationCallback?): Boolean  {
        val uri = Uri.parse(routerPath)
        uri.queryParameterNames
        val postcard = SMGRouterManager.getInstance().onAction(uri)
        postcard?.let {
            if (callback != null) {
                // -1 means no request code. A request code with a non-Activity context also falls
                // back to plain navigation, because the request-code overloads take an Activity.
                if(requestcode == -1){
                    postcard.navigation(context,callback)
                }else{
                    if(context is Activity){
                        postcard.navigation(context,requestcode, callback)
                    }else{
                        postcard.navigation(context,callback)
                    }
                }
            } else {
                if(requestcode == -1){
                    postcard.navigation(context)
                }else{
                    if(context is Activity){
                        postcard.navigation(context,requestcode)
                    }else{
                        postcard.navigation(context)
                    }
                }
            }
        }
        // Returns true whether or not a postcard was found, so callers cannot tell a missing route
        // from a started one.
        return true
    }

}
