/*
 * When the too-many-fingerprint-failures dialog closes, focus returns to the fragment's nsrsbh
 * field, but only if verification started with type 0.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.company

import android.content.DialogInterface

internal class BiometricFailureDismissListener(private val listener: BiometricVerifyResultListener) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        if (listener.startType == 0) {
            listener.fragment.nsrsbhRequestFocus()
        }
    }
}
