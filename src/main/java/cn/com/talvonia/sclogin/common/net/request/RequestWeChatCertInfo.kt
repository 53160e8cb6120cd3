/*
 * Requests the jump information for WeChat real-name authentication under a login type. It relays
 * a non-null reply to onResponseListener and turns a null reply into a failure.
 */
package cn.com.talvonia.sclogin.common.net.request

import cn.com.talvonia.sclogin.common.net.SCLoginNetMethods
import cn.com.talvonia.sclogin.common.net.request.base.RequestBase

import com.app.baseframework.net.bean.NetException

/**
 * 类描述：请求微信实名认证跳转信息
 */
class RequestWeChatCertInfo(var tag: String, var loginType: String, var sso_login_tgc: String?) : RequestBase() {

    override fun startRequest() {
        // A fixed tag string is sent, and the constructor's tag field is not read here.
        SCLoginNetMethods.getWeChatCertInfo("GET_WECHAT_CERT_INFO", loginType, sso_login_tgc, this)
    }

    override fun onNetSuccess(tag: String, result: Any?) {
        if (result != null) {
            onResponseListener?.let {
                it.onSuccess(tag, result)
            }
        } else {
            // The empty-message exception lets the listener still receive onFailure.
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
