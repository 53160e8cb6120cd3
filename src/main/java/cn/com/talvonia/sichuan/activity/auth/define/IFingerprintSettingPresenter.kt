/*
 * The view starts a request through fingerprintSwitchSetting; the model reports back through the
 * success or failure method.
 */
package cn.com.talvonia.sichuan.activity.auth.define

import com.app.baseframework.base.mvp.define.ICtrlBase

interface IFingerprintSettingPresenter : ICtrlBase {


    fun fingerprintSwitchSetting(kqbz : String ,deviceId: String)

    fun fingerprintSwitchSettingSuccess()

    fun fingerprintSwitchSettingFailure()

}
