/*
 * Routes a JS request from a standard WebView to JSIManager.doAction, wrapping the WebUtil in
 * SmgNativeToJsCallback, and returns what doAction returns.
 */
package cn.com.talvonia.gstandard.common.init

import android.content.Context
import com.app.baseframework.web.IHandleRequestTypeListener
import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.js.JSIManager
import com.app.baseframework.web.js.SmgNativeToJsCallback

/**
 * 普通WebView的JS请求：交给 [JSIManager] 中注册的JS扩展拦截器处理
 */
internal object HandleRequestTypeListener : IHandleRequestTypeListener {
    override fun handleRequestType(
        context: Context, requestType: String?, requestBody: String?,
        withSMGRequestBody: String?, webUtil: WebUtil
    ): String? {
        // A null requestType becomes "" before dispatch, while both bodies pass through unchanged.
        return JSIManager.getInstance().doAction(
            context, requestType ?: "", requestBody, withSMGRequestBody, SmgNativeToJsCallback(webUtil)
        )
    }
}
