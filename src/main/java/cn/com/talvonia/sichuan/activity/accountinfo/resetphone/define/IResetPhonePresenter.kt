/*
 * Presenter contract for changing the phone number: the view calls the request methods, and the
 * model reports back through the matching Success and Failure methods.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.resetphone.define

import com.app.baseframework.base.mvp.define.ICtrlBase

interface IResetPhonePresenter : ICtrlBase {
    fun resetPhoneOrCode(mobile: String, code: String)
    fun resetPhoneOrCodeSuccess()
    fun resetPhoneOrCodeFailure(message: String)
    fun getCaptchCode(phone: String, code: String)
    fun getCaptchCodeSuccess()
    fun getCaptchCodeFailure(message: String)
}
