/*
 * Callback given to xyqd by the second agreement action that starts the fragment's face flow.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.company

internal class ClickLoginBtnSecondAgreementFaceCallback(private val action: ClickLoginBtnSecondAgreementAction) :
    () -> Unit {
    override fun invoke() {
        action.fragment.face()
    }
}
