/*
 * Requests the WeChat real-name authentication result for the given TGC and hands the reply or the
 * failure message to onResponseListener.
 */
package cn.com.talvonia.sclogin.common.net.request

import cn.com.talvonia.sclogin.common.net.SCLoginNetMethods
import cn.com.talvonia.sclogin.common.net.request.base.RequestBase

import com.app.baseframework.net.bean.NetException

/**
 * 类描述：请求微信实名认证结果
 */
class RequestWeChatCertResult(var tag: String, var sso_login_tgc: String?) : RequestBase() {

    override fun startRequest() {
        SCLoginNetMethods.requestWeChatCertResult("REQUEST_WECHAT_CERT_RESULT", sso_login_tgc, this)
    }

    override fun onNetSuccess(tag: String, result: Any?) {
        // Unlike the face and cert-info requests, a null result is passed on as a success without
        // any check.
        onResponseListener?.let {
            it.onSuccess(tag, result)
        }
    }

    override fun onNetFailure(tag: String, ex: NetException) {
        onResponseListener?.let {
            it.onFailure(tag, ex.getMsgInfo())
        }
    }
}
