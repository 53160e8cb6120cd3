/*
 * Runs the login requests through NetMethodsCommon, passing itself as listener and a string tag
 * for each request. It then routes each onNetSuccess or onNetFailure by that tag to the matching
 * IPresenterLogin callback. For login requests the tag is chosen from loginType, solutionId,
 * isRegisted and sceneType, so that choice also decides how the reply is handled.
 */
package cn.com.talvonia.sichuan.activity.system.login.imps

import android.text.TextUtils

import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginRequestBean
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginRoleListRequestBean
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginSmsCodeRequestBean
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginUnFocusResponseBean
import cn.com.talvonia.sichuan.activity.system.login.define.IModelLogin
import cn.com.talvonia.sichuan.activity.system.login.define.IPresenterLogin
import cn.com.talvonia.sclogin.common.net.AppMvpBaseModel
import cn.com.talvonia.sichuan.common.net.NetMethodsCommon
import cn.com.talvonia.sichuan.common.net.parser.bean.RsaPublicKeyBean
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.crypt.AESCrypt

/**
 * mPresenter is the only receiver of results; this class declares no other fields.
 */
class ModelLoginImps(private val mPresenter : IPresenterLogin) : AppMvpBaseModel(), IModelLogin {


    override fun iRequestRsaPublicKey() {
        // The tag must equal a branch label in onNetSuccess and onNetFailure, which both switch on
        // the tag they receive.
        NetMethodsCommon.getRsaPublicKey("RSA_PUBLIC_KEY", this)
    }

    override fun iRequestUnFocus(unFocusText: String, loginType: String, sso_login_tgc: String) {
        NetMethodsCommon.requestUnFocus (unFocusText, loginType, sso_login_tgc, "LOGIN_UNFOCUS", this)
    }

    override fun iRequestLoginRoleList(requestBean: SCLoginRoleListRequestBean, sso_login_tgc: String) {
        NetMethodsCommon.requesetLoginRoleList (requestBean, sso_login_tgc, "ROLE_LIST", this)
    }

    override fun iRequestSmsCode(requestBean: SCLoginSmsCodeRequestBean, sso_login_tgc: String, loginType: String, sceneType: String, isCompanyMuti: Boolean) {
        NetMethodsCommon.requesetLoginSmsCode (requestBean, sso_login_tgc, loginType, sceneType, isCompanyMuti, "SMS_CODE", this)
    }

    override fun iRequestLogin(requestBean: SCLoginRequestBean, sso_login_tgc: String, loginType: String, sceneType: String, solutionId: String, isRegisted: Boolean) {

        // Stays empty when no solutionId branch below matches. The request is still sent with an
        // empty tag, which neither callback handles, so the presenter gets no callback. For
        // example, loginType "enterprise" with solutionId "appPersonLogin" ends up with an empty
        // tag.
        var engineName = ""

        // Enterprise and personal logins always send a request; isRegisted and sceneType matter
        // only for other login types.
        if (TextUtils.equals(loginType, "enterprise")) {

            // Exact, case-sensitive matching: these two ids map to LOGIN_OBJECT_RESULT, the next
            // eleven to PRE_LOGIN and the seven after them to login.
            if (TextUtils.equals(solutionId, "appCompanyVerify") || TextUtils.equals(solutionId, "appCompanyFakeVerify")) {
                engineName = "LOGIN_OBJECT_RESULT"
            } else if (TextUtils.equals(solutionId, "appMulTempCompanyLogin")
                    || TextUtils.equals(solutionId, "appMulTempCompanyScanLogin")
                    || TextUtils.equals(solutionId, "appMulTempCompanyFPLogin")
                    || TextUtils.equals(solutionId, "appMulTempFakeCompanyLogin")
                    || TextUtils.equals(solutionId, "appMulTempFakeCompanyScanLogin")
                    || TextUtils.equals(solutionId, "appCompanyFakeReset")
                    || TextUtils.equals(solutionId, "appCompanyFakeScanReset")
                    || TextUtils.equals(solutionId, "appMulCompanyFakeReset")
                    || TextUtils.equals(solutionId, "appCompanyFakeLogin")
                    || TextUtils.equals(solutionId, "appCompanyFakeScanLogin")
                    || TextUtils.equals(solutionId, "appMulCompanyFakeLogin")) {
                engineName = "PRE_LOGIN"
            } else if (TextUtils.equals(solutionId, "appCompanyLogin")
                    || TextUtils.equals(solutionId, "appCompanyFPLogin")
                    || TextUtils.equals(solutionId, "appCompanyScanLogin")
                    || TextUtils.equals(solutionId, "appMulCompanyLogin")
                    || TextUtils.equals(solutionId, "appMulCompanyFPLogin")
                    || TextUtils.equals(solutionId, "appCompanyResetLogin")
                    || TextUtils.equals(solutionId, "appCompanyAutoLogin")) {
                engineName = "login"
            }
            NetMethodsCommon.requesetLogin (requestBean, sso_login_tgc, loginType, solutionId, engineName, this)
        } else if (TextUtils.equals(loginType, "personal")) {

            // Personal logins map one id to LOGIN_OBJECT_RESULT, one to PRE_LOGIN and four to
            // login; for example, "appPersonScanLogin" sends tag "login".
            if (TextUtils.equals(solutionId, "appPersonVerify")) {
                engineName = "LOGIN_OBJECT_RESULT"
            } else if (TextUtils.equals(solutionId, "appPersonFakeLogin")) {
                engineName = "PRE_LOGIN"
            } else if (TextUtils.equals(solutionId, "appPersonLogin")
                    || TextUtils.equals(solutionId, "appPersonScanLogin")
                    || TextUtils.equals(solutionId, "appPersonAutoLogin")
                    || TextUtils.equals(solutionId, "appPersonFPLogin")) {
                engineName = "login"
            }
            NetMethodsCommon.requesetLogin (requestBean, sso_login_tgc, loginType, solutionId, engineName, this)
        } else if (isRegisted) {
            // Reached only when loginType is neither enterprise nor personal; a registered user
            // then gets tag login whatever solutionId holds.
            NetMethodsCommon.requesetLogin (requestBean, sso_login_tgc, loginType, solutionId, "login", this)
        } else if (TextUtils.equals(loginType, "third")
                && (TextUtils.equals(sceneType, "02") || TextUtils.equals(sceneType, "04"))) {
            // Unregistered "third" logins are sent only for sceneType "02" or "04". Any other
            // combination, such as "third" with "01", sends no request and so triggers no
            // callback.
            NetMethodsCommon.requesetLogin (requestBean, sso_login_tgc, loginType, solutionId, "PRE_LOGIN", this)
        }




    }

    override fun onNetSuccess(tag: String?, result: Any?) {

        when (tag) {
            "RSA_PUBLIC_KEY" -> {
                // Only this branch checks the result type; a result of any other type becomes a
                // failure with empty message and code.
                if (result != null && result is RsaPublicKeyBean) {
                    mPresenter.iRsaPublicKeySuccess(result)
                } else {
                    mPresenter.iRsaPublicKeyFailure("", "")
                }
            }
            "LOGIN_UNFOCUS" -> {
                // A non-null result is cast directly to the expected type, as in ROLE_LIST below;
                // a null result is reported as a failure with empty strings.
                if (result != null) {
                    mPresenter.iLoginUnFocusSuccess(result as SCLoginUnFocusResponseBean)
                } else {
                    mPresenter.iLoginUnFocusFailure("", "")
                }
            }
            "ROLE_LIST" -> {
                if (result != null) {
                    mPresenter.iLoginRoleListSuccess(result as ArrayList<SCLoginRoleBean>)
                } else {
                    mPresenter.iLoginRoleListFailure("", "")
                }
            }
            "SMS_CODE" ->{
                // Success is reported whatever result holds, null included.
                mPresenter.iSmsCodeSuccess()
            }
            "PRE_LOGIN", "login" -> {
                // Only a String body is accepted; anything else, null included, fails with empty
                // message and code.
                if (result is String) {
                    try {
                        // the login response is AES-encrypted JSON
                        val account = JsonUtil.getClazzByGson(AESCrypt.getInstance().decrypt("AES_KEY_16_BYTES", result), UserCommonBean::class.java) as UserCommonBean
                        mPresenter.iLoginSuccess(account)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        mPresenter.iLoginFailure("数据解密失败", "")
                    }

                } else {
                    mPresenter.iLoginFailure("", "")
                }
            }
            "LOGIN_OBJECT_RESULT" -> {
                // No body is read for this tag, so the presenter receives a null account.
                mPresenter.iLoginSuccess(null)
            }
        }

    }

    override fun onNetFailure(tag: String, ex: NetException?) {
        // ex may be null, and the presenter then gets a null message and code.
        when (tag) {
            "RSA_PUBLIC_KEY" -> {
                mPresenter.iRsaPublicKeyFailure(ex?.msgInfo, ex?.msgCode)
            }
            "LOGIN_UNFOCUS" -> {
                mPresenter.iLoginUnFocusFailure(ex?.msgInfo, ex?.msgCode)
            }
            "ROLE_LIST" -> {
                mPresenter.iLoginRoleListFailure(ex?.msgInfo, ex?.msgCode)
            }
            "SMS_CODE" -> {
                // SMS code failures go to iLoginCodeFailure rather than a callback named after the
                // request.
                mPresenter.iLoginCodeFailure(ex?.msgInfo, ex?.msgCode)
            }
            "PRE_LOGIN", "login"-> {
                mPresenter.iLoginFailure(ex?.msgInfo, ex?.msgCode)

            }
            "LOGIN_OBJECT_RESULT" -> {
                // Failures for this tag are reported as ordinary login failures, just like
                // PRE_LOGIN and login.
                mPresenter.iLoginFailure(ex?.msgInfo, ex?.msgCode)
            }
        }
    }
}
