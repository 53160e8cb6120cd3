package cn.com.talvonia.gstandard.fragment.login.define

import android.content.Context
import cn.com.talvonia.gstandard.common.user.StandardRoleBean
import cn.com.talvonia.gstandard.common.xyqd.GstandardAgreementUtil2
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRequestBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRoleListRequestBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginSmsCodeRequestBean

/**
 * 标准登录页 控制层：请求交给配置的登录路由（config.router.loginRequest）实现
 */
interface IPresenterStandardLogin {
    /**
     * 请求短信验证码（"sms"）或图形验证码（"image"）
     */
    fun requestLoginCode(loginType: String, codeType: String, smsCodeRequestBean: LoginSmsCodeRequestBean?)

    /**
     * 请求账号下的身份列表
     */
    fun requestLoginRoleList(loginType: String, roleListRequestBean: LoginRoleListRequestBean)

    /**
     * 是否拦截选中的身份
     */
    fun isInterceptSelectedRole(context: Context?, roleBean: StandardRoleBean): Boolean

    /**
     * 登录模块内跳转（注册、忘记密码等）
     */
    fun loginPageOtherRouter(loginType: String, routerType: String, title: String, context: Context?)

    /**
     * 先处理协议签订，完成后登录
     */
    fun onXyqdEvent(context: Context?, xyqdUtil: GstandardAgreementUtil2, loginType: String, loginRequestBean: LoginRequestBean)

    /**
     * 登录后续页面（如认证、设置密码）返回成功：完成登录
     */
    fun loginSuccessActivityResult()
}
