/*
 * Requests face-recognition information for a login type and relays it to onResponseListener,
 * treating a null reply as a failure.
 */
package cn.com.talvonia.sclogin.common.net.request

import cn.com.talvonia.sclogin.common.net.SCLoginNetMethods
import cn.com.talvonia.sclogin.common.net.request.base.RequestBase

import com.app.baseframework.net.bean.NetException

/**
 * 类描述：获取人脸识别信息
 */
class RequestFaceType(var tag: String, var loginType: String, var sso_login_tgc: String?) : RequestBase() {

    override fun startRequest() {
        // The literal tag is sent rather than the tag field, so the constructor's tag is not used
        // by this call.
        SCLoginNetMethods.getFaceType("GET_FACE_TYPE", loginType, sso_login_tgc, this)
    }

    override fun onNetSuccess(tag: String, result: Any?) {
        if (result != null) {
            onResponseListener?.let {
                it.onSuccess(tag, result)
            }
        } else {
            // A null result becomes an empty-message exception routed through onNetFailure.
            val error = NetException("", "")
            onNetFailure(tag, error)
        }
    }

    override fun onNetFailure(tag: String, ex: NetException) {
        onResponseListener?.let {
            it.onFailure(tag, ex.getMsgInfo())
        }
    }
}
