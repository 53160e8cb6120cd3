/*
 * Holds shared permission settings: the reason callback that PermissionActivity consults after a
 * refusal, and a show-tip flag. Each setter returns the same instance, so calls can be chained.
 */
package com.talvonia.permission

import com.talvonia.permission.callback.ApplyReasonCallBack
import java.io.Serializable

class PermissionConfig : Serializable {
    internal var applyReasonCallBack: ApplyReasonCallBack? = null
    internal var isShowTip: Boolean = true

    fun setApplyReasonCallBack(applyReasonCallBack: ApplyReasonCallBack?): PermissionConfig {
        this.applyReasonCallBack = applyReasonCallBack
        return this
    }

    fun setShowTip(isShowTip: Boolean): PermissionConfig {
        this.isShowTip = isShowTip
        return this
    }
}
