/*
 * Routes a JS request from an X5 WebView to X5JSIManager.doAction, wrapping the X5WebUtil in
 * SmgX5NativeToJsCallback, and returns what doAction returns.
 */
package cn.com.talvonia.gstandard.common.init

import android.content.Context
import com.app.baseframework.web.js.SmgX5NativeToJsCallback
import com.app.baseframework.web.js.X5JSIManager
import com.app.baseframework.web.x5web.IHandleX5RequestTypeListener
import com.app.baseframework.web.x5web.X5WebUtil

/**
 * X5 WebView的JS请求：交给 [X5JSIManager]（与普通WebView同一组JS扩展拦截器）处理
 */
internal object HandleX5RequestTypeListener : IHandleX5RequestTypeListener {
    override fun handleRequestType(
        context: Context, requestType: String?, requestBody: String?,
        withSMGRequestBody: String?, webUtil: X5WebUtil
    ): String? {
        // A null requestType becomes "" before dispatch, while both bodies pass through unchanged.
        return X5JSIManager.getInstance().doAction(
            context, requestType ?: "", requestBody, withSMGRequestBody, SmgX5NativeToJsCallback(webUtil)
        )
    }
}
