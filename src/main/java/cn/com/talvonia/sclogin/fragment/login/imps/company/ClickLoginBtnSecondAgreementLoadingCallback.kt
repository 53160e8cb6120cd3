/*
 * Callback given to xyqd by the second agreement action that toggles the fragment's loading
 * indicator.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.company

internal class ClickLoginBtnSecondAgreementLoadingCallback(private val action: ClickLoginBtnSecondAgreementAction) :
    (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        action.fragment.iShowLoading(show)
    }
}
