/*
 * Turns the SMGSignedAgreement JS call into an app-wide EventBus post. The payload's xyUuid and
 * xyDm are copied onto an XyqdEvent, and nothing is sent back through the callback.
 */
package cn.com.talvonia.gstandard.common.js

import android.content.Context

import cn.com.talvonia.gstandard.common.event.XyqdEvent

import com.app.baseframework.web.js.SmgNativeToXCallback
import com.app.baseframework.web.js.define.AbsJSInterceptor

import org.json.JSONObject
import org.simple.eventbus.EventBus

class JSISMGSignedAgreement :AbsJSInterceptor() {
    override fun returnType(): String {
        return "SMGSignedAgreement"
    }

    override fun doAction(context: Context, callbackId: String, type: String, data: String, callback: SmgNativeToXCallback): String {

        // The JSONObject constructor throws on a payload that is not valid JSON, and nothing here
        // catches that.
        val json = JSONObject(data)
        // optString returns an empty string instead of throwing when a key is absent, so the event
        // is still posted.
        val xyUuid = json.optString("xyUuid")
        val xyDm = json.optString("xyDm")

        val eventBus = XyqdEvent()
        eventBus.xyDm = xyDm
        eventBus.xyUuid = xyUuid

        EventBus.getDefault().post(eventBus)

        return "unsent"
    }

}
