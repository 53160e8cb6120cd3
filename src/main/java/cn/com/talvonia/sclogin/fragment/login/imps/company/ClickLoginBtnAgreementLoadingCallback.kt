/*
 * Callback handed to xyqd that shows or hides the fragment's loading indicator.
 */
package cn.com.talvonia.sclogin.fragment.login.imps.company

internal class ClickLoginBtnAgreementLoadingCallback(private val action: ClickLoginBtnAgreementAction) :
    (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        action.fragment.iShowLoading(show)
    }
}
