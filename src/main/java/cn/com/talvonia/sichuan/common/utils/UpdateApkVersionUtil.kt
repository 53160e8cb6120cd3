/*
 * Asks a version server whether a newer build exists and, if so, shows an update dialog that
 * either downloads the package or opens its address in a viewer. checkVersion posts an encrypted
 * JSON body built by getCheckData. The network layer answers through iResultSuccess or
 * iResultFailure, which parse the reply and pass the decision to checkVersionResult. The listener
 * from setICheckVersionListener hears each outcome, so it must be set before any reply arrives.
 * apkUrl is shared state: a non-empty downloadUrl from the server replaces it, and the dialog
 * buttons read it and may rewrite it.
 */
package cn.com.talvonia.sichuan.common.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import cn.com.talvonia.sichuan.common.view.CommonDialog

import com.app.baseframework.net.NetRequest
import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.RequestMethod
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.util.crypt.AESCrypt
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.ApkUtil
import com.app.baseframework.util.StringUtil
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseActivity
import com.cn.talvonia.taxtemplatebase.common.updateapk.define.IUpdateApkVersionListener

import org.json.JSONException
import org.json.JSONObject

class UpdateApkVersionUtil(private var context: Context, private var path: String, private var apkName: String, private var apkUrl: String, private var versionUrl: String, private var isNotifyMode: Boolean): INetResultListener {
    /**
     * Assigned only when the user confirms an address ending in .apk. Because it is lateinit,
     * reading it before then throws.
     */
    lateinit var downloadApkUtils: DownloadApkUtils

    private lateinit var iUpdateApkVersionListener: IUpdateApkVersionListener
    /**
     * Internal, so other code in the module can read it. This class only writes it, on each
     * checkVersion call.
     */
    internal var isClickedToCheck: Boolean = false
    /**
     * Serves as the request tag and is also passed as the argument to getCheckData.
     */
    private val tag = "checkVersion"

    /**
     * Starts one asynchronous POST. The result arrives later on this object's INetResultListener
     * callbacks, not as a return value.
     */
    fun checkVersion(isClickedToCheck: Boolean) {
        this.isClickedToCheck = isClickedToCheck

        var mNetRequest = NetRequest.obtain()
        with(mNetRequest) {
            setRequestMethod(RequestMethod.Post)
            setHttps(true)
            setBaseUrl(versionUrl)
            setClazz(null)
            setTag(this@UpdateApkVersionUtil.tag)
            // The body is the getCheckData JSON after AESCrypt encryption, not the plain JSON
            // text.
            setBody(AESCrypt.getInstance().encrypt("YOUR_AES_KEY_16B", getCheckData(this@UpdateApkVersionUtil.tag)))
            setTimeout(10000)
            addHeaderParam("accept", "application/json")
            addHeaderParam("Content-Type", "application/json;charset=UTF-8")
            setINetResultListener(this@UpdateApkVersionUtil)
            doRequestAsyn()
        }
    }

    /**
     * Builds the request JSON from the installed app's version name and code, plus fixed platform
     * and app-id fields. On a JSONException the trace is printed and the fields put so far are
     * still returned.
     */
    fun getCheckData(appId: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("versionName", ApkUtil.getVersionName())
            jsonObject.put("versionCode", ApkUtil.getVersionCode())
            jsonObject.put("platform", "Android")
            jsonObject.put("appId", "YOUR_APP_ID")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObject.toString()
    }

    fun setICheckVersionListener(iUpdateApkVersionListener: IUpdateApkVersionListener) {
        this.iUpdateApkVersionListener = iUpdateApkVersionListener
    }

    /**
     * Expects a JSON string with a boolean success and an object data. A missing force or update
     * counts as false, and missing text fields become empty strings. If success is true but data
     * is absent, no listener method is called. Any parse or cast error reaches iCheckFailure with
     * the exception message.
     */
    override fun iResultSuccess(response: NetResponse<*>, tag: String) {
        try {
            val jsonStr = response.getResult() as String
            val jsonObject1 = JSONObject(jsonStr)

            if (jsonObject1.has("success") && jsonObject1.getBoolean("success")) {
                if (jsonObject1.has("data")) {
                    val obj = jsonObject1.getJSONObject("data")

                    val isForce = if (obj.has("force")) obj.getBoolean("force") else false
                    val isUpdate = if (obj.has("update")) obj.getBoolean("update") else false

                    if (obj.has("downloadUrl")) {
                        val downloadUrl = obj.getString("downloadUrl")
                        // An empty downloadUrl keeps the apkUrl given to the constructor.
                        if (downloadUrl.isNotEmpty()) {
                            apkUrl = downloadUrl
                        }
                    }

                    var description = ""
                    var verName = ""
                    if (obj.has("updateVersion")) {
                        verName = obj.getString("updateVersion")
                    }

                    if (obj.has("updateInstructions")) {
                        description = obj.getString("updateInstructions")
                    }

                    checkVersionResult(isUpdate, verName, isForce, description)
                }
            } else {
                /**
                 * 当前已是最新版本
                 */
                iUpdateApkVersionListener.iNoNewVersion()
            }
        } catch (ex: Exception) {
            // Because the listener property is lateinit, setICheckVersionListener must have run
            // before this point.
            if (iUpdateApkVersionListener != null) {
                iUpdateApkVersionListener.iCheckFailure(ex.message)
            }
        }
    }

    /**
     * Network-level failures pass the exception's msgInfo text to iCheckFailure.
     */
    override fun iResultFailure(ex: NetException, tag: String) {
        if (iUpdateApkVersionListener != null) {
            iUpdateApkVersionListener.iCheckFailure(ex.msgInfo)
        }
    }

    override fun iResultStart(tag: String) {
    }

    /**
     * 提示用户是否升级版本
     *
     * @param isUpdate    是否升级
     * @param verName     新版本号
     * @param isForce     是否强制升级
     * @param description 升级的描述
     */
    private fun checkVersionResult(isUpdate: Boolean, verName: String, isForce: Boolean,
                                   description: String) {
        // iHasNewVersion fires before any dialog is shown, so the listener learns of the update
        // whether or not the user accepts it.
        if (isUpdate) {
            if (iUpdateApkVersionListener != null) {
                iUpdateApkVersionListener.iHasNewVersion()
            }
            // The forced dialog has only a confirm button and ignores back presses and outside
            // touches, so it closes only through confirm.
            if (isForce) { // 强制升级

                // With an empty description and verName 3.2, the message is the prompt ending in
                // V3.2 ？. A non-empty description replaces the prompt entirely.
                val dialog = CommonDialog.Builder(context)
                        .setTitle("发现新版本")
                        .setMessage(if (StringUtil.isEmpty(description)) "是否升级到最新版V" + verName + " ？" else description)
                        .setPositiveButton("立即更新") { dialog, which ->
                            if (isLiving(context as AppBaseActivity)) {
                                // Runs only if the activity from the cast above is alive. context
                                // must be an AppBaseActivity, or that cast throws.
                                if (StringUtil.isNotEmpty(apkUrl)) {
                                    if (apkUrl.endsWith(".apk")) {
                                        downloadApkUtils = DownloadApkUtils(context, apkUrl, path, apkName, 0, isNotifyMode)
                                        downloadApkUtils.setProgressHandler()
                                        downloadApkUtils.startDownloadApk()
                                    } else {
                                        val intent = Intent()

                                        intent.action = Intent.ACTION_VIEW

                                        if (!apkUrl.startsWith("http")) {
                                            apkUrl = "http://" + apkUrl
                                        }
                                        val content_url = Uri.parse(apkUrl)
                                        // NEW_TASK allows the view intent to be started from the
                                        // Context field.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        intent.data = content_url

                                        context.startActivity(intent)
                                    }
                                }

                                // iConfirmUpdate runs for any live activity, even when apkUrl is
                                // empty and nothing is opened.
                                if (iUpdateApkVersionListener != null) {
                                    iUpdateApkVersionListener.iConfirmUpdate()
                                }
                            }
                            // The dialog is dismissed even when the activity check fails and
                            // nothing else happens.
                            dialog.dismiss()
                        }
                        .setWith(0.77f)
                        .setCancelable(false)
                        .setOutCancelable(false)
                        .create()

                dialog.show()
            } else {

                // For an optional update, confirm follows the same path as the forced dialog. A
                // cancel button is added that reports iCancleUpdate.
                val dialog = CommonDialog.Builder(context)
                        .setTitle("发现新版本")
                        .setMessage(if (StringUtil.isEmpty(description)) "是否升级到最新版V" + verName + " ？" else description)
                        .setPositiveButton("立即更新") { dialog, which ->
                            if (isLiving(context as AppBaseActivity)) {
                                if (StringUtil.isNotEmpty(apkUrl)) {
                                    if (apkUrl.endsWith(".apk")) {
                                        // Each confirm creates a new DownloadApkUtils and replaces
                                        // any earlier one held in downloadApkUtils.
                                        downloadApkUtils = DownloadApkUtils(context, apkUrl, path, apkName, 0, isNotifyMode)
                                        downloadApkUtils.setProgressHandler()
                                        downloadApkUtils.startDownloadApk()
                                    } else {
                                        val intent = Intent()

                                        intent.action = Intent.ACTION_VIEW

                                        // https addresses also start with http, so they pass
                                        // through unchanged. Only addresses without a scheme get
                                        // the http prefix.
                                        if (!apkUrl.startsWith("http")) {
                                            apkUrl = "http://" + apkUrl
                                        }

                                        val content_url = Uri.parse(apkUrl)
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        intent.data = content_url
                                        context.startActivity(intent)
                                    }
                                }

                                if (iUpdateApkVersionListener != null) {
                                    iUpdateApkVersionListener.iConfirmUpdate()
                                }
                            }
                            dialog.dismiss()
                        }
                        .setNegativeButton("取消") { dialog, which ->
                            if (iUpdateApkVersionListener != null) {
                                iUpdateApkVersionListener.iCancleUpdate()
                            }
                            dialog.dismiss()
                        }
                        .setWith(0.77f)
                        .setCancelable(false)
                        .setOutCancelable(false)
                        .create()

                dialog.show()
            }
        } else { // 无新版本

            // Reached when data has update false or no update field at all.
            if (iUpdateApkVersionListener != null) {
                iUpdateApkVersionListener.iNoNewVersion()
            }
        }
    }

    /**
     * Returns false for a null, finishing or destroyed activity. isDestroyed is consulted only
     * from API 17 (JELLY_BEAN_MR1) on, so older devices rely on isFinishing alone.
     */
    private fun isLiving(activity: Activity?): Boolean {
        if (activity == null) {
            return false
        }
        if (activity.isFinishing) {
            return false
        }
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed) {
            false
        } else true
    }
}
