/*
 * Handles the SMGImageUpload JS call by starting ScanSubmitActivity for a result, with the raw
 * payload and an optional upload URL in the bundle. doAction stores the callback id and type in
 * fields so that onActivityResult can answer the same JS request later. doAction must therefore
 * run before onActivityResult on the same instance.
 */
package cn.com.talvonia.gstandard.common.js

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import cn.com.talvonia.gstandard.activity.scansubmit.imps.ScanSubmitActivity

import com.app.baseframework.util.StringUtil
import com.app.baseframework.view.toast.ToastTools
import com.app.baseframework.web.js.SmgNativeToXCallback
import com.app.baseframework.web.js.define.AbsJSInterceptor

import org.json.JSONObject

class SMGImageUpload : AbsJSInterceptor() {

    private lateinit var callbackId: String
    private lateinit var type: String


    override fun returnType(): String {
        return "SMGImageUpload"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: SmgNativeToXCallback?) {
        super.onActivityResult(requestCode, resultCode, data, callback)
        // A reply is sent only for a non-null result Intent with result code 100, and it carries
        // an empty string. Any other outcome leaves the JS call unanswered.
        if (data != null && resultCode == 100) {
            callback?.callback(this.callbackId, type, "")
        }
    }

    override fun doAction(context: Context, callbackId: String, type: String, data: String, callback: SmgNativeToXCallback): String {

        try {
            this.type = type
            this.callbackId = callbackId
            val intent = Intent()
            val bundle = Bundle()
            // getString throws if data is not JSON or lacks QR_UPLOAD_URL. The catch below shows a
            // toast and no activity starts.
            val url = JSONObject(data).getString("QR_UPLOAD_URL")
            if (StringUtil.isNotEmpty(url)) {
                bundle.putString("KEY_SCANNING_URL", url)
            }

            bundle.putString("KEY_SCANNING_CODE", data)
            bundle.putInt("KEY_UPLOAD_TYPE", 1)
            intent.putExtras(bundle)
            intent.setClass(context, ScanSubmitActivity::class.java)

            (context as Activity).startActivityForResult(intent, 200)

        } catch (e: Exception) {
            ToastTools.showToast("调用出现异常:${e.message}")
        }

        return "unsent"
    }

}
