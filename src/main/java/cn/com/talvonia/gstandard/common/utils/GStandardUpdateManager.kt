/*
 * Checks the server for a newer app version and reports the result to one stored listener.
 * checkUpdate can show a ProgressDialog and then calls requestUpdate, which posts an AES-encrypted
 * JSON body with the version name, version code, platform and appId. On success, update parses the
 * reply and calls iUpdate. The dialog and the listener are both single fields on this object,
 * shared by every caller. The listener must therefore be set before the response arrives, and a
 * later setter replaces an earlier one. A failure shows a toast only when loading was requested.
 */
package cn.com.talvonia.gstandard.common.utils

import android.content.Context

import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue

import com.app.baseframework.net.NetRequest
import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.RequestMethod
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.ApkUtil
import com.app.baseframework.util.crypt.AESCrypt
import com.app.baseframework.view.dialog.ProgressDialog
import com.app.baseframework.view.toast.ToastTools

import org.json.JSONException
import org.json.JSONObject

/**
 * Description : APP升级管理
 */
object GStandardUpdateManager {
    /**
     * Created lazily when shown and cleared when dismissed, so the next check builds a new dialog
     * from its own context.
     */
    private var progressDialog: ProgressDialog? = null

    //---------------------iCheckUpdateListener------------------------
    private var iCheckUpdateListener: ICheckUpdateListener? = null

    /**
     * APP升级监听
     *
     * @param iCheckUpdateListener 监听
     */
    fun setICheckUpdateListener(iCheckUpdateListener: ICheckUpdateListener?): GStandardUpdateManager? {
        this.iCheckUpdateListener = iCheckUpdateListener
        // Returns this so the call can be chained straight into checkUpdate.
        return this
    }

    fun checkUpdate(): GStandardUpdateManager? {
        // Runs without a dialog, and failures stay silent.
        return checkUpdate(false, null)
    }

    fun checkUpdate(isNeedLoading: Boolean, context: Context?): GStandardUpdateManager? {
        // The lock covers only starting the request, because the callbacks run later outside it.
        synchronized(this) {
            iShowLoading(context, isNeedLoading, true)
            requestUpdate("", object : INetResultListener {
                override fun iResultStart(s: String?) {}
                override fun iResultSuccess(netResponse: NetResponse<*>?, s: String?) {
                    // The dialog is dismissed before parsing, so it closes even when parsing
                    // fails.
                    iShowLoading(context, isNeedLoading, false)
                    update(netResponse, isNeedLoading)
                }

                override fun iResultFailure(netException: NetException?, s: String?) {
                    iShowLoading(context, isNeedLoading, false)
                    if (isNeedLoading) {
                        // The toast shows only for checks started with loading, matching the
                        // visible dialog.
                        ToastTools.showToast(netException?.msgInfo)
                    }
                }
            })
        }
        return this
    }

    /**
     * 展示等待框
     *
     * @param isNeedLoading 是否需要展示等待框
     */
    private fun iShowLoading(context: Context?, isNeedLoading: Boolean, isShow: Boolean) {
        if (isNeedLoading) {
            try {
                if (progressDialog == null) {
                    // With a null context the dialog stays null, and both show and dismiss do
                    // nothing.
                    progressDialog = if (context != null) {
                        ProgressDialog(context)
                    } else {
                        null
                    }
                }
                if (isShow) {
                    progressDialog?.show()
                } else {
                    progressDialog?.dismiss()
                    // Cleared after dismissing so no dialog tied to an old context is reused.
                    progressDialog = null
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Treats result.toString() as JSON and needs "success" true and a "data" object. Missing
     * fields default to false or "". For example, {"success":true,"data":{"update":true}} gives
     * iUpdate(true, false, "", "", ""). Any parse exception is caught, and the listener is then
     * not called.
     */
    private fun update(netResponse: NetResponse<*>?, isNeedLoading: Boolean) {
        try {
            if (null != netResponse) {
                if (null != netResponse.result) {
                    val data = netResponse.result.toString()

                    //json
                    val jsonObject = JSONObject(data)

                    //接口是否调用成功了
                    val isSuccess = jsonObject.has("success") && jsonObject.getBoolean("success")
                    if (isSuccess) {
                        //业务判断
                        if (jsonObject.has("data")) {
                            val dataJson = jsonObject.getJSONObject("data")

                            //是否有新版本
                            val isUpdate = if (dataJson.has("update")) dataJson.getBoolean("update") else false
                            //是否强制升级
                            val isForceUpdate = if (dataJson.has("force")) dataJson.getBoolean("force") else false
                            //升级地址
                            val updateUrl = if (dataJson.has("downloadUrl")) dataJson.optString("downloadUrl", "") else ""
                            //升级描述
                            val updateInstructions = if (dataJson.has("updateInstructions")) dataJson.optString("updateInstructions", "") else ""
                            //升级版本号
                            val updateVersion = if (dataJson.has("updateVersion")) dataJson.optString("updateVersion", "") else ""
                            // Without a listener, the parsed result is dropped.
                            if (null != iCheckUpdateListener) {
                                iCheckUpdateListener!!.iUpdate(isUpdate, isForceUpdate, updateVersion, updateUrl, updateInstructions)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * 请求升级
     */
    fun requestUpdate(tag: String, netResultListener: INetResultListener) {
        // Builds an asynchronous POST to the version-update endpoint under the configured base
        // URL.
        val netRequest = NetRequest.obtain()
        netRequest.requestMethod = RequestMethod.Post
        netRequest.baseUrl = GStandardConstantValue.EnvironmUrl.getSmgBaseUrl()
        netRequest.methodUrl = GStandardConstantValue.EnvironmUrl.getMethodUrlVersionUpdate()
        netRequest.clazz = null
        netRequest.tag = tag

        //请求header
        netRequest.addHeaderParam("accept", "application/json")
        netRequest.addHeaderParam("Content-Type", "application/json;charset=UTF-8")
        //请求params
        try {
            // The body is the encrypted checkData JSON. If encryption throws, the exception is
            // only printed, and the request is still sent without this assignment.
            netRequest.body = AESCrypt.getInstance().encrypt("AES_KEY_16_BYTES", checkData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        netRequest.timeout = 10000
        netRequest.setINetResultListener(netResultListener)
        // Returns at once, and the outcome arrives through netResultListener.
        netRequest.doRequestAsyn()
    }

    //-------------------------------参数------------------------------

    /**
     * 获取检测参数
     */
    private val checkData: String
        get() {
            // Rebuilt on every access. A JSONException is only printed, so the keys not yet put
            // are missing from the string.
            val jsonObject = JSONObject()
            try {
                jsonObject.put("versionName", ApkUtil.getVersionName())
                jsonObject.put("versionCode", ApkUtil.getVersionCode())
                jsonObject.put("platform", "Android")
                jsonObject.put("appId", GStandardConstantValue.ConfigPlatform.getSmgAppId())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return jsonObject.toString()
        }

    /**
     * 升级监听
     */
    interface ICheckUpdateListener {
        /**
         * 升级结果
         *
         * @param isUpdate      是否需要升级
         * @param isForceUpdate 强制升级
         * @param updateVersion 升级版本号
         * @param apkUrl        升级地址
         * @param des           升级描述
         */
        fun iUpdate(isUpdate: Boolean, isForceUpdate: Boolean, updateVersion: String?, apkUrl: String?, des: String?)
    }
}
