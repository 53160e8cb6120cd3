/*
 * Sends a face-verification login for either a company or a person account and relays the outcome
 * to onResponseListener. Because startRequest does nothing, the caller must call one of the two
 * verify methods. Each one passes the device id, the account identifiers, the solution id and the
 * TGC, plus a summary for company accounts, with itself as the handler.
 */
package cn.com.talvonia.sclogin.common.net.request

import cn.com.talvonia.sclogin.common.net.SCLoginNetMethods
import cn.com.talvonia.sclogin.common.net.request.base.RequestBase

import com.app.baseframework.net.bean.NetException

/**
 * 生物活体验证登录请求
 */
class RequestVerifyBiometricLogin : RequestBase() {

    override fun startRequest() {

    }

    /**
     * 企业账号人脸验证登录
     */
    fun verifyBiometricCompanyLogin(
        deviceId: String,
        nsrsbh: String,
        summary: String,
        solutionId: String,
        tgc: String
    ) {
        SCLoginNetMethods.verifyBiometricLoginForCompany(
            deviceId,
            nsrsbh,
            summary,
            solutionId,
            tgc,
            this
        )
    }

    /**
     * 个人账号人脸验证登录
     */
    fun verifyBiometricPersonLogin(
        deviceId: String,
        sfzjlxDm: String,
        sfzjhm: String,
        solutionId: String,
        tgc: String
    ) {
        SCLoginNetMethods.verifyBiometricLoginForPerson(
            deviceId,
            sfzjlxDm,
            sfzjhm,
            solutionId,
            tgc,
            this
        )
    }

    override fun onNetSuccess(tag: String?, body: Any?) {
        onResponseListener?.let { it.onSuccess(tag, body) }
    }

    override fun onNetFailure(tag: String?, ex: NetException) {
        // Unlike the other requests here, the whole NetException is forwarded rather than its
        // getMsgInfo text, and tag may be null.
        onResponseListener?.let { it.onFailure(tag, ex) }
    }

}
