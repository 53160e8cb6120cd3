/*
 * Serves the demo login flow with canned results instead of network calls. Each request method
 * stores its request bean and callback in fields, sets the shared `type` code and calls
 * getRsaPublicKey, which at once runs iRsaPublicKeySuccess; that method dispatches on `type` to
 * the i* methods, and these forward to whichever callback the latest request stored. Because
 * `type` and the callbacks are single fields, a new request overwrites the previous one's state.
 * The agreement step runs through GstandardAgreementUtil2 as a query followed by a save. The other
 * login-page links open DemoWebActivity with URLs that online configs may override.
 */
package cn.com.talvonia.gstandard.demo.activity.login.imps

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.user.StandardRoleBean
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil
import cn.com.talvonia.gstandard.common.xyqd.GstandardAgreementUtil2
import cn.com.talvonia.gstandard.common.xyqd.QueryCallBack
import cn.com.talvonia.gstandard.common.xyqd.UiCallBack
import cn.com.talvonia.gstandard.demo.activity.login.define.IPresenterLoginDemo
import cn.com.talvonia.gstandard.demo.activity.web.DemoWebActivity
import cn.com.talvonia.sclogin.demo.common.user.bean.DemoAccountBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRequestBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRoleListRequestBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginSmsCodeRequestBean
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginCallback
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginCodeCallback
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginRoleListCallback
import cn.com.talvonia.gstandard.fragment.login.router.IStandardLoginRouter
import cn.com.talvonia.gstandard.fragment.login.router.IStandardXyqdCallback

import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.app.baseframework.util.activityswitch.SwitchController
import com.cn.talvonia.taxtemplatebase.common.user.UserManager
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox

import cn.com.talvonia.gstandard.common.net.parser.bean.XyqdBean
import cn.com.talvonia.gstandard.common.xyqd.AgreeCallBack

import org.json.JSONObject

/**
 * Acts as both the login router called by the standard login page and the presenter whose i*
 * callbacks deliver results back to that page.
 */
class CtrlLoginDemoImp : IStandardLoginRouter, IPresenterLoginDemo {
    override fun isInterceptSelectedRole(
        context: Context,
        bean: StandardRoleBean
    ): Boolean {
        // Delegates to isInterceptSelectedRole_2, which returns false for every role, so no
        // selected role is intercepted.
        return isInterceptSelectedRole_2(
            context,
            bean
        )
    }

    override fun requestLoginCode(
        loginType: String,
        codeType: String,
        smsCodeRequestBean: LoginSmsCodeRequestBean?,
        loginCodeCallback: IStandardLoginCodeCallback?
    ) {
        // These fields are kept so that the later success and failure methods can reach the
        // caller's callback.
        this.loginType = loginType
        this.codeType = codeType
        this.smsCodeRequestBean = smsCodeRequestBean
        this.loginCodeCallback = loginCodeCallback
        // A codeType other than "sms" or "image" leaves `type` as it was and starts no request, so
        // loginCodeCallback is never called for it.
        when (codeType) {
            "sms" -> {
                type = TYPE_CODE_SMS//获取登录验证码
                getRsaPublicKey()
            }
            "image" -> {
                type = TYPE_CODE_IMAGE//获取登录图片验证码
                getRsaPublicKey()
            }
        }
    }


    override fun onXyqdEvent(
        context: Context,
        util: GstandardAgreementUtil2,
        loginType: String,
        loginRequestBean: LoginRequestBean,
        xyqdCallback: IStandardXyqdCallback
    ) {
        // A failure in the agreement step still ends with onComplete, so the login flow goes on
        // instead of waiting.
        util.setUiCallBack(object : UiCallBack {
            override fun onAgreementFailure(actionType: Int, code: String?, msg: String?) {
                xyqdCallback.onComplete()
            }

            override fun onAgreementLoading(showLoad: Boolean) {
                xyqdCallback.showLoading(showLoad)
            }
        })
        // Only the enterprise side adds bsrType and bdgxId from the login request to the query;
        // every other loginType uses the natural-person URL.
        var url = if ("enterprise" == loginType) {
            //企业端
            "/yhzx-web/api/xyxx/list?DZSWJ_TGC=企业tgc&bsrType=${loginRequestBean.bsrType}&bdgxId=${loginRequestBean.bdgxId}"
        } else {
            //自然人端
            "/yhzx-web/api/xyxx/list?DZSWJ_TGC=自然人tgc"
        }
        util.queryAgreement(
            url, "02", object : QueryCallBack {
                // Once the agreement is fetched, its save URL is chosen by the same
                // enterprise/other split as the query URL.
                override fun onResult(bean: XyqdBean?) {
                    val urlSave = if ("enterprise" == loginType) {
                        //企业端
                        "/yhzx-web/api/xyxx/temp/save?DZSWJ_TGC=企业tgc"
                    } else {
                        //自然人端
                        "/yhzx-web/api/xyxx/temp/save?DZSWJ_TGC=自然人tgc"
                    }
                    // The body carries the agreement's xyUuid and xyDm. With org.json, putting a
                    // null value removes the key, so a null bean gives an empty object.
                    val jsonObject = JSONObject()
                    jsonObject.put("xyUuid", bean?.xyUuid)
                    jsonObject.put("xyDm", bean?.xyDm)
                    // Only agreement reaches onComplete. On disagreement the callback gets
                    // nothing, so the caller is not told to continue.
                    util.handleAgreement(context, urlSave, jsonObject, bean, false, object :
                        AgreeCallBack {
                        override fun onAgree(xyqdBean: XyqdBean?) {
                            xyqdCallback.onComplete()
                        }

                        override fun onDisagree(xyqdBean: XyqdBean?) {
                        }
                    })
                }
            }
        )
    }

    override fun requestLoginRoleList(
        loginType: String,
        roleListRequestBean: LoginRoleListRequestBean,
        roleListCallback: IStandardLoginRoleListCallback?
    ) {
        // Unlike the other request methods, this one does not store loginType, so the field keeps
        // the value from the last call that set it.
        this.roleListRequestBean = roleListRequestBean
        this.roleListCallback = roleListCallback
        type = TYPE_ROLE_LIST//获取账号下的角色列表
        getRsaPublicKey()
    }

    override fun requestLogin(
        loginType: String,
        loginRequestBean: LoginRequestBean,
        loginCallback: IStandardLoginCallback?
    ) {
        // The stored loginRequestBean is read later by iLoginSuccess to build the response.
        this.loginType = loginType
        this.loginRequestBean = loginRequestBean
        this.loginCallback = loginCallback
        type = TYPE_LOGIN//登录
        getRsaPublicKey()
    }

    override fun loginPageOtherRouter(
        loginType: String,
        routerType: String,
        title: String,
        context: Context
    ) {
        this.loginType = loginType
        // Pairs of loginType and routerType not listed here do nothing. Only the enterprise side
        // has the SMG dynamic route, which opens an in-app router link instead of a web page.
        when (loginType) {
            "personal" -> {
                when (routerType) {
                    "forgetPwd" -> {
                        openWeb(
                            context,
                            title,
                            "https://www.baidu.com",
                            "personForgetPwd"
                        )
                    }
                    "register" -> {
                        openWeb(
                            context,
                            title,
                            "https://www.baidu.com",
                            "personRegister"
                        )
                    }
                }
            }
            "enterprise" -> {
                if (routerType == "register") {
                    openWeb(
                        context,
                        title,
                        "https://www.baidu.com",
                        "companyRegister"
                    )
                } else if (routerType == "forgetPwd") {
                    openWeb(
                        context,
                        title,
                        "https://www.baidu.com",
                        "companyForgetPwd"
                    )
                } else if (routerType == SMGRouterBox.SMGDynamicRouter) {
                    GStandardRouterUtil.openRouter(
                        context,
                        "",
                        "smgshtax://smgdynamic/xtqm/login",
                        false
                    )
                }
            }
        }
    }

    /**
     * Starts from defaultUrl and replaces it with the value of every online config entry whose
     * onlineParamKey equals key. The loop does not stop early, so the last matching entry wins. A
     * non-empty result then has "#serveraddress#" replaced by the environment base URL; for
     * example, "#serveraddress#/reg" with base "B" becomes "B/reg". An empty value skips the
     * replacement and is passed on as it is.
     */
    private fun openWeb(context: Context, title: String, defaultUrl: String, key: String) {
        val configs = GStandardManager.getOnlineConfigs()
        var url = defaultUrl
        if (null != configs) {
            for (bean in configs) {
                if (TextUtils.equals(key, bean.onlineParamKey)) {
                    url = bean.onlineParamValue
                }
            }
        }
        if (!TextUtils.isEmpty(url)) {
            val baseUrl = GStandardConstantValue.EnvironmUrl.baseUrl
            url = url.replace("#serveraddress#", baseUrl)
        }
        var bundle = Bundle()
        bundle.putString("title", title)
        bundle.putString("url", url)
        // Opens DemoWebActivity with the title and the final URL as bundle extras.
        SwitchController.switchActivity(
            AcSwitchBean.obtain(context).addActivity(DemoWebActivity::class.java)
                .addBundle(bundle)
        )
    }

    /** 公钥相关 */
    private fun getRsaPublicKey() {
        // No key is fetched. Control goes straight to the success path in the same call, so the
        // callback runs before the request method returns.
        iRsaPublicKeySuccess()
    }

    /**
     * Needs no setup; every request works from fields set by the request methods.
     */
    override fun init(context: Context?) {
    }

    /** 按请求类型回调演示数据 */
    override fun iRsaPublicKeySuccess() {
        // Any exception thrown during dispatch, including one thrown inside a callback, is only
        // printed. The caller gets no failure notice for it.
        try {
            // `type` starts at -1, which matches no branch, so nothing is delivered before a
            // request sets it.
            when (type) {
                TYPE_ROLE_LIST -> {
                    // Twelve canned roles. The second argument runs 1 to 6 twice, so it is not
                    // unique across the list. The last two arguments cover null, empty and several
                    // single-letter codes, which lets the role page be checked with each
                    // combination.
                    var roleList = ArrayList<StandardRoleBean>()
                    roleList.add(
                        StandardRoleBean(
                            "",
                            "1",
                            "姓名1",
                            "",
                            "15500000001",
                            "15500000001",
                            "1",
                            null,
                            null
                        )
                    )
                    roleList.add(
                        StandardRoleBean(
                            "",
                            "2",
                            "姓名2",
                            "",
                            "15500000002",
                            "15500000002",
                            "1",
                            null,
                            null
                        )
                    )
                    roleList.add(
                        StandardRoleBean(
                            "",
                            "3",
                            "姓名3",
                            "",
                            "15500000003",
                            "15500000003",
                            "1",
                            null,
                            null
                        )
                    )
                    roleList.add(
                        StandardRoleBean(
                            "",
                            "4",
                            "姓名4",
                            "",
                            "15500000004",
                            "15500000004",
                            "1",
                            null,
                            null
                        )
                    )
                    // From this role on, the ninth argument is non-null, paired with a label, an
                    // empty string or null in the tenth.
                    roleList.add(
                        StandardRoleBean(
                            "",
                            "5",
                            "姓名5",
                            "",
                            "15500000005",
                            "15500000005",
                            "1",
                            "N",
                            "身份未实名"
                        )
                    )
                    roleList.add(
                        StandardRoleBean(
                            "",
                            "6",
                            "姓名6",
                            "",
                            "15500000006",
                            "15500000006",
                            "1",
                            "N",
                            "身份未实名"
                        )
                    )
                    roleList.add(
                        StandardRoleBean(
                            "",
                            "1",
                            "姓名7",
                            "",
                            "15500000007",
                            "15500000007",
                            "1",
                            "N",
                            ""
                        )
                    )
                    roleList.add(
                        StandardRoleBean(
                            "",
                            "2",
                            "姓名8",
                            "",
                            "15500000008",
                            "15500000008",
                            "1",
                            "N",
                            null
                        )
                    )
                    roleList.add(
                        StandardRoleBean(
                            "",
                            "3",
                            "姓名9",
                            "",
                            "15500000009",
                            "15500000009",
                            "1",
                            "D",
                            "大厅实名"
                        )
                    )
                    roleList.add(
                        StandardRoleBean(
                            "",
                            "4",
                            "姓名10",
                            "",
                            "15500000010",
                            "15500000010",
                            "1",
                            "Y",
                            "大厅实名"
                        )
                    )
                    roleList.add(
                        StandardRoleBean(
                            "",
                            "5",
                            "姓名11",
                            "",
                            "15500000011",
                            "15500000011",
                            "1",
                            "X",
                            ""
                        )
                    )
                    roleList.add(
                        StandardRoleBean(
                            "",
                            "6",
                            "姓名12",
                            "",
                            "15500000012",
                            "15500000012",
                            "1",
                            "",
                            null
                        )
                    )
                    // The whole list goes to the role-list callback in a single call.
                    iLoginRoleListSuccess(roleList)
                }
                TYPE_CODE_SMS -> {
                    iSmsCodeSuccess()
                }
                TYPE_CODE_IMAGE -> {
                    // The image code "succeeds" with a fixed remote image URL instead of a
                    // generated captcha.
                    iImageCodeSuccess("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1588064449576&di=752980756f10f4e050742577036ac7ca&imgtype=0&src=http%3A%2F%2Fwww.zlcool.com%2Fd%2Ffile%2F2013%2F06%2F23%2Fd14f62ff81e6efc58b202a510a2b3f90.png")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /**
     * Sends a failure to the callback that belongs to the current request type; both code types
     * share iLoginCodeFailure. A `type` of -1 reports nothing.
     */
    override fun iRsaPublicKeyFailure(message: String) {
        when (type) {
            TYPE_LOGIN -> {
                iLoginFailure(message)
            }
            TYPE_ROLE_LIST -> {
                iLoginRoleListFailure(message)
            }
            TYPE_CODE_SMS -> {
                iLoginCodeFailure(message)
            }
            TYPE_CODE_IMAGE -> {
                iLoginCodeFailure(message)
            }
        }
    }

    /**
     * If no callback was stored, the result is dropped silently; the same holds for every i*
     * method below.
     */
    override fun iLoginRoleListSuccess(roleList: ArrayList<StandardRoleBean>) {
        if (roleListCallback != null) {
            roleListCallback?.requestLoginRoleListSuccess(roleList)
        }
    }

    /**
     * The message is shown as a toast before the failure is reported, so the page can reset after
     * the user sees why.
     */
    override fun iLoginRoleListFailure(message: String) {
        if (roleListCallback != null) {
            roleListCallback?.showToast(message)
            roleListCallback?.requestLoginRoleListFailure()
        }
    }

    override fun iSmsCodeSuccess() {
        if (loginCodeCallback != null) {
            loginCodeCallback?.requestLoginSmsCodeSuccess()
        }
    }

    override fun iImageCodeSuccess(imageUrl: String) {
        if (loginCodeCallback != null) {
            loginCodeCallback?.requestLoginImageCodeSuccess(imageUrl)
        }
    }

    override fun iLoginCodeFailure(message: String) {
        if (loginCodeCallback != null) {
            loginCodeCallback?.showToast(message)
            loginCodeCallback?.requestLoginCodeFailure()
        }
    }

    /**
     * A result without ssoLoginInfo counts as a failure. Otherwise the account is saved to
     * UserManager before the caller is told, so the user state is already set when
     * requestLoginSuccess runs.
     */
    override fun iLoginSuccess(account: DemoAccountBean) {
        if (account.ssoLoginInfo != null) {
            saveLoginSuccessData(account)
            var loginResponseBean: LoginResponseBean? = null
            if (loginRequestBean != null) {
                // Username and nsrsbh come from the stored request, and the rest comes from the
                // account. Without a stored request the callback receives null.
                loginResponseBean = LoginResponseBean(
                    loginRequestBean!!.username,
                    loginRequestBean?.nsrsbh,
                    account.dzswj_tgc,
                    account.ssoLoginInfo.userType,
                    account.identityCardNo,
                    account.currentCompany?.shxydm,
                    account.currentCompany?.swjgDm
                )
            }
            if (loginCallback != null) {
                loginCallback?.requestLoginSuccess(loginResponseBean)
            }
        } else {
            // The failure text means "data is wrong" and goes through the same toast-then-failure
            // path as other login errors.
            iLoginFailure("数据有误")
        }
    }

    /**
     * 账号转化后存储
     */
    private fun saveLoginSuccessData(account: DemoAccountBean?) {
        if (account != null) {
            // The login account is set first, then its current company is set separately; a null
            // account stores nothing.
            UserManager.getInstance().setLogin(account)
            UserManager.getInstance().setCurrentCompany(account.currentCompany)
        }
    }

    /**
     * Reaches only the login callback, even when called from iLoginSuccess for a bad account.
     */
    override fun iLoginFailure(message: String) {
        if (loginCallback != null) {
            loginCallback?.showToast(message)
            loginCallback?.requestLoginFailure()
        }
    }


    /** 登录相关接口 */
    private var loginRequestBean: LoginRequestBean? = null
    /**
     * Overwritten by each requestLogin, so only the latest caller gets login results.
     */
    private var loginCallback: IStandardLoginCallback? = null

    /** 获取登录验证码相关 */
    private var loginCodeCallback: IStandardLoginCodeCallback? = null

    /** 获取登录账号列表相关 */
    private var roleListRequestBean: LoginRoleListRequestBean? = null
    /**
     * Overwritten by each role-list request, so only the latest caller gets the role list.
     */
    private var roleListCallback: IStandardLoginRoleListCallback? = null
    private var smsCodeRequestBean: LoginSmsCodeRequestBean? = null

    /** 获取登录类型 */
    private var loginType = ""


    /** 验证码类型 */
    private var codeType = ""

    /** 页面类型 */
    private var pageType = ""

    /** 网络请求类型 */
    private val TYPE_ROLE_LIST: Int = 1//获取账号列表
    private val TYPE_CODE_SMS: Int = 2//获取登录验证码
    private val TYPE_CODE_IMAGE: Int = 3//获取登录图片验证码
    private val TYPE_LOGIN: Int = 4//登录
    /**
     * Holds the kind of the latest request, or -1 before any request. It selects the branch in
     * both iRsaPublicKeySuccess and iRsaPublicKeyFailure.
     */
    private var type: Int = -1

    private var preLoginId: String = ""
    /**
     * Returns false for every role; return true here for any role that should be blocked after
     * selection.
     */
    fun isInterceptSelectedRole_2(
        context: Context,
        selectedRole: StandardRoleBean
    ): Boolean {
        // 此处可设置需要拦截的角色
        return false
    }

}
