/*
 * Dialog base whose show resets mDismissed, sets mShownByMe and adds itself to the manager in its
 * own transaction.
 */
package com.app.baseframework.view.dialog

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

open class BaseDialogFragment : DialogFragment() {

    var mDismissed = false
    var mShownByMe = false

    override fun show(manager: FragmentManager, tag: String?) {
        mDismissed = false
        mShownByMe = true
        val ft = manager.beginTransaction()
        ft.add(this, tag)
        // Unlike commit, this does not throw when the manager's state is already saved.
        ft.commitAllowingStateLoss()
    }

}
