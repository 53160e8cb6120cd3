/*
 * Callback handed to xyqd that starts the fragment's face flow.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.company

internal class ClickLoginBtnAgreementFaceCallback(private val action: ClickLoginBtnAgreementAction) :
    () -> Unit {
    override fun invoke() {
        action.fragment.face()
    }
}
