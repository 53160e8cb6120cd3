/*
 * Callbacks the presenter uses to hand the switch request's result to the screen.
 */
package cn.com.talvonia.sichuan.activity.auth.define

import com.app.baseframework.base.mvp.define.IViewBase

interface IFingerprintSettingView : IViewBase  {


    fun fingerprintSwitchSettingSuccess()

    fun fingerprintSwitchSettingFailure()
}
