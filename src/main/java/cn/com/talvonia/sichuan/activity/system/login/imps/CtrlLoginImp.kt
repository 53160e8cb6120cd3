/*
 * Runs the login screen's requests. Each entry point (login, SMS or image code, field unfocus,
 * TGC) stores its arguments, its callback and a pending type, then calls getRsaPublicKey. The RSA
 * public key bean is cached per login type ("enterprise", "personal", "third"). A cached bean goes
 * straight to iRsaPublicKeySuccess; otherwise mModel.iRequestRsaPublicKey is called.
 * iRsaPublicKeySuccess stores the key and its dzswj_tgc, encrypts the pending request's sensitive
 * fields and hands them to mModel, and the other i-prefixed overrides pass each outcome to the
 * matching callback from the latest request. After a login succeeds, solutionId decides whether
 * the caller gets a pre-login response, a full response with the account saved in UserManager, or
 * null.
 */
package cn.com.talvonia.sichuan.activity.system.login.imps

import android.content.Context
import android.text.TextUtils

import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean
import cn.com.talvonia.sclogin.common.cert.WeChatMiniProgramReqBean
import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginRequestBean
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginSmsCodeRequestBean
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginUnFocusResponseBean
import cn.com.talvonia.sclogin.fragment.login.router.ISCLoginAnythingCallback
import cn.com.talvonia.sclogin.fragment.login.router.ISCLoginCallback
import cn.com.talvonia.sclogin.fragment.login.router.ISCLoginCodeCallback
import cn.com.talvonia.sclogin.fragment.login.router.ISCLoginEditTextUnFocusCallback
import cn.com.talvonia.sclogin.fragment.login.router.ISCLoginRoleListCallback
import cn.com.talvonia.sclogin.fragment.login.router.ISCLoginRouter
import cn.com.talvonia.sclogin.fragment.login.router.ISCTgcCallBack
import cn.com.talvonia.sichuan.activity.system.login.define.IPresenterLogin
import cn.com.talvonia.sichuan.common.base.TaxApplication
import cn.com.talvonia.sichuan.common.constant.ConstantValue
import cn.com.talvonia.sichuan.common.net.parser.bean.RsaPublicKeyBean
import com.cn.talvonia.taxtemplatebase.common.security.rsa.RSASecurityUtils
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean
import cn.com.talvonia.sichuan.wxapi.WXCallBack

import com.app.baseframework.base.BaseApplication
import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram

import java.util.ArrayList

/**
 * This object is both the router the login UI calls and the presenter given to ModelLoginImps. All
 * request state lives in single fields, so when a key is applied, only the latest request's type,
 * arguments and callback are used.
 */
class CtrlLoginImp : ISCLoginRouter, IPresenterLogin {
    private var loginRequestBean: SCLoginRequestBean? = null
    private var smsCodeRequestBean: SCLoginSmsCodeRequestBean? = null
    /**
     * Stored as given and passed on to mModel.iRequestSmsCode.
     */
    private var isCompanyMuti: Boolean = false
    private var loginCallback: ISCLoginCallback? = null
    private var loginCodeCallback: ISCLoginCodeCallback? = null
    private var editTextUnFocusCallback: ISCLoginEditTextUnFocusCallback? = null
    private var roleListCallback: ISCLoginRoleListCallback? = null
    private var tgcCallBack: ISCTgcCallBack? = null
    /**
     * Key beans cached per login type. A non-null entry skips the key request, and loginSuccess
     * clears all three.
     */
    private var rsaPublicKeyBeanPerson: RsaPublicKeyBean? = null
    private var rsaPublicKeyBeanCompany: RsaPublicKeyBean? = null
    private var rsaPublicKeyBeanThird: RsaPublicKeyBean? = null

    /**
     * loginType picks both the key cache slot and the branch in iLoginSuccess. getRsaPublicKey
     * does nothing for any value other than the three known ones.
     */
    private var loginType = ""
    private var sceneType = ""
    private var codeType = ""
    private var isRegisted = true
    /**
     * Taken from the request bean, with "" when it is null, and matched against fixed ids in
     * iLoginSuccess. An id in none of the lists leaves the caller with only
     * requestPreLoginTgcSuccess.
     */
    private var solutionId = ""

    private var loginUnFocusText = ""
    /**
     * Read from the caller's bean before any encryption, then reused when LoginResponseBean is
     * built.
     */
    private var loginNsrsbh = ""
    private var loginUsername = ""

    /**
     * Pending request kinds. type starts at -1; in that state iRsaPublicKeySuccess only caches the
     * key, and iRsaPublicKeyFailure reports nothing.
     */
    private val TYPE_CODE_SMS = 2
    private val TYPE_CODE_IMAGE = 3
    private val TYPE_LOGIN = 4
    private val TYPE_UNFOCUS = 5
    private val TYPE_TGC = 6
    private var type = -1
    /**
     * Set from the key bean's dzswj_tgc each time a key is applied, including a cached bean, so a
     * cached key brings back the same value. It is sent with every model request and in the
     * image-code URL.
     */
    private var preLoginId = ""
    /**
     * Taken from bean.pk. It is the key for every encryptByPublicKey call here and is handed to
     * the TGC and pre-login callbacks.
     */
    private var rsaKey = ""

    /**
     * The model gets this object at construction.
     */
    private val mModel = ModelLoginImps(this)

    /**
     * Nothing to set up; all state comes from the field initialisers.
     */
    override fun init(context: Context?) {
    }

    override fun requestLoginCode(loginType: String, sceneType: String, codeType: String, isCompanyMuti: Boolean, smsCodeRequestBean: SCLoginSmsCodeRequestBean?, loginCodeCallback: ISCLoginCodeCallback?) {
        this.loginType = loginType
        this.sceneType = sceneType
        this.codeType = codeType
        this.isCompanyMuti = isCompanyMuti
        this.smsCodeRequestBean = smsCodeRequestBean
        this.loginCodeCallback = loginCodeCallback

        // Any codeType other than "sms" or "image" still stores the arguments above, but makes no
        // request and invokes no callback.
        when (codeType) {
            "sms" -> {
                this.type = TYPE_CODE_SMS
                getRsaPublicKey()
            }
            "image" -> {
                this.type = TYPE_CODE_IMAGE
                getRsaPublicKey()
            }
        }
    }

    /**
     * The raw text is kept here and overwritten by its encrypted form once a key is applied.
     */
    override fun requestEditTextUnFocus(loginType: String, unFocusText: String, editTextUnFocusCallback: ISCLoginEditTextUnFocusCallback?) {
        this.loginType = loginType
        this.loginUnFocusText = unFocusText
        this.editTextUnFocusCallback = editTextUnFocusCallback

        this.type = TYPE_UNFOCUS
        getRsaPublicKey()
    }

    override fun requestLogin(loginType: String, sceneType: String, isRegisted: Boolean, loginRequestBean: SCLoginRequestBean, loginCallback: ISCLoginCallback?) {
        this.loginType = loginType
        this.sceneType = sceneType
        this.isRegisted = isRegisted
        this.solutionId = loginRequestBean.solutionId?: ""
        // Encryption in iRsaPublicKeySuccess writes into the object returned by clone().
        // loginNsrsbh and loginUsername below are read from the bean passed in, so they hold the
        // values as the caller gave them.
        this.loginRequestBean = (loginRequestBean.clone()) as SCLoginRequestBean
        this.loginCallback = loginCallback

        loginNsrsbh = loginRequestBean.nsrsbh ?: ""
        loginUsername = loginRequestBean.username?: ""

        this.type = TYPE_LOGIN
        getRsaPublicKey()
    }

    /**
     * Opens a fixed route name for each login type and action, with empty parameters. "third",
     * unknown types and unknown actions open nothing, and only loginType is stored.
     */
    override fun loginPageOtherRouter(loginType: String, routerType: String, title: String, context: Context) {
        this.loginType = loginType
        when (loginType) {
            "enterprise" -> {
                when (routerType) {
                    "register" -> {
                        GStandardRouterUtil.openRouterOnlineParams(context, title, "Enterprise_Register", "", false)
                    }
                    "forgetPwd" -> {
                        GStandardRouterUtil.openRouterOnlineParams(context, title, "Enterprise_Forgot", "", false)
                    }
                }
            }
            "personal" -> {
                when (routerType) {
                    "register" -> {
                        GStandardRouterUtil.openRouterOnlineParams(context, title, "Personal_Register", "", false)
                    }
                    "forgetPwd" -> {
                        GStandardRouterUtil.openRouterOnlineParams(context, title, "Personal_Forgot", "", false)
                    }
                }
            }
            "third" -> {
                when (routerType) {
                    "register" -> {
                    }
                    "forgetPwd" -> {
                    }
                }
            }
        }
    }

    /**
     * No fields are encrypted for TGC. Once a key is applied, the callback gets rsaKey and that
     * bean's dzswj_tgc.
     */
    override fun requestTgc(loginType: String, tgcCallBack: ISCTgcCallBack) {
        this.loginType = loginType
        this.type = TYPE_TGC
        this.tgcCallBack = tgcCallBack
        getRsaPublicKey()
    }

    /**
     * Only the mini-program thingsType is handled. data must be a WeChatMiniProgramReqBean or
     * null: null does nothing, and any other type makes the cast throw.
     */
    override fun anything(loginType: String, thingsType: String, data: Any?, anythingCallback: ISCLoginAnythingCallback?) {
        when (thingsType) {
            "TYPE_ANYTHING_WECHAT_FACE_MINIPROGRAM" -> {
                val weChatMiniProgramReqBean = (data as WeChatMiniProgramReqBean?)
                weChatMiniProgramReqBean?.let {
                    val req = WXLaunchMiniProgram.Req().apply {
                        userName  = it.userName // 填小程序原始id
                        path = it.path       //拉起小程序页面的可带参路径
                        // Type "0", "1" or "2" maps to the same number. Any other value leaves
                        // miniprogramType as the Req was constructed.
                        if (TextUtils.equals(it.type, "0")) {
                            miniprogramType = 0// 可选打开 开发版，体验版和正式版
                        } else if (TextUtils.equals(it.type, "1")) {
                            miniprogramType = 1  // 可选打开 开发版，体验版和正式版
                        } else if (TextUtils.equals(it.type, "2")) {
                            miniprogramType = 2  // 可选打开 开发版，体验版和正式版
                        }
                    }
                    (BaseApplication.app as TaxApplication).sendToWeChat(req, object: WXCallBack {
                        override fun success() {
                            anythingCallback?.requestAnythingSuccess(null)
                        }

                        override fun failure(msg: String) {
                            anythingCallback?.requestAnythingSuccess(null)
                        }

                        override fun cancel() {
                            anythingCallback?.requestAnythingSuccess(null)
                        }
                    })
                }
            }
        }
    }

    /**
     * Example: the first "personal" request finds rsaPublicKeyBeanPerson null, so the model is
     * asked for a key. A later request of the same type reuses the cached bean and runs
     * iRsaPublicKeySuccess inside this call.
     */
    private fun getRsaPublicKey() {
        when (loginType) {
            "enterprise" -> {
                if (rsaPublicKeyBeanCompany == null) {
                    mModel.iRequestRsaPublicKey()
                } else {
                    iRsaPublicKeySuccess(rsaPublicKeyBeanCompany!!)
                }
            }
            "personal" -> {
                if (rsaPublicKeyBeanPerson == null) {
                    mModel.iRequestRsaPublicKey()
                } else {
                    iRsaPublicKeySuccess(rsaPublicKeyBeanPerson!!)
                }
            }
            "third" -> {
                if (rsaPublicKeyBeanThird == null) {
                    mModel.iRequestRsaPublicKey()
                }  else {
                    iRsaPublicKeySuccess(rsaPublicKeyBeanThird!!)
                }
            }
        }
    }

    // 获取的rsa公钥
    override fun iRsaPublicKeySuccess(bean: RsaPublicKeyBean) {
        // The bean is stored under whatever loginType holds when this runs, not the type that
        // asked for it.
        when (loginType) {
            "enterprise" -> {
                rsaPublicKeyBeanCompany = bean
            }
            "personal" -> {
                rsaPublicKeyBeanPerson = bean
            }
            "third" -> {
                rsaPublicKeyBeanThird = bean
            }
        }
        rsaKey = bean.pk
        // Each applied key replaces preLoginId with its dzswj_tgc, which every request built below
        // then carries.
        val dzswj_tgc = bean.dzswj_tgc
        preLoginId = dzswj_tgc

        // Any exception, such as one from encryption, is printed and reported to the pending
        // request's failure callback.
        try {
            // The branch follows the pending type set by the latest request method. An encryption
            // exception skips the model call for that request.
            when (type) {
                TYPE_LOGIN -> {
                    // A null loginRequestBean sends nothing. Empty nsrsbh, username or password
                    // are sent unchanged, and each non-empty one is replaced by its RSA ciphertext
                    // before mModel.iRequestLogin.
                    if (loginRequestBean != null) {
                        if (!TextUtils.isEmpty(loginRequestBean!!.nsrsbh)) {
                            loginRequestBean!!.nsrsbh = RSASecurityUtils.encryptByPublicKey(loginRequestBean!!.nsrsbh, rsaKey)
                        }
                        if (!TextUtils.isEmpty(loginRequestBean!!.username)) {
                            loginRequestBean!!.username = RSASecurityUtils.encryptByPublicKey(loginRequestBean!!.username, rsaKey)
                        }
                        if (!TextUtils.isEmpty(loginRequestBean!!.password)) {
                            loginRequestBean!!.password = RSASecurityUtils.encryptByPublicKey(loginRequestBean!!.password, rsaKey)
                        }

                        mModel.iRequestLogin(loginRequestBean!!, preLoginId, loginType, sceneType, solutionId,isRegisted)
                    }
                }
                TYPE_UNFOCUS -> {
                    // The ciphertext overwrites loginUnFocusText in place.
                    loginUnFocusText = RSASecurityUtils.encryptByPublicKey(loginUnFocusText, rsaKey)
                    mModel.iRequestUnFocus(loginUnFocusText, loginType, preLoginId)
                }
                TYPE_CODE_SMS -> {
                    if (smsCodeRequestBean != null) {
                        if (!TextUtils.isEmpty(smsCodeRequestBean!!.nsrsbh)) {
                            smsCodeRequestBean!!.nsrsbh = RSASecurityUtils.encryptByPublicKey(smsCodeRequestBean!!.nsrsbh, rsaKey)
                        }
                        smsCodeRequestBean!!.username = RSASecurityUtils.encryptByPublicKey(smsCodeRequestBean!!.username, rsaKey)
                        smsCodeRequestBean!!.password = RSASecurityUtils.encryptByPublicKey(smsCodeRequestBean!!.password, rsaKey)
                        mModel.iRequestSmsCode(smsCodeRequestBean!!, preLoginId, loginType, sceneType, isCompanyMuti)
                    }
                }
                TYPE_CODE_IMAGE -> {
                    // No request is made here. The URL joins the configured base and context URLs,
                    // carries preLoginId as SSO_LOGIN_TGC and the current millis as timestamp so
                    // each URL differs, and goes straight to iImageCodeSuccess.
                    val url = ConstantValue.EnvironmUrl.getBaseUrl() + ConstantValue.EnvironmUrl.getLoginWebContextUrl() + "/api/captcha/calculate/sclogin/get?SSO_LOGIN_TGC=" + preLoginId + "&timestamp=" + System.currentTimeMillis()
                    iImageCodeSuccess(url)
                }
                TYPE_TGC -> {
                    // The TGC is read from this bean directly, not from preLoginId, though both
                    // hold the same value at this point.
                    tgcCallBack?.onSuccess(rsaKey, dzswj_tgc)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            iRsaPublicKeyFailure(e.message, "")
        }
    }

    /**
     * Sends a failure to the callback for the pending type. SMS and image codes share
     * iLoginCodeFailure, and type -1 reports nothing. The catch in iRsaPublicKeySuccess also calls
     * this, with an empty code.
     */
    override fun iRsaPublicKeyFailure(message: String?, messageCode: String?) {
        when (type) {
            TYPE_LOGIN -> {
                iLoginFailure(message, messageCode)
            }
            TYPE_CODE_SMS -> {
                iLoginCodeFailure(message, messageCode)
            }
            TYPE_CODE_IMAGE -> {
                iLoginCodeFailure(message, messageCode)
            }
            TYPE_UNFOCUS -> {
                iLoginUnFocusFailure(message, messageCode)
            }
            TYPE_TGC -> {
                tgcCallBack?.onFail(message, messageCode)
            }
        }
    }

    // 焦点改变接口
    override fun iLoginUnFocusSuccess(unFocusResponseBean: SCLoginUnFocusResponseBean) {
        // Each known login type first gets the rsaKey and preLoginId pair, then the unfocus
        // result. Only "enterprise" passes the response's bsrs list; the others pass null.
        when (loginType) {
            "enterprise" -> {
                editTextUnFocusCallback?.requestPreLoginTgcSuccess(rsaKey, preLoginId)
                editTextUnFocusCallback?.requestEditTextUnFocusSuccess(unFocusResponseBean, unFocusResponseBean.bsrs?.let { it as ArrayList })
            }
            "personal" -> {
                editTextUnFocusCallback?.requestPreLoginTgcSuccess(rsaKey, preLoginId)
                editTextUnFocusCallback?.requestEditTextUnFocusSuccess(unFocusResponseBean, null)
            }
            "third" -> {
                editTextUnFocusCallback?.requestPreLoginTgcSuccess(rsaKey, preLoginId)
                editTextUnFocusCallback?.requestEditTextUnFocusSuccess(unFocusResponseBean, null)
            }
        }
    }

    override fun iLoginUnFocusFailure(message: String?, messageCode: String?) {
        editTextUnFocusCallback?.requestEditTextUnFocusFailure(message, messageCode)
    }

    override fun iLoginRoleListSuccess(roleList: ArrayList<SCLoginRoleBean>) {
        roleListCallback?.requestLoginRoleListSuccess(roleList)
    }

    override fun iLoginRoleListFailure(message: String?, messageCode: String?) {
        roleListCallback?.requestLoginRoleListFailure(message, messageCode)
    }

    override fun iSmsCodeSuccess() {
        loginCodeCallback?.requestLoginSmsCodeSuccess()
    }

    override fun iImageCodeSuccess(imageUrl: String) {
        loginCodeCallback?.requestLoginImageCodeSuccess(imageUrl)
    }

    override fun iLoginCodeFailure(message: String?, messageCode: String?) {
        loginCodeCallback?.requestLoginCodeFailure(message, messageCode)
    }

    /**
     * requestPreLoginTgcSuccess always fires first. Example: loginType "personal" with solutionId
     * "appPersonFakeLogin" goes to preLogin and a response built from loginUsername, loginNsrsbh
     * and the account's dzswj_tgc. "appPersonLogin" goes to loginSuccess, which saves the account.
     */
    override fun iLoginSuccess(account: UserCommonBean?) {
        loginCallback?.requestPreLoginTgcSuccess(rsaKey, preLoginId)
        if (TextUtils.equals(loginType,"enterprise")) {
            when {
                // Verify ids answer with null instead of a response bean, so no account data
                // reaches the caller.
                TextUtils.equals(solutionId, "appCompanyVerify") || TextUtils.equals(solutionId, "appCompanyFakeVerify") -> {
                    loginCallback?.requestLoginSuccess(null)
                }

                TextUtils.equals(solutionId, "appMulTempCompanyLogin") || TextUtils.equals(solutionId, "appMulTempCompanyScanLogin")
                        || TextUtils.equals(solutionId, "appMulTempCompanyFPLogin") || TextUtils.equals(solutionId, "appMulTempFakeCompanyLogin") || TextUtils.equals(solutionId, "appMulTempFakeCompanyScanLogin") -> {
                    preLogin(account)
                }

                TextUtils.equals(solutionId, "appCompanyFakeReset") || TextUtils.equals(solutionId, "appCompanyFakeScanReset") || TextUtils.equals(solutionId, "appMulCompanyFakeReset") -> {
                    preLogin(account)
                }

                TextUtils.equals(solutionId, "appCompanyFakeLogin") || TextUtils.equals(solutionId, "appCompanyFakeScanLogin") || TextUtils.equals(solutionId, "appMulCompanyFakeLogin") -> {
                    preLogin(account)
                }

                TextUtils.equals(solutionId, "appCompanyLogin") || TextUtils.equals(solutionId, "appCompanyFPLogin") || TextUtils.equals(solutionId, "appCompanyScanLogin")
                        || TextUtils.equals(solutionId, "appMulCompanyLogin") || TextUtils.equals(solutionId, "appMulCompanyFPLogin") || TextUtils.equals(solutionId, "appCompanyResetLogin") || TextUtils.equals(solutionId, "appCompanyAutoLogin")  -> {
                    loginSuccess(account)
                }
            }
        } else if (TextUtils.equals(loginType, "personal")) {
            when {
                TextUtils.equals(solutionId, "appPersonVerify") -> {
                    loginCallback?.requestLoginSuccess(null)
                }

                TextUtils.equals(solutionId, "appPersonFakeLogin") -> {
                    preLogin(account)
                }

                TextUtils.equals(solutionId, "appPersonLogin") || TextUtils.equals(solutionId, "appPersonScanLogin") || TextUtils.equals(solutionId, "appPersonAutoLogin") || TextUtils.equals(solutionId, "appPersonFPLogin") -> {
                    loginSuccess(account)
                }
            }
        } else {
            // Any loginType other than "enterprise" or "personal" goes by isRegisted: false gives
            // a pre-login response, and true gives a full login.
            if (!isRegisted) {
                preLogin(account)
            } else {
                loginSuccess(account)
            }
        }
    }

    /**
     * Nothing is saved and the key caches stay. A null account becomes a failure on loginCallback
     * instead of a response.
     */
    private fun preLogin(account: UserCommonBean?) {
        if (account != null) {
            val bean = LoginResponseBean(loginUsername, loginNsrsbh, account.dzswj_tgc,"", null, null, null)
            loginCallback?.requestLoginSuccess(bean)
        } else {
            iLoginFailure("登录失败", "")
        }
    }

    //登录成功后
    private fun loginSuccess(account: UserCommonBean?) {
        // Both the account and its ssoLoginInfo must be non-null. Otherwise iLoginFailure is
        // raised with one of two fixed messages and nothing is saved.
        if (account != null) {
            if (account.ssoLoginInfo != null) {
                // Clearing every cached key makes the next request of any type fetch a fresh key
                // and dzswj_tgc.
                rsaPublicKeyBeanCompany = null
                rsaPublicKeyBeanPerson = null
                rsaPublicKeyBeanThird = null
                // UserManager is given the account and its current company before
                // requestLoginSuccess runs.
                saveLoginSuccessData(account)

                // When currentCompany is null, the last argument, roleId and djxh are all null.
                val bean = LoginResponseBean(loginUsername, loginNsrsbh, account.dzswj_tgc, account.ssoLoginInfo.userType,
                        account.identityCardNo, account.currentCompanyShxydm, if (account.currentCompany != null) account.currentCompany.zgswjDm else null)
                // the company's role and registration, which the layout request sends (its tag is "enterprise_<roleId>")
                bean.roleId = account.currentCompany?.roleId
                bean.djxh = account.currentCompany?.djxh
                loginCallback?.requestLoginSuccess(bean)
            } else {
                iLoginFailure("数据有误", "")
            }
        } else {
            iLoginFailure("登录失败", "")
        }
    }

    /**
     * A null account is ignored.
     */
    private fun saveLoginSuccessData(account: UserCommonBean?) {
        if (account != null) {
            UserManager.getInstance().setLogin(account)
            UserManager.getInstance().setCurrentCompany(account.currentCompany)
        }
    }

    /**
     * iRsaPublicKeyFailure, preLogin and loginSuccess also call this, so key errors and empty
     * results reach the caller through the same requestLoginFailure.
     */
    override fun iLoginFailure(message: String?, messageCode: String?) {
        loginCallback?.requestLoginFailure(message, messageCode)
    }
}
