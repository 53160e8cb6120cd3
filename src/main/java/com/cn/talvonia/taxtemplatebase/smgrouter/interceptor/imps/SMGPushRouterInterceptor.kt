/*
 * Handles the push router type. It accepts either a full http(s) URL or a bare path, which it
 * expands into a custom-scheme URI before asking the router manager for a postcard. Navigation
 * then follows the same callback, request-code and Activity checks as the other interceptors, and
 * true is returned whatever the outcome.
 */
package com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.imps

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor
import com.talvonia.smgrouter.SMGRouterManager

class SMGPushRouterInterceptor(priority: Int) : ISMGRouterInterceptor(priority) {
    private val key: String = SMGRouterBox.SMGPushRouter
    override fun fit(routerType: String): Boolean {
        return key == routerType
    }

    override fun doAction(
        context: Context,
        routerType: String,
        routerPath: String,
        requestcode: Int,
        callback: NavigationCallback?): Boolean {
        val uri: Uri = if (routerPath.startsWith("http")) {
            Uri.parse(routerPath)
        } else {
            Uri.parse("smg$key://$routerType$routerPath")
        }
        uri.queryParameterNames
        val postcard = SMGRouterManager.getInstance().onAction(uri)
        postcard?.let {
            if (callback != null) {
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
        return true
    }

}
