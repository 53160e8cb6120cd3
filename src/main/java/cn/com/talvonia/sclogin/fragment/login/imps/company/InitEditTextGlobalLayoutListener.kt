/*
 * Runs once after the password field's layout. It unregisters itself, plays the password show
 * animation only if the field was not measured before, and marks it measured. When a role field
 * exists, it then waits for that field's layout so the role animation can play too.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.company

import android.view.ViewTreeObserver

import cn.com.talvonia.gstandard.common.view.EditTextUnSelectable
import cn.com.talvonia.gstandard.common.view.EditTextWithDeleteUnSelectable
import cn.com.talvonia.sclogin.R

class InitEditTextGlobalLayoutListener(val fragment: SCLoginCompanyFragment) :
    ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        fragment.view!!.findViewById<EditTextWithDeleteUnSelectable>(R.id.et_login_password).viewTreeObserver.removeOnGlobalLayoutListener(
            this
        )
        if (!fragment.isPwdViewMeasured) {
            fragment.showHidePwdAnim(true)
        }
        fragment.isPwdViewMeasured = true
        if (fragment.view!!.findViewById<EditTextUnSelectable>(R.id.et_login_role) != null) {
            fragment.view!!.findViewById<EditTextUnSelectable>(R.id.et_login_role)
                .viewTreeObserver.addOnGlobalLayoutListener(RoleGlobalLayoutListener(this))
        }
    }
}
