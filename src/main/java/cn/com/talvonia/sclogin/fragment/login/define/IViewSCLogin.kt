/*
 * Declares what a login screen must show in response to login logic, extending the MVP base view:
 * image and SMS captcha state, biometric check results, pages for resetting or setting a password,
 * login success, and the result of checking a field when it loses focus. Every method returns
 * Unit, so results flow one way into the view.
 */
package cn.com.talvonia.sclogin.fragment.login.define

import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginUnFocusResponseBean

import com.app.baseframework.base.mvp.define.IViewBase

import java.util.ArrayList

interface IViewSCLogin: IViewBase {

    fun iShowImageCode()

    //获取图形验证码成功
    fun getImageCaptchCodeSuccess(imageUrl: String)

    fun iShowCountDown(isShow: Boolean)
    fun onSmsCountDown(seconds: Int)
    fun iShowSmgHint(smsHint: String?)
    fun verifyBiometricLoginSuccess()
    fun verifyBiometricLoginFail()
    fun iOpenResetPwd(title: String, onlineParamsKey: String, defaultUrl: String, tgc: String)
    fun iLoginSuccess()

    fun iClearAllInput()
    fun iVerifyType(isInBlackList: Boolean, verifyType: String?)

    fun iOpenSetPwdAfterFakeLogin(title: String, onlineParamsKey: String, defaultUrl: String, tgc: String)

    fun iWeChatFaceSuccess()

    fun requestEditTextUnFocusSuccess(
        unFocusText: String,
        unFocusResponseBean: SCLoginUnFocusResponseBean,
        roleList: ArrayList<SCLoginRoleBean>,
        isBiometricVerifyRequest: Boolean
    )

    fun biometricSwitchStateInvalid(msg: String?)

    fun biometricLoginVerifyState(isInBlackList: Boolean)

}
