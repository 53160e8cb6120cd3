/*
 * Declares the five requests a login model can start. Each returns nothing, and in ModelLoginImps
 * the outcome arrives later through an IPresenterLogin callback.
 */
package cn.com.talvonia.sichuan.activity.system.login.define

import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginRequestBean
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginRoleListRequestBean
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginSmsCodeRequestBean

interface IModelLogin {
    fun iRequestRsaPublicKey()
    fun iRequestUnFocus(unFocusText: String, loginType: String, sso_login_tgc: String)
    fun iRequestLoginRoleList(requestBean: SCLoginRoleListRequestBean, sso_login_tgc: String)
    fun iRequestSmsCode(requestBean: SCLoginSmsCodeRequestBean, sso_login_tgc: String, loginType: String, sceneType: String, isCompanyMuti: Boolean)
    /**
     * solutionId and loginType together pick the engine name that ModelLoginImps passes as the
     * request tag.
     */
    fun iRequestLogin(requestBean: SCLoginRequestBean, sso_login_tgc: String, loginType: String, sceneType: String, solutionId: String, isRegisted: Boolean)
}
