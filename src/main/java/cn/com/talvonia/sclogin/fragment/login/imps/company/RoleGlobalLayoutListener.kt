/*
 * Waits for the role field's layout, then unregisters itself so it fires only once and plays the
 * role show animation. It reaches the fragment through the password-field listener that registered
 * it.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.company

import android.view.ViewTreeObserver

import cn.com.talvonia.gstandard.common.view.EditTextUnSelectable
import cn.com.talvonia.sclogin.R

class RoleGlobalLayoutListener(private val listener: InitEditTextGlobalLayoutListener) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        listener.fragment.view!!
            .findViewById<EditTextUnSelectable>(R.id.et_login_role)
            .viewTreeObserver
            .removeOnGlobalLayoutListener(
                this
            )
        listener.fragment.showHideRoleAnim(true)
    }
}
