/*
 * Passes the fragment's tgc, the selected role's fields (null when no role is selected) and "03"
 * to xyqd, with callbacks that toggle loading and start face verification.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.company

import cn.com.talvonia.sclogin.fragment.login.util.xyqd

internal class ClickLoginBtnAgreementAction(val fragment: SCLoginCompanyFragment) :
    () -> Unit {
    override fun invoke() {
        xyqd(
            fragment.agreementUtil,
            fragment.mContext!!,
            fragment.mPresenter.ssoLoginTgc,
            fragment.currentSelectedRole?.bsrType,
            fragment.currentSelectedRole?.bdgxId,
            "03",
            ClickLoginBtnAgreementLoadingCallback(this),
            ClickLoginBtnAgreementFaceCallback(this)
        )
    }
}
