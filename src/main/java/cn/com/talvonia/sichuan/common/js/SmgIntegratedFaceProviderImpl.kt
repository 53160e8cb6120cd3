/*
 * Passes a web page's face verification request to a credible-auth SDK and sends the result back
 * through a script callback. doAction acts only when smrzlx equals "KX". It turns certInfo into
 * VerifyWithPictureTokenParam, shows a loading dialog and starts the SDK. The SDK's response hides
 * the dialog and returns code and msg through callBackLargeData. init and onActivityResult do
 * nothing.
 */
package cn.com.talvonia.sichuan.common.js

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import cn.com.talvonia.gstandard.common.js.ISmgIntegratedFaceProvider
import cn.com.talvonia.gstandard.common.js.bean.SmgIntegratedFaceBean
import cn.com.talvonia.gstandard.common.utils.DialogUtil

import com.meltavan.yyyfb.depend.sdk.core.Callback
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK
import com.meltavan.yyyfb.depend.sdk.core.DependResult
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.VerifyWithPictureTokenParam
import com.meltavan.yyyfb.depend.sdk.entity.resultentity.RealPersonCertificationResult
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.web.bean.JsErrorBean
import com.app.baseframework.web.js.SmgNativeToXCallback

import org.json.JSONObject

/**
 * 人脸识别sdk
 */
class SmgIntegratedFaceProviderImpl : ISmgIntegratedFaceProvider {
    companion object {
        /**
         * The smrzlx value that selects the SDK path.
         */
        private const val RZLX = "KX"
    }

    override fun init(context: Context?) {

    }

    override fun doAction(
        context: Context,
        callbackId: String,
        type: String,
        faceBean: SmgIntegratedFaceBean,
        callback: SmgNativeToXCallback
    ) {
        // For any other smrzlx value the method returns without ever invoking the callback.
        if (RZLX == faceBean.smrzlx) {
            // Gson serializes certInfo and parses the JSON back as VerifyWithPictureTokenParam, so
            // fields carry over by JSON name.
            val certTokenParams = JsonUtil.getClazzByGson<Any>(
                    JsonUtil.getGsonInstance().toJson(faceBean.certInfo),
                    VerifyWithPictureTokenParam::class.java
            )
            // The dialog is shown before the SDK call and hidden first thing in onResponse.
            showLoading(context, true)
            CredibleAuthSDK.getInstance().verifyWithPictureToken(context, certTokenParams as? VerifyWithPictureTokenParam, object : Callback<RealPersonCertificationResult?> {
                override fun onResponse(dependResult: DependResult<RealPersonCertificationResult?>) {
                    showLoading(context, false)
                    var errorBean: JsErrorBean? = null
                    val resultJsonBean: JSONObject
                    // Code 0 means success: the JSON carries face_pic as faceImage and errorBean
                    // stays null.
                    if (dependResult.code == 0) { // 成功，返回刷脸结果
                        resultJsonBean = JSONObject()
                        resultJsonBean.put("code", dependResult.code)
                        resultJsonBean.put("msg", dependResult.msg)
                        resultJsonBean.put("faceImage", dependResult.data?.face_pic)
                    } else { // 失败，返回错误信息
                        // An empty msg falls back to the default text, so code 5 with msg "" gives
                        // JsErrorBean("5", "刷脸失败").
                        val errMsg = if (TextUtils.isEmpty(dependResult.msg)) "刷脸失败" else dependResult.msg
                        resultJsonBean = JSONObject()
                        resultJsonBean.put("code", dependResult.code)
                        resultJsonBean.put("msg", errMsg)
                        errorBean = JsErrorBean(dependResult.code.toString(), errMsg)
                    }
                    // Both branches send the JSON string, and errorBean is non-null only on
                    // failure.
                    callback.callBackLargeData(callbackId, type, resultJsonBean.toString(), errorBean)
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: SmgNativeToXCallback) {

    }

    private fun showLoading(context: Context, isShow: Boolean) {
        // Non-Activity contexts get no dialog.
        if (context is Activity) {
            DialogUtil.showLoading(context, isShow)
        }
    }
}
