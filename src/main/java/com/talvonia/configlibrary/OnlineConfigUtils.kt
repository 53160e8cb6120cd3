/*
 * Fetches online configuration from a server and caches it in preferences. Callers chain the
 * setters, with setAppID set before getConfig, which posts an AES-encrypted JSON body of app
 * version, app id and last stored timestamp. The reply reaches iResultSuccess asynchronously; it
 * decrypts the data field and saves timestamp and records when the timestamp changed and records
 * exist, then forwards to the optional listener. The companion functions read, write or clear the
 * same preference entries.
 */
package com.talvonia.configlibrary

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider
import com.app.baseframework.net.NetRequest
import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.RequestMethod
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.ApkUtil
import com.app.baseframework.util.PreferencesUtil
import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.crypt.AESCrypt
import org.json.JSONException
import org.json.JSONObject

/**
 * @description    获取线上配置参数具体实现类
 * */
class OnlineConfigUtils : IProvider, INetResultListener {

    companion object {

        /**
         * Default preference key for the records; KEYSTORETime holds one timestamp shared by every
         * records key.
         */
        val KEYSTORE = "OnlineConfigStore"
        val KEYSTORETime = "OnlineConfigStoreTime"

        /**
         * Resetting the timestamp to "0" matches the default used when none is stored, so the next
         * reply with any other timestamp is saved.
         */
        fun cleanOnlineConfigCache() {
            PreferencesUtil.putString(KEYSTORETime, "0")
            PreferencesUtil.putString(KEYSTORE, "")
        }

        /**
         * Empties only this key's records but resets the shared timestamp for all keys.
         */
        fun cleanOnlineConfigCache(key:String) {
            PreferencesUtil.putString(KEYSTORETime, "0")
            PreferencesUtil.putString(key, "")
        }

        fun getOnlineConfigCache(): String {
            return PreferencesUtil.getString(KEYSTORE, "")
        }

        fun getOnlineConfigCache(key:String): String {
            return PreferencesUtil.getString(key, "")
        }

        fun saveDefaultConfigCache(data: String) {
            PreferencesUtil.putString(KEYSTORE, data)
        }

        fun saveDefaultConfigCache(key:String, data: String) {
            PreferencesUtil.putString(key, data)
        }

    }


    var SMG_NET_ADDRESS_DEBUG = "http://192.168.110.113"
    var SMG_NET_ADDRESS_RELEASE = "https://config.example"
    /**
     * getConfig reads this, so calling it before setAppID throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var appID: String
    /**
     * iResultSuccess saves records here; the no-argument companion getter always reads KEYSTORE,
     * so a custom key needs the keyed overloads.
     */
    private var key: String = KEYSTORE
    private var AES_SECRET_KEY = "YOUR_AES_KEY_16B"
    private var isHttps: Boolean = false
    /**
     * Initializers run in declaration order, so the addresses are already set; this picks the
     * debug one unless setBaseUrl replaces it.
     */
    private var baseUrl = getSmgBaseUrl(true)
    private var methodUrl = "/serviceApi/api/v1/config/version/list"
    private var iGetOnlineConfigNetResultListener: IGetOnlineConfigNetResultListener? = null

    /**
     * Each setter returns this so configuration chains before getConfig.
     */
    fun setAppID(appID: String): OnlineConfigUtils {
        this.appID = appID
        return this
    }

    fun setKey(key: String): OnlineConfigUtils {
        this.key = key
        return this
    }

    fun setIsHttps(isHttps: Boolean): OnlineConfigUtils {
        this.isHttps = isHttps
        return this
    }

    fun setAES_SECRET_KEY(AES_SECRET_KEY: String): OnlineConfigUtils {
        this.AES_SECRET_KEY = AES_SECRET_KEY
        return this
    }

    fun setBaseUrl(baseUrl: String): OnlineConfigUtils {
        this.baseUrl = baseUrl
        return this
    }

    fun setMethodUrl(methodUrl: String): OnlineConfigUtils {
        this.methodUrl = methodUrl
        return this
    }

    fun setIGetOnlineConfigNetResultListener(iGetOnlineConfigNetResultListener: IGetOnlineConfigNetResultListener): OnlineConfigUtils {
        this.iGetOnlineConfigNetResultListener = iGetOnlineConfigNetResultListener
        return this
    }

    fun getConfig() {
        val request = NetRequest.obtain()
        request.setHttps(isHttps)
        request.setRequestMethod(RequestMethod.Post)
        request.setBaseUrl(baseUrl)
        request.setMethodUrl(methodUrl)
        request.setClazz(null)
        request.setTag(appID)
        request.addHeaderParam("accept", "application/json")
        request.addHeaderParam("Content-Type", "application/json;charset=UTF-8")
        // The same key decrypts the reply's data field in iResultSuccess.
        request.setBody(AESCrypt.getInstance().encrypt(AES_SECRET_KEY, getCheckData(appID)))
        request.setTimeout(10000)
        // Results return to this object's overrides, which forward to the external listener.
        request.setINetResultListener(this)
        request.doRequestAsyn()
    }


    override fun iResultSuccess(response: NetResponse<*>, tag: String) {
        try {
            if (response.getResult() != null) {
                var json = JSONObject(response.getResult().toString())
                if (json.has("data")) {
                    var jsData = JSONObject(AESCrypt.getInstance().decrypt(AES_SECRET_KEY, json.getString("data")))
                    var timestamp= if (jsData.has("timestamp")) jsData.getString("timestamp") else ""
                    // For example, stored "0" and reply "42" differ, so records are saved; an
                    // equal timestamp writes nothing. A missing timestamp yields "", which also
                    // differs from "0".
                    if (timestamp != PreferencesUtil.getString(KEYSTORETime, "0")) {
                        // getString coerces a non-string records value, such as an array, to its
                        // JSON text.
                        var records= if (jsData.has("configItemList") && jsData.getJSONObject("configItemList").has("records")) {
                            jsData.getJSONObject("configItemList").getString("records").toString()
                        }else{
                            ""
                        }
                        // With empty records neither entry changes, so the next request resends
                        // the old timestamp.
                        if(StringUtil.isNotEmpty(records)){
                            PreferencesUtil.putString(KEYSTORETime, timestamp)
                            PreferencesUtil.putString(key, records)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Parse or decrypt failures are swallowed here; the listener still gets
            // iResultSuccess.
            e.printStackTrace()
        }
        iGetOnlineConfigNetResultListener?.iResultSuccess(response, tag)
    }

    override fun iResultFailure(ex: NetException, tag: String) {
        iGetOnlineConfigNetResultListener?.iResultFailure(ex, tag)
    }

    override fun iResultStart(tag: String) {
        iGetOnlineConfigNetResultListener?.iResultStart(tag)
    }

    override fun init(context: Context?) {

    }


    /**
     * Plaintext body: versionName, appId and the stored timestamp, or "0" when none is stored.
     */
    fun getCheckData(appId: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("versionName", ApkUtil.getVersionName())
            jsonObject.put("appId", appId)
            jsonObject.put("timestamp", PreferencesUtil.getString(KEYSTORETime,"0"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return jsonObject.toString()
    }

    fun getSmgBaseUrl(isdebug: Boolean): String {
        return if (isdebug) {
            SMG_NET_ADDRESS_DEBUG
        } else {
            SMG_NET_ADDRESS_RELEASE
        }
    }

}
