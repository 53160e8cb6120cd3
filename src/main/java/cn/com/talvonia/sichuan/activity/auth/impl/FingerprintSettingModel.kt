/*
 * Sends the fingerprint switch request through NetMethods with itself as the listener, and
 * forwards the network outcome to the presenter given at construction. The tag and response data
 * are ignored, so any reply that reaches onNetSuccess counts as success and any NetException path
 * as failure, with no detail passed on.
 */
package cn.com.talvonia.sichuan.activity.auth.impl

import cn.com.talvonia.sichuan.activity.auth.define.IFingerprintSettingModel
import cn.com.talvonia.sichuan.activity.auth.define.IFingerprintSettingPresenter
import cn.com.talvonia.sclogin.common.net.AppMvpBaseModel
import cn.com.talvonia.sichuan.common.net.NetMethods

import com.app.baseframework.net.bean.NetException

class FingerprintSettingModel : AppMvpBaseModel, IFingerprintSettingModel {

    private val presenter : IFingerprintSettingPresenter

    constructor(presenter: IFingerprintSettingPresenter) : super() {
        this.presenter = presenter
    }

    override fun onNetSuccess(tag: String?, data: Any?) {
        presenter.fingerprintSwitchSettingSuccess()
    }

    override fun onNetFailure(tag: String?, e: NetException?) {
        presenter.fingerprintSwitchSettingFailure()
    }

    /**
     * kqbz is passed on unchanged; the activity sends "Y" to enable and "N" to disable.
     */
    override fun fingerprintSwitchSetting(kqbz: String, deviceId: String) {
        NetMethods.fingerprintSwitchSetting(kqbz,deviceId,this)
    }
}
