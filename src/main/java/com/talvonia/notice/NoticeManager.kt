/*
 * Fetches a remote notice for an app and, if it applies to the installed version code, reports it
 * and can show it as a dialog. start sends an encrypted POST asynchronously. Its success callback
 * decrypts the reply, applies the version and once-per-id checks, records the id, and then calls
 * the listener and dealData. Shared state is the url override, the debug flag and the seen notice
 * ids; the last two live in preferences and persist between runs.
 */
package com.talvonia.notice

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil

import androidx.appcompat.app.AlertDialog

import com.app.baseframework.net.NetRequest
import com.app.baseframework.net.RequestMethod
import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.ApkUtil
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.PreferencesUtil
import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.activityswitch.AcSwitchBean
import com.app.baseframework.util.activityswitch.SwitchController
import com.app.baseframework.util.crypt.AESCrypt
import com.app.baseframework.web.WebNewActivity
import com.talvonia.notice.bean.NoticeBean
import com.talvonia.notice.interfaces.INoticeResultListener

import org.json.JSONException
import org.json.JSONObject

object NoticeManager {

    /**
     * The first key stores the debug flag; the second is a prefix joined with each notice id.
     */
    private var KEY_NOTICE_TAG = "key_notice_tag"
    private var KEY_INFOR_TAG = "key_infor_tag"

    /**
     * Held only in memory, so setUrl must run before start in each process for the override to
     * apply.
     */
    private var url: String = ""

    fun start(context: Context, appId: String) {
        start(context, appId, null)
    }

    fun start(context: Context, appId: String, noticeResultListener: INoticeResultListener?) {
        start(context, appId, noticeResultListener, true)
    }

    fun start(context: Context, appId: String, noticeResultListener: INoticeResultListener?, isAutoDeal: Boolean) {
        val request = NetRequest.obtain()
        request.requestMethod = RequestMethod.Post
        request.addHeaderParam("accept", "application/json")
        request.addHeaderParam("Content-Type", "application/json;charset=UTF-8")
        // An override is used as the whole address with no method path; otherwise debugMode picks
        // the host and the fixed method path is added.
        if (StringUtil.isNotBlank(url)) {
            request.baseUrl = url
            request.methodUrl = ""
        } else {
            if (debugMode) {
                request.baseUrl = "http://192.168.110.113/serviceApi"
            } else {
                request.baseUrl = "https://api.notice-host.example/serviceApi"
            }
            request.methodUrl = "/api/v1/information/get"
        }
        request.clazz = null
        try {
            // The JSON from getRequestSubmit is encrypted and sent as the body; the reply's data
            // field is decrypted below with the same key.
            val submitStr = AESCrypt.getInstance().encrypt("AES_KEY_16_BYTES", getRequestSubmit(appId))
            request.body = submitStr
        } catch (e: Exception) {
            e.printStackTrace()
        }

        request.setINetResultListener(object : INetResultListener {
            override fun iResultStart(tag: String?) {

            }

            override fun iResultSuccess(response: NetResponse<*>?, tag: String?) {
                val result = response?.result
                if (response != null) {
                    try {
                        val resultJson = JSONObject(result.toString())
                        val data = resultJson.getString("data")
                        val decryptData = AESCrypt.getInstance().decrypt("AES_KEY_16_BYTES", data)
                        // Only the first entry is used; an empty list or any parse error throws,
                        // is caught below, and nothing is reported.
                        val list = JsonUtil.getClazzByGson(decryptData, NoticeBean::class.java) as List<NoticeBean>
                        val bean = list[0]
                        // 版本范围, 解析失败时保留已解析的值
                        var minVersion = 0
                        var maxVersion = 0
                        try {
                            minVersion = Integer.parseInt(bean.minVersion)
                        } catch (e: Exception) {
                        }
                        try {
                            maxVersion = Integer.parseInt(bean.maxVersion)
                        } catch (e: Exception) {
                        }
                        // A bound of 0, whether missing or unparseable, disables that check; for
                        // example, min 5 and max 10 accept version codes 5 through 10. Returning
                        // here happens before setInforId, so a filtered notice is not marked as
                        // seen.
                        if (minVersion > 0 && ApkUtil.getVersionCode() < minVersion) {
                            return
                        }
                        if (maxVersion > 0 && ApkUtil.getVersionCode() > maxVersion) {
                            return
                        }

                        // With popup 0, a notice whose id was saved earlier is dropped; other
                        // popup values are shown on every start.
                        if (bean.popup == 0) {
                            if (getInforId(bean.inforId) == bean.inforId) {
                                return
                            }
                        }
                        // The id is recorded before the listener runs, so an exception in success
                        // or dealData does not leave it unsaved.
                        setInforId(bean.inforId)

                        noticeResultListener?.success(bean)
                        // When isAutoDeal is false, only the listener receives the notice and
                        // nothing is shown.
                        if (isAutoDeal) {
                            dealData(context, bean)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }

            // Network failures are ignored; the listener is only told about successes.
            override fun iResultFailure(ex: NetException?, tag: String?) {

            }
        })
        request.doRequestAsyn()
    }

    /**
     * A JSONException is only printed, leaving whatever fields were put before it.
     */
    private fun getRequestSubmit(appId: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("appId", appId)
            jsonObject.put("platform", "0")
            jsonObject.put("encrypt", true)
            jsonObject.put("version", ApkUtil.getVersionCode())
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObject.toString()
    }

    internal fun dealData(context: Context, noticeBean: NoticeBean) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle(noticeBean.title)
        // Back and outside touches do not close the dialog, so one of its buttons must.
        builder.setCancelable(false)
        builder.setMessage(noticeBean.content)
        if (StringUtil.isNotBlank(noticeBean.url)) {
            // A nonzero browser opens the link in another app via ACTION_VIEW; 0 opens
            // WebNewActivity with url and title in the bundle. Non-http(s) links just close the
            // dialog.
            builder.setPositiveButton("打开链接") { di, which ->
                if (noticeBean.browser != 0) {
                    if (URLUtil.isHttpUrl(noticeBean.url) || URLUtil.isHttpsUrl(noticeBean.url)) {
                        val uri = Uri.parse(noticeBean.url)
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        context.startActivity(intent)
                    }
                } else {
                    if (URLUtil.isHttpUrl(noticeBean.url) || URLUtil.isHttpsUrl(noticeBean.url)) {
                        val bundle = Bundle()
                        bundle.putString("url", noticeBean.url)
                        bundle.putString("title", noticeBean.title)

                        val switchBean = AcSwitchBean.obtain()
                                .addContext(context)
                                .addActivity(WebNewActivity::class.java)
                                .addBundle(bundle)
                        SwitchController.switchActivity(switchBean)
                    }
                }
                di.dismiss()
            }
            builder.setNegativeButton("关闭") { di,which ->
                di.dismiss()
            }
        } else {
            builder.setPositiveButton("确定") { di,which ->
                di.dismiss()
            }
        }
        builder.create().show()
    }

    fun setUrl(url: String) {
        this.url = url
    }

    /**
     * 提示信息是否debug模式
     * @param isDebug
     */
    fun setDebugMode(isDebug: Boolean) {
        PreferencesUtil.putBoolean(KEY_NOTICE_TAG, isDebug)
    }

    /**
     * Read from preferences on every access, so setDebugMode affects the next start call and later
     * runs.
     */
    val debugMode: Boolean
        get() = PreferencesUtil.getBoolean(KEY_NOTICE_TAG, false)

    /**
     * 保存提示信息id, 提示信息每个id仅弹出一次
     * @param inforId
     */
    internal fun setInforId(inforId: String) {
        // Creates one preference entry per id, keyed by prefix plus id, with the id as its value.
        PreferencesUtil.putString(KEY_INFOR_TAG + inforId, inforId)
    }

    /**
     * 获取已保存的提示信息id
     * @param inforId
     */
    internal fun getInforId(inforId: String): String {
        // Returns the id if setInforId saved it before; start compares the result with the
        // incoming id.
        return PreferencesUtil.getString(KEY_INFOR_TAG + inforId, "")
    }
}
