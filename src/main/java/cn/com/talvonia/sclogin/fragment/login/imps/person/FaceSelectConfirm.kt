/*
 * Handles confirmation in a FaceSelectDialog by starting the chosen face check for a personal
 * login, then closing the dialog. The selected value is a type string: FACE_TYPE_SCSW starts
 * FXCertUtil, FACE_TYPE_ZFB starts AliCertUtil and registers the login face on success, and
 * FACE_TYPE_WX passes a WeChat mini-program face type to the presenter.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.person

import android.text.TextUtils
import cn.com.talvonia.sclogin.common.cert.AliCertUtil
import cn.com.talvonia.sclogin.common.cert.FXCertUtil
import cn.com.talvonia.sclogin.common.dialog.FaceSelectDialog
import cn.com.talvonia.sclogin.common.dialog.OnPositiveButtonClick

class FaceSelectConfirm constructor(private val fragment: SCLoginPersonFragment,
                                    private val dialog: FaceSelectDialog
) : OnPositiveButtonClick {

    override fun onConfirm(t: Any) {
        // A non-String value throws ClassCastException, and an unmatched string only dismisses the
        // dialog.
        val type: String = t as String
        if (TextUtils.equals(type, "FACE_TYPE_SCSW")) {
            FXCertUtil(fragment.activity!!, fragment.mPresenter.ssoLoginTgc).startFXCert("personal");
        } else if (TextUtils.equals(type, "FACE_TYPE_ZFB")) {//支付宝人脸
            val aliCertUtil = AliCertUtil(
                    fragment.activity!!, fragment.mPresenter.ssoLoginTgc)
            aliCertUtil.startAliCert("personal", object : AliCertUtil.AliCertListener {
                override fun certSuccess() {
                    fragment.registerLoginFace()
                }
                override fun certFailure(errorCode: String?, message: String?) {
                }
            })
        } else if (TextUtils.equals(type, "FACE_TYPE_WX")) {//微信人脸
            fragment.mPresenter.anything("personal", "TYPE_ANYTHING_WECHAT_FACE_MINIPROGRAM")
        }
        dialog.dismiss()
    }
}
