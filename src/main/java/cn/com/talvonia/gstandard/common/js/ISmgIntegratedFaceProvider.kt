/*
 * Contract for a provider that SMGIntegratedFaceCert looks up by router path. doAction receives
 * the parsed SmgIntegratedFaceBean with the JS callback id and type, and onActivityResult receives
 * forwarded activity results.
 */
package cn.com.talvonia.gstandard.common.js

import android.content.Context
import android.content.Intent

import cn.com.talvonia.gstandard.common.js.bean.SmgIntegratedFaceBean

import com.alibaba.android.arouter.facade.template.IProvider
import com.app.baseframework.web.js.SmgNativeToXCallback

interface ISmgIntegratedFaceProvider: IProvider {
    fun doAction(context: Context, callbackId: String, type: String, faceBean: SmgIntegratedFaceBean, callback: SmgNativeToXCallback)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, callback: SmgNativeToXCallback)
}
