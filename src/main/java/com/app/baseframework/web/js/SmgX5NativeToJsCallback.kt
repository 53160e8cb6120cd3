/*
 * Sends native results to a page in the X5 web view through X5WebUtil. Plain callbacks reach
 * sendMsgToJs, and the overload depends on whether an error bean is present. Both large-data
 * callbacks end in sendLargeMsgToJs.
 */
package com.app.baseframework.web.js

import android.content.Context

import com.app.baseframework.web.bean.JsErrorBean
import com.app.baseframework.web.x5web.X5WebUtil

class SmgX5NativeToJsCallback(val webUtil: X5WebUtil): SmgNativeToXCallback {
    override val context: Context
        get() = webUtil.webView.context

    override fun callback(callbackId: String?, type: String, data: String, error: JsErrorBean?) {
        if (error == null) {
            webUtil.sendMsgToJs(callbackId, type, data)
        } else {
            webUtil.sendMsgToJs(callbackId, type, data, error)
        }
    }
    override fun callback(callbackId: String?, type: String, data: String) {
        callback(callbackId, type, data, null)
    }

    override fun callBackLargeData(callbackId: String?, type: String, data: String) {
        callBackLargeData(callbackId, type, data, null)
    }

    /**
     * The error, which may be null, goes to sendLargeMsgToJs as it is. It is not split by overload
     * here, unlike in callback.
     */
    override fun callBackLargeData(callbackId: String?, type: String, data: String, error: JsErrorBean?) {
        webUtil.sendLargeMsgToJs(callbackId, type, data, error)
    }

}
