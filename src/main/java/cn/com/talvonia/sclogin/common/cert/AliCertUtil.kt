/*
 * Runs a face-verification flow through the Alipay verify SDK. startAliCert shows a loading dialog
 * and asks the server for cert info under the tag GET_ALI_CERT_INFO. onNetSuccess passes the
 * returned bean to startFace, which starts the SDK service with the bean's callUrl and bizNo. When
 * the SDK answers and a tgc is held, the result is confirmed with the server under
 * REQUEST_ALI_CERT_RESULT, and certSuccess fires when that request succeeds. Without a tgc, the
 * SDK's resultStatus decides the outcome. Network failures show an error dialog and report
 * certFailure.
 */
package cn.com.talvonia.sclogin.common.cert

import android.app.Activity
import android.os.Handler
import android.text.TextUtils

import cn.com.talvonia.sclogin.common.net.AppMvpBaseModel
import cn.com.talvonia.sclogin.common.net.SCLoginNetMethods
import cn.com.talvonia.sclogin.common.net.bean.CertInfoResponseBean

import com.alibaba.fastjson.JSONObject
import com.alipay.mobile.android.verify.sdk.ServiceFactory
import com.alipay.mobile.android.verify.sdk.interfaces.ICallback
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.StringUtil
import com.app.baseframework.view.dialog.ProgressDialog
import com.cn.talvonia.taxtemplatebase.view.TalvoniaAlertDialog

class AliCertUtil(private var activity: Activity, internal var tgc: String?) : AppMvpBaseModel() {

    internal var aliCertListener: AliCertListener? = null
    private var cardType: String? = null
    private var cardIdNumber: String? = null
    private var progressDialog: ProgressDialog? = null

    /**
     * Replaces any listener set earlier, including one set through setCertListener, even when the
     * argument is null.
     */
    fun startAliCert(loginType: String, aliCertListener: AliCertListener?) {
        this.aliCertListener = aliCertListener
        iShowLoading(true)
        SCLoginNetMethods.getAliCertInfo(
            "GET_ALI_CERT_INFO",
            loginType,
            tgc,
            this
        )
    }

    /**
     * Returns this so that the listener can be chained before startAliCert.
     */
    fun setCertListener(aliCertListener: AliCertListener): AliCertUtil {
        this.aliCertListener = aliCertListener
        return this
    }

    fun startFace(bean: CertInfoResponseBean?) {
        val map = JSONObject()
        map.put("url", bean?.callUrl)// 请从服务端获取
        map.put("certifyId", bean?.bizNo)// 请从服务端获取
        map.put("bizCode", "FACE_SDK")
        ServiceFactory.build()
            .startService(activity, map, object : ICallback {
                override fun onResponse(map: MutableMap<String, String>?) {
                    // With a non-empty tgc, the SDK's own resultStatus is ignored and the server's
                    // answer to the follow-up request decides.
                    if (!TextUtils.isEmpty(tgc)) {
                        iShowLoading(true)
                        SCLoginNetMethods.requestAliCertResult(
                            "REQUEST_ALI_CERT_RESULT",
                            tgc,
                            this@AliCertUtil
                        )
                    } else {
                        // Only a resultStatus equal to "9000" counts as success. Any other value,
                        // or a null map, reports certFailure with an empty code and message. The
                        // success callback is posted through a Handler bound to the current
                        // thread's looper.
                        if (StringUtil.equals(map?.get("resultStatus"), "9000")) {
                            Handler().post(Runnable {
                                aliCertListener?.certSuccess()
                            })
                        } else {
                            aliCertListener?.certFailure("", "")
                        }
                    }
                }
            })
    }

    /**
     * Loading is hidden for every tag before dispatching. An unknown tag does nothing further.
     */
    override fun onNetSuccess(tag: String?, result: Any?) {
        iShowLoading(false)
        if (tag == "GET_ALI_CERT_INFO") {
            if (result != null) {
                // The cast throws if a non-null result of another type arrives under this tag.
                val aliFaceSDKBean = result as CertInfoResponseBean
                startFace(aliFaceSDKBean)
            } else {
                showFailureDialog("获取芝麻信用信息失败")
                aliCertListener?.certFailure("", "获取芝麻信用信息失败")
            }
        } else if (tag == "REQUEST_ALI_CERT_RESULT") {
            aliCertListener?.certSuccess()
        }
    }

    override fun onNetFailure(tag: String?, ex: NetException?) {
        iShowLoading(false)
        if (tag == "GET_ALI_CERT_INFO") {
            showFailureDialog(ex?.msgInfo)
        } else if (tag == "REQUEST_ALI_CERT_RESULT") {
            showFailureDialog(ex?.msgInfo)
        }
        // certFailure runs for every failing tag, after the dialog for the known ones, and passes
        // the exception's code and message, which are null if ex is null.
        aliCertListener?.certFailure(ex?.msgCode, ex?.msgInfo)
    }

    /**
     * A null or empty error falls back to the generic network-error text.
     */
    private fun showFailureDialog(error: String?) {
        if (activity != null) {
            TalvoniaAlertDialog(activity!!, TalvoniaAlertDialog.ERROR)
                .setContent(
                    if (StringUtil.isEmpty(error)) "网络错误，请稍后再试" else error
                )
                .show()
        }
    }


    /**
     * Creates the dialog once and reuses it. Any exception thrown by construction, show or dismiss
     * is printed instead of propagating to the network callbacks.
     */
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
     * Callers should expect certFailure arguments that are empty or null, as the SDK and network
     * branches above show.
     */
    interface AliCertListener {
        fun certSuccess()
        fun certFailure(errorCode: String?, message: String?)
    }
}
