package cn.com.talvonia.gstandard.demo.activity.login.define

import cn.com.talvonia.gstandard.common.user.StandardRoleBean
import cn.com.talvonia.sclogin.demo.common.user.bean.DemoAccountBean
import java.util.ArrayList

/**
 * Demo登录约定接口
 *
 */
interface IPresenterLoginDemo {

    /**
     *  根据AppId获取加密公钥成功
     */
    fun iRsaPublicKeySuccess()

    /**
     *  根据AppId获取加密公钥失败
     */
    fun iRsaPublicKeyFailure(message: String)

    /**
     * 获取图形验证码成功
     */
    fun iImageCodeSuccess(imageUrl: String)

    /**
     * 获取短信验证码成功
     */
    fun iSmsCodeSuccess()

    /**
     * 获取验证码失败
     */
    fun iLoginCodeFailure(message: String)

    /**
     * 登录应用清单接口成功:@param roleList
     */
    fun iLoginRoleListSuccess(roleList: ArrayList<StandardRoleBean>)

    /**
     * 登录应用清单接口失败:@param message
     */
    fun iLoginRoleListFailure(message: String)

    /**
     * 登录成功
     */
    fun iLoginSuccess(account: DemoAccountBean)

    /**
     * 登录失败
     */
    fun iLoginFailure(message: String)

}
