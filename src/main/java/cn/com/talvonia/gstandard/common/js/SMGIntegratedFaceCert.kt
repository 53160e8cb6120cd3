/*
 * Handles the SMGIntegratedFaceCert JS call by delegating to a provider resolved at runtime from
 * the configured face router path. doAction checks the payload, parses it with Gson into
 * SmgIntegratedFaceBean and passes it on. onActivityResult forwards results to a newly resolved
 * provider. When no path is configured, neither call delegates.
 */
package cn.com.talvonia.gstandard.common.js

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.js.bean.SmgIntegratedFaceBean

import com.app.baseframework.util.JsonUtil
import com.app.baseframework.web.js.SmgNativeToXCallback
import com.app.baseframework.web.js.define.AbsJSInterceptor
import com.cn.talvonia.taxtemplatebase.smgrouter.pathrouter.SMGPathRouterBox
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

class SMGIntegratedFaceCert : AbsJSInterceptor() {
    override fun returnType(): String {
        return "SMGIntegratedFaceCert"
    }

    override fun doAction(context: Context, callbackId: String, type: String, data: String, callback: SmgNativeToXCallback): String {

        // An empty payload shows an alert dialog and returns before any parsing.
        if (TextUtils.isEmpty(data)) {
            TalvoniaAlertDialog(context).setContent("刷脸失败，原因为：参数为空").show()
            return "unsent"
        }

        val bean = JsonUtil.getClazzByGson(data, SmgIntegratedFaceBean::class.java) as SmgIntegratedFaceBean

        val faceProvider = getFaceProvider()
        faceProvider?.doAction(context, callbackId, type, bean, callback)
        return "unsent"
    }

    // Resolves the face provider from the router path in the configuration
    private fun getFaceProvider(): ISmgIntegratedFaceProvider? {
        // A null config, router or face path gives null here, so both callers skip delegation
        // through their safe calls.
        val path = GStandardManager.getConfig()?.router?.face
        if (path != null) {
            // The cast is to a nullable type, so a null lookup result yields null rather than a
            // cast failure.
            return SMGPathRouterBox.getInstance().getService(path) as ISmgIntegratedFaceProvider?
        }
        return null
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: SmgNativeToXCallback) {
        super.onActivityResult(requestCode, resultCode, data, callback)
        val faceProvider = getFaceProvider()
        faceProvider?.onActivityResult(requestCode, resultCode, data, callback)
    }


}
