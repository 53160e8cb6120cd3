/*
 * Handles router requests of type "smgdynamic". The router matches a request through fit, then
 * calls doAction with the raw path. doAction parses the path as a URI and stops with a long toast
 * and false when the LOGIN_NEED flag is set. Otherwise it gets a postcard from SMGRouterManager
 * and navigates from the context, which must be an Activity.
 */
package cn.com.talvonia.gstandard.common.router

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.widget.Toast

import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.cn.talvonia.taxtemplatebase.smgrouter.interceptor.define.ISMGRouterInterceptor
import com.talvonia.booster.instrument.ShadowToast
import com.talvonia.smgrouter.SMGRouterManager

class SMGDynamicRouterInterceptor(priority: Int) : ISMGRouterInterceptor(priority) {

    private val key = "smgdynamic"

    /**
     * Matches only an exact, case-sensitive equal string.
     */
    override fun fit(routerType: String) = key == routerType

    override fun doAction(context: Context,
                          routerType: String,
                          routerPath: String,
                          requestcode: Int,
                          callback: NavigationCallback?): Boolean? {
        val uri = Uri.parse(routerPath)
        // Android reads "false" or "0" as false and any other value as true, so "?LOGIN_NEED=1"
        // blocks and "?LOGIN_NEED=0" passes.
        if (uri.queryParameterNames.contains("LOGIN_NEED") && uri.getBooleanQueryParameter("LOGIN_NEED", false)) {
            ShadowToast.show(Toast.makeText(context, "请先登录", Toast.LENGTH_LONG))
            return false
        }
        if (callback != null) {
            // A null postcard skips navigation, but the method still returns true.
            val postcard = SMGRouterManager.getInstance().onAction(uri)
            // A requestcode of -1 starts the route plainly, and any other value starts it for a
            // result.
            if (requestcode == -1) {
                postcard?.navigation(context as Activity, callback)
            } else {
                postcard?.navigation(context as Activity, requestcode, callback)
            }
        } else {
            val postcard = SMGRouterManager.getInstance().onAction(uri)
            if (requestcode == -1) {
                postcard?.navigation(context as Activity)
            } else {
                postcard?.navigation(context as Activity, requestcode)
            }
        }
        return true
    }
}
