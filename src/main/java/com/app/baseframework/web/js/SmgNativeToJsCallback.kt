/*
 * Sends native results to a page shown through WebUtil. Both callback overloads end in the
 * four-argument one, and the context is taken from the WebView.
 */
package com.app.baseframework.web.js

import android.content.Context

import com.app.baseframework.web.WebUtil
import com.app.baseframework.web.bean.JsErrorBean

class SmgNativeToJsCallback(val webUtil: WebUtil): SmgNativeToXCallback {
    override val context: Context
        get() = webUtil.webView.context

    /**
     * A null error selects the three-argument sendMsgToJs. Otherwise the error bean is passed
     * along with the message.
     */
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

    }

    override fun callBackLargeData(callbackId: String?, type: String, data: String, error: JsErrorBean?) {

    }

}
