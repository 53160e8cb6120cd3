/*
 * Callbacks a login view implements to receive results: a captcha image URL, a role list, login
 * completion and count-down visibility.
 */
package cn.com.talvonia.gstandard.fragment.login.define

import cn.com.talvonia.gstandard.common.user.StandardRoleBean
import cn.com.talvonia.gstandard.fragment.login.bean.LoginRoleListRequestBean

import com.app.baseframework.base.mvp.define.IViewBase

import java.util.ArrayList

interface IViewStandardLogin : IViewBase {
    /**
     * 成功获取到图形验证码的处理
     */
    fun getImageCaptchCodeSuccess(capCodeUrl: String)

    /**
     * The request bean is handed back together with the role list it produced.
     */
    fun requestLoginRoleListSuccess(
        bean: LoginRoleListRequestBean,
        loginRoleListBeans: ArrayList<StandardRoleBean>
    )

    fun loginSuccessActivityResult()

    /**
     * true shows the count-down; false hides it.
     */
    fun iShowCountDown(show: Boolean)

}
