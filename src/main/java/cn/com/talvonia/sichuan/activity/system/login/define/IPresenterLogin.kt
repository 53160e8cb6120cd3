/*
 * Declares the callbacks that the login model reports to, a success and a failure for each
 * request. A failure carries a message and code that may be null or empty.
 */
package cn.com.talvonia.sichuan.activity.system.login.define

import cn.com.talvonia.sclogin.common.user.SCLoginRoleBean
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginUnFocusResponseBean
import cn.com.talvonia.sichuan.common.net.parser.bean.RsaPublicKeyBean
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean

interface IPresenterLogin {
    fun iRsaPublicKeySuccess(bean: RsaPublicKeyBean)
    fun iRsaPublicKeyFailure(message: String?, messageCode: String?)
    fun iLoginUnFocusSuccess(unFocusResponseBean: SCLoginUnFocusResponseBean)
    fun iLoginUnFocusFailure(message: String?, messageCode: String?)
    fun iLoginRoleListSuccess(roleList: ArrayList<SCLoginRoleBean>)
    fun iLoginRoleListFailure(message: String?, messageCode: String?)
    fun iSmsCodeSuccess()
    /**
     * ModelLoginImps reports SMS code request failures here, since no separate SMS failure
     * callback is declared.
     */
    fun iLoginCodeFailure(message: String?, messageCode: String?)
    /**
     * account is null when the LOGIN_OBJECT_RESULT request succeeds, because no body is parsed for
     * that tag.
     */
    fun iLoginSuccess(account: UserCommonBean?)
    fun iLoginFailure(message: String?, messageCode: String?)
    fun iImageCodeSuccess(imageUrl: String)
}
