/*
 * Makes the same xyqd call as the first login-button agreement action, with "03" and role fields
 * that are null when no role is selected, but wires its own callbacks.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.company

import cn.com.talvonia.sclogin.fragment.login.util.xyqd

internal class ClickLoginBtnSecondAgreementAction(val fragment: SCLoginCompanyFragment) :
    () -> Unit {
    override fun invoke() {
        xyqd(
            fragment.agreementUtil,
            fragment.mContext!!,
            fragment.mPresenter.ssoLoginTgc,
            fragment.currentSelectedRole?.bsrType,
            fragment.currentSelectedRole?.bdgxId,
            "03",
            ClickLoginBtnSecondAgreementLoadingCallback(this),
            ClickLoginBtnSecondAgreementFaceCallback(this)
        )
    }
}
