/*
 * View contract for the phone-change screen: set up its widgets and show each request's success or
 * failure message.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.resetphone.define

import com.app.baseframework.base.mvp.define.IViewBase

interface IResetPhoneView : IViewBase {
    fun initview()
    fun resetPhoneOrCodeSuccess()
    fun resetPhoneOrCodeFailure(message: String)
    fun getCaptchCodeSuccess()
    fun getCaptchCodeFailure(message: String)
}
