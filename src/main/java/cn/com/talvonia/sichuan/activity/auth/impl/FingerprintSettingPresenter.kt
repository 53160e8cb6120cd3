/*
 * Sits between the fingerprint settings screen and its model: it shows a loading indicator, hands
 * the request to the model, and when the model answers hides the indicator and forwards the result
 * to the screen. The view is held weakly so a pending request doesn't keep a closed screen alive;
 * results arriving after it is gone are dropped.
 */
package cn.com.talvonia.sichuan.activity.auth.impl

import cn.com.talvonia.sichuan.activity.auth.define.IFingerprintSettingModel
import cn.com.talvonia.sichuan.activity.auth.define.IFingerprintSettingPresenter
import cn.com.talvonia.sichuan.activity.auth.define.IFingerprintSettingView

import com.app.baseframework.base.mvp.imp.SYBaseController

import java.lang.ref.WeakReference

class FingerprintSettingPresenter : SYBaseController, IFingerprintSettingPresenter {

    private var mModel : IFingerprintSettingModel
    private var mView : WeakReference<IFingerprintSettingView>

    constructor(view : IFingerprintSettingView){
        mView = WeakReference(view)
        mModel = FingerprintSettingModel(this)
    }

    override fun fingerprintSwitchSetting(kqbz: String, deviceId: String) {
        // The !! throws if the screen has already been collected, unlike the null-tolerant result
        // callbacks below.
        mView.get()!!.iShowLoading(true)
        mModel.fingerprintSwitchSetting(kqbz, deviceId)
    }

    override fun fingerprintSwitchSettingSuccess() {
        mView.get()?.let {
            it.iShowLoading(false)
            it.fingerprintSwitchSettingSuccess()
        }
    }

    override fun fingerprintSwitchSettingFailure() {
        mView.get()?.let {
            it.iShowLoading(false)
            it.fingerprintSwitchSettingFailure()
        }
    }
}
