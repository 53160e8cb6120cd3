package com.app.baseframework.web.js

import android.content.Context
import com.app.baseframework.web.bean.JsErrorBean

/**
 * How an interceptor answers the page, whatever WebView (system or X5) the page runs in.
 */
interface SmgNativeToXCallback {
    val context: Context

    fun callback(callbackId: String?, type: String, data: String, error: JsErrorBean?)

    fun callback(callbackId: String?, type: String, data: String)

    fun callBackLargeData(callbackId: String?, type: String, data: String)

    fun callBackLargeData(callbackId: String?, type: String, data: String, error: JsErrorBean?)
}
