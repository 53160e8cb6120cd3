/*
 * Turns fingerprint results into person-login steps: a pass sends the device ID, zjhm and a fixed
 * login type to the fragment's presenter, while a cancel or too many failures return focus to the
 * zjhm input.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.person

import cn.com.talvonia.smgauth.fingerprint.FingerpringUtil
import com.app.baseframework.util.DeviceIDUtil
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

class BiometricVerifyListener constructor(
        private val fragment: SCLoginPersonFragment,
        private val zjhm: String
) : FingerpringUtil.IFingerprintResultListener {
    override fun iAuthSuccessed() {
        // Needs the fragment attached, since activity!! throws otherwise.
        fragment.mPresenter.requestBiometricVerifyForPerson(DeviceIDUtil.getDeviceID(fragment.activity!!), zjhm, "appFingerPrintPersonLogin");
    }

    override fun iFailure(fingerPermitCountCurrent: Int) {}
    override fun iCancel() {
        fragment.zjhmRequestFocus()
    }

    override fun iFailureTooMore() {
        val dialog = TalvoniaAlertDialog(fragment.activity, TalvoniaAlertDialog.TIP)
                .setConfrimText("确定")
                .setContent("指纹验证失败超过3次，请使用密码登录")
        dialog.setOnDismissListener { fragment.zjhmRequestFocus() }
        dialog.show()
    }
}
