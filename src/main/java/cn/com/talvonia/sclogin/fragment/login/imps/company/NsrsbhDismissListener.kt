/*
 * Puts focus back on the fragment's nsrsbh field after the invalid-input tip closes.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.company

import android.content.DialogInterface

internal class NsrsbhDismissListener(private val listener: EditTextFocusChangeListener) :
    DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        listener.fragment.nsrsbhRequestFocus()
    }
}
