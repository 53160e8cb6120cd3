/*
 * Shows a non-cancelable privacy consent dialog built from a PrivacyPolicyBean passed in the
 * fragment arguments. The companion show stores the bean in the arguments, puts the agree and
 * disagree listeners on the instance, and commits the fragment. onStart sets the window width to
 * 85% of the display. onViewCreated fills in the title, the buttons and the body, then makes the
 * first occurrence of each highlight phrase a colored clickable link. The privacy link opens
 * TaxWebView, and the user agreement link goes through GStandardRouterUtil.
 */
package cn.com.talvonia.gstandard.fragment.privatepolicy

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import cn.com.talvonia.gstandard.R
import cn.com.talvonia.gstandard.common.init.GStandardManager
import cn.com.talvonia.gstandard.common.init.bean.PrivacyPolicyBean
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebView

/**=================================================================
 * @explain: 隐私弹框
 ==================================================================*/
class PrivacyPolicyDialog : DialogFragment() {

    /**
     * Set only by the companion show. It is called after the dialog dismisses on a confirm click;
     * when null, the click only dismisses.
     */
    private var agreeListener: View.OnClickListener? = null
    private var disagreeListener: View.OnClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set in onCreate, before the dialog is built.
        setStyle(STYLE_NORMAL, R.style.dialog_background_transparent)
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val displayMetrics = DisplayMetrics()
            activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
            // A 1080 px wide display gives (1080 * 0.85).toInt() = 918 px, and the height wraps
            // the content. With no activity the metrics stay zero, so the width becomes 0.
            dialog.window?.setLayout((displayMetrics.widthPixels * 0.85).toInt(), ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_privacy_policy, container)
        // The title feature must be requested before the dialog's content is set.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val arguments = arguments
        // Without arguments there is no bean, so the dialog closes itself at once.
        if (arguments == null) {
            this.dismissAllowingStateLoss()
            return
        }
        // Cast straight to a non-null bean, so it fails if nothing was stored under
        // PRIVACY_POLICY_BEAN.
        val privacyPolicyBean: PrivacyPolicyBean =
            arguments.getSerializable(PRIVACY_POLICY_BEAN) as PrivacyPolicyBean

        val privacyPolicyStr: String = privacyPolicyBean.privacyPolicyStr

        val privacyPolicyHighLightStr: String? = privacyPolicyBean.privacyPolicyHighLightStr
        val userAgreementHighLightStr: String? = privacyPolicyBean.userAgreementHighLightStr

        requireView().findViewById<TextView>(R.id.tv_title).text = privacyPolicyBean.title

        // Both buttons dismiss first and then call their listener with the clicked button.
        requireView().findViewById<Button>(R.id.btn_cancel).text = privacyPolicyBean.disagreeText
        requireView().findViewById<Button>(R.id.btn_cancel).setOnClickListener {
            dismissAllowingStateLoss()
            disagreeListener?.onClick(it)
        }
        requireView().findViewById<Button>(R.id.btn_confirm).text = privacyPolicyBean.agreeText
        requireView().findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            dismissAllowingStateLoss()
            agreeListener?.onClick(it)
        }
        // Without LinkMovementMethod, ClickableSpan taps are not delivered. The plain text is set
        // first so the body shows even when no phrase matches.
        requireView().findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.tv_content).text = privacyPolicyStr

        // Plain text stays when both phrases are null or empty.
        if (privacyPolicyHighLightStr.isNullOrEmpty() && userAgreementHighLightStr.isNullOrEmpty()) return

        // Matched ranges, used only to decide whether the spanned text replaces the plain text.
        var aPrivacy: Pair<Int, Int>? = null
        var aUserAgreement: Pair<Int, Int>? = null

        val ssb = SpannableStringBuilder(privacyPolicyStr)
        if (privacyPolicyHighLightStr != null) {
            //得到要更改的字符串在整个字符串中的位置
            val start = privacyPolicyStr.indexOf(privacyPolicyHighLightStr)
            if (start != -1) {
                val end = start + privacyPolicyHighLightStr.length
                ssb.setSpan(object : ClickableSpan() {
                    override fun onClick(view: View) {

                        val bundle = Bundle()
                        // A non-empty online config value for "Privacy_Policy" wins. Otherwise the
                        // bean's URL is used, and it is asserted non-null.
                        val privacyOnline = GStandardManager.getOnlineConfigByKey("Privacy_Policy")
                        bundle.putString("url", privacyOnline.ifEmpty { privacyPolicyBean.privacyPolicyHighLightUrl!! })
                        bundle.putString("title", privacyPolicyBean.privacyPolicyWebTitle)
                        val intent = Intent(view.context, TaxWebView::class.java)
                        intent.putExtras(bundle)
                        view.context.startActivity(intent)

                    }
                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                // The same range is colored with colorPrimaryStandard; activity!! needs the
                // fragment attached.
                ssb.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.colorPrimaryStandard
                        )
                    ), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                aPrivacy = start to end
            }
        }

        if (userAgreementHighLightStr != null) {
            //得到要更改的字符串在整个字符串中的位置
            val start = privacyPolicyStr.indexOf(userAgreementHighLightStr)
            if (start != -1) {
                val end = start + userAgreementHighLightStr.length
                ssb.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // Passes the web title, the "User_Agreement" key, the bean's URL (asserted
                        // non-null) and false to the router, which decides how they are used.
                        GStandardRouterUtil.openRouterOnlineParams(
                            activity!!,
                            privacyPolicyBean.userAHighLightWebTitle,
                            "User_Agreement",
                            privacyPolicyBean.userAgreementHighLightUrl!!,
                            false
                        )
                    }

                }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                ssb.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            activity!!,
                            R.color.colorPrimaryStandard
                        )
                    ), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )

                aUserAgreement = start to end
            }

        }

        // If neither phrase was found, the plain text set earlier stays.
        if (aPrivacy == null && aUserAgreement == null) return
        requireView().findViewById<TextView>(R.id.tv_content).text = ssb
    }

    /**
     * Commits with commitAllowingStateLoss, so showing after state is saved does not throw. Such a
     * dialog may then be lost on restore.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        val beginTransaction = manager.beginTransaction()
        beginTransaction.add(this, tag)
        beginTransaction.commitAllowingStateLoss()
    }

    companion object {

        private const val PRIVACY_POLICY_BEAN = "privacy_policy_bean"
        fun show(
            activity: FragmentActivity,
            privacyPolicyBean: PrivacyPolicyBean,
            agreeListener: View.OnClickListener? = null,
            disagreeListener: View.OnClickListener? = null,
        ) {
            val privacyPolicyDialog = PrivacyPolicyDialog()
            // Back presses and outside taps do not close it, so only the buttons or missing
            // arguments dismiss it.
            privacyPolicyDialog.isCancelable = false
            val bundle = Bundle()
            // The bean travels through the Bundle as a Serializable, and onViewCreated reads it
            // back under the same key.
            bundle.putSerializable(PRIVACY_POLICY_BEAN, privacyPolicyBean)
            privacyPolicyDialog.arguments = bundle

            // The listeners are set on the instance before it is committed, so they are in place
            // when the buttons are wired.
            privacyPolicyDialog.disagreeListener = disagreeListener
            privacyPolicyDialog.agreeListener = agreeListener

            // Uses the simple class name as the tag. Nothing checks for an existing instance, so
            // calling it twice adds two dialogs.
            privacyPolicyDialog.show(
                activity.supportFragmentManager,
                PrivacyPolicyDialog::class.java.simpleName
            )


        }
    }
}
