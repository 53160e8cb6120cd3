/*
 * Handles the confirm button of the face-type selection dialog by starting the verification flow
 * that matches the chosen string, each with "enterprise", then dismissing the dialog.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.company

import android.text.TextUtils

import cn.com.talvonia.sclogin.common.cert.AliCertUtil
import cn.com.talvonia.sclogin.common.cert.FXCertUtil
import cn.com.talvonia.sclogin.common.dialog.FaceSelectDialog
import cn.com.talvonia.sclogin.common.dialog.OnPositiveButtonClick

class FaceSelectConfirmListener(val fragment: SCLoginCompanyFragment,
                                private val dialog: FaceSelectDialog): OnPositiveButtonClick {
    override fun onConfirm(result: Any?) {
        // The result must be a String or null, or this cast throws; a value matching none of the
        // three constants starts nothing, yet the dialog is still dismissed.
        val chooseType = result as String?
        if (TextUtils.equals(chooseType, "FACE_TYPE_SCSW")) {
            FXCertUtil(fragment.activity!!, fragment.mPresenter.ssoLoginTgc)
                    .startFXCert("enterprise")
        } else if (TextUtils.equals(chooseType, "FACE_TYPE_ZFB")) {
            // Only this branch registers a result listener, so a successful certification leads on
            // to the fragment's face-login submit.
            AliCertUtil(fragment.activity!!, fragment.mPresenter.ssoLoginTgc)
                    .startAliCert("enterprise", AliCertResultListener(this))
        } else if (TextUtils.equals(chooseType, "FACE_TYPE_WX")) {
            fragment.mPresenter.anything(
                "enterprise",
                "TYPE_ANYTHING_WECHAT_FACE_MINIPROGRAM"
            )
        }
        dialog.dismiss()
    }
}
