/*
 * Relays between the phone-change screen and ResetPhoneModel. Requests go down to the model, and
 * the model's Success and Failure calls reach the view after its loading indicator is hidden. The
 * view is held through a WeakReference, so once it has been collected, results are dropped.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.resetphone.imp

import cn.com.talvonia.sichuan.activity.accountinfo.resetphone.define.IResetPhoneModel
import cn.com.talvonia.sichuan.activity.accountinfo.resetphone.define.IResetPhonePresenter
import cn.com.talvonia.sichuan.activity.accountinfo.resetphone.define.IResetPhoneView

import com.app.baseframework.base.mvp.imp.SYBaseController

import java.lang.ref.WeakReference

class ResetPhonePresenter(view: IResetPhoneView) : SYBaseController(), IResetPhonePresenter {
    private val mView: WeakReference<IResetPhoneView>
    private val mModel: IResetPhoneModel

    init {
        mView = WeakReference(view)
        mModel = ResetPhoneModel(this)
    }

    override fun resetPhoneOrCode(mobile: String, code: String) {
        mModel.resetPhoneOrCode(mobile, code)
    }

    override fun resetPhoneOrCodeSuccess() {
        val iview = mView.get()
        iview?.iShowLoading(false)
        if (mView.get() != null) mView.get()!!.resetPhoneOrCodeSuccess()
    }

    override fun resetPhoneOrCodeFailure(message: String) {
        val iview = mView.get()
        iview?.iShowLoading(false)
        if (mView.get() != null) mView.get()!!.resetPhoneOrCodeFailure(message)
    }

    override fun getCaptchCode(phone: String, code: String) {
        // Accepts only 11-character strings starting with "1". "10000000000" passes, while
        // "1000000000" (10 characters) or "20000000000" gets the toast and no request is sent.
        // Characters after the first are not checked.
        if (!(phone.length == 11 && phone.startsWith("1"))) {
            val iview = mView.get()
            iview?.iShowToast("请输入正确手机号。")
            return
        }
        val iview = mView.get()
        iview?.iShowLoading(true)
        mModel.getCaptchCode(phone)
    }

    override fun getCaptchCodeSuccess() {
        val iview = mView.get()
        iview?.iShowLoading(false)
        if (mView.get() != null) mView.get()!!.getCaptchCodeSuccess()
    }

    override fun getCaptchCodeFailure(message: String) {
        val iview = mView.get()
        iview?.iShowLoading(false)
        if (mView.get() != null) mView.get()!!.getCaptchCodeFailure(message)
    }
}
