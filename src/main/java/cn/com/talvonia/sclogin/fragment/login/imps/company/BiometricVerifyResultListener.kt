/*
 * Receives fingerprint results for company login and routes them back to the fragment. A
 * successful scan sends the device ID, shxydm, summary, the "appFingerPrintLogin" string and
 * startType to the presenter. Cancelling, or dismissing the tip shown after too many failures,
 * returns focus to the nsrsbh field only when startType is 0.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.company

import cn.com.talvonia.smgauth.fingerprint.FingerpringUtil

import com.app.baseframework.util.DeviceIDUtil
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

class BiometricVerifyResultListener(
    val fragment: SCLoginCompanyFragment,
    private val shxydm: String?,
    private val summary: String?,
    val startType: Int
) : FingerpringUtil.IFingerprintResultListener {
    override fun iAuthSuccessed() {
        // fragment.activity!! throws if the fragment is detached when the scan succeeds.
        fragment.mPresenter.requestBiometricVerifyForCompany(
            DeviceIDUtil.getDeviceID(fragment.activity!!),
            shxydm,
            summary,
            "appFingerPrintLogin",
            startType
        )
    }

    override fun iCancel() {
        if (startType == 0) {
            fragment.nsrsbhRequestFocus()
        }
    }

    override fun iFailureTooMore() {
        val mTalvoniaAlertDialog = TalvoniaAlertDialog(
            fragment.activity,
            TalvoniaAlertDialog.TIP
        )
                .setConfrimText("确定")
                .setContent("指纹验证失败超过3次，请使用密码登录")
        mTalvoniaAlertDialog.setOnDismissListener(BiometricFailureDismissListener(this))
        mTalvoniaAlertDialog.show()
    }

    override fun iFailure(fingerPermitCountCurrent: Int) {}
}
