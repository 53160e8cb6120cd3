/*
 * Drives a verification flow that opens a server-provided H5 page. startFXCert asks for cert info
 * under a tag that ends with the login type, so onNetSuccess can tell enterprise from personal and
 * open the URL through GStandardRouterUtil with a matching request code. The caller must forward
 * the page's activity result to onActivityResultFromCertH5, which asks the server for the outcome.
 * Only the success of that request reaches CertListener.certSuccess. Failures show an error dialog
 * but notify no listener.
 */
package cn.com.talvonia.sclogin.common.cert

import android.app.Activity
import android.content.Intent

import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil
import cn.com.talvonia.sclogin.common.constant.SCLoginConstantValue
import cn.com.talvonia.sclogin.common.net.AppMvpBaseModel
import cn.com.talvonia.sclogin.common.net.SCLoginNetMethods
import cn.com.talvonia.sclogin.common.net.bean.CertInfoResponseBean

import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.StringUtil
import com.app.baseframework.view.dialog.ProgressDialog
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

class FXCertUtil(private var activity: Activity, private var tgc: String?) : AppMvpBaseModel() {

    private var certListener: CertListener? = null
    private var progressDialog: ProgressDialog? = null


    /**
     * Example: loginType "personal" gives the tag "GET_FX_CERT_INFOpersonal". Any type other than
     * enterprise or personal matches no success branch, so only the loading dialog is hidden.
     */
    fun startFXCert(loginType: String) {
        iShowLoading(true)
        SCLoginNetMethods.getFXCertInfo(
            "GET_FX_CERT_INFO" + loginType,
            loginType,
            tgc,
            this
        )
    }

    fun setCertListener(certListener: CertListener): FXCertUtil {
        this.certListener = certListener
        return this
    }

    /**
     * requestCode, resultCode and data are not read. The server query is sent for any result the
     * caller forwards.
     */
    fun onActivityResultFromCertH5(requestCode: Int, resultCode: Int, data: Intent?) {
        iShowLoading(true)
        SCLoginNetMethods.requestFXCertResult(
            "REQUEST_FX_CERT_RESULT",
            tgc,
            this
        )
    }

    /**
     * enterprise and personal each map to their own request code, and any other type maps to 0.
     * The page opens only when the bean and its callUrl are non-null. Otherwise nothing happens
     * and no listener is called.
     */
    private fun requestUrlSuccess(loginType: String, bean: CertInfoResponseBean?) {
        var requestCode =
            if ("enterprise" == loginType) SCLoginConstantValue.ACTIVITY_REQUEST_CODE_COMPANY_FX_CERT
            else if ("personal" == loginType) SCLoginConstantValue.ACTIVITY_REQUEST_CODE_PERSON_FX_CERT else 0
        var url = bean?.callUrl
        if (bean != null && url != null && activity != null) {
            GStandardRouterUtil.openRouterForResult(activity!!, "实名验证", url, false, requestCode)
        }
    }


    override fun onNetSuccess(tag: String?, result: Any?) {
        this.iShowLoading(false)
        if (tag == "GET_FX_CERT_INFO" + "enterprise") {
            if (result != null) {
                this.requestUrlSuccess("enterprise", result as CertInfoResponseBean?)
            } else {
                // An empty error makes showFailureDialog use its generic network-error text.
                this.showFailureDialog("")
            }
        } else if (tag == "GET_FX_CERT_INFO" + "personal") {
            if (result != null) {
                this.requestUrlSuccess("personal", result as CertInfoResponseBean?)
            } else {
                this.showFailureDialog("")
            }
        } else if (tag == "REQUEST_FX_CERT_RESULT") {
            this.certListener?.certSuccess()
        }
    }

    /**
     * Unlike the success path, no listener is called here, so the caller only sees the dialog.
     */
    override fun onNetFailure(tag: String?, ex: NetException?) {
        this.iShowLoading(false)
        // the info request tag carries the login type as suffix
        if (tag?.startsWith("GET_FX_CERT_INFO") == true) {
            this.showFailureDialog(ex?.msgInfo)
        } else if (tag == "REQUEST_FX_CERT_RESULT") {
            this.showFailureDialog(ex?.msgInfo)
        }
    }

    private fun showFailureDialog(error: String?) {
        if (activity != null) {
            TalvoniaAlertDialog(activity, TalvoniaAlertDialog.ERROR)
                .setContent(
                    if (StringUtil.isEmpty(error)) "网络错误，请稍后再试" else error
                )
                .show()
        }
    }

    fun iShowLoading(isShow: Boolean) {
        try {
            if (progressDialog == null) {
                progressDialog = ProgressDialog(activity)
            }
            if (progressDialog == null) {
                return
            }
            if (isShow) {
                progressDialog!!.show()
            } else {
                progressDialog!!.dismiss()
            }
        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * As a fun interface it can be passed as a Kotlin lambda to setCertListener.
     */
    fun interface CertListener {
        fun certSuccess()
    }
}
