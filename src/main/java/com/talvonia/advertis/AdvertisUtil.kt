/*
 * Fetches advertisement data from a server, caches it in preferences, and fills host containers
 * with AdvertisView instances. The singleton is configured through chained setters.
 * startGetAdvertisInfo then sends a POST request whose body is the AES-encrypted JSON from
 * getCheckData. On success, the "data" field is decrypted and handed to parserData, which stores
 * the timestamp and dataList under two preference keys and refreshes every container registered
 * through setAdvertisView. The two maps keyed by module code are that shared registry:
 * setAdvertisView writes them and parserData reads them. setAppID must be called before any
 * request is built.
 */
package com.talvonia.advertis

import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.app.baseframework.net.NetRequest
import com.app.baseframework.net.RequestMethod
import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.ApkUtil
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.PreferencesUtil
import com.app.baseframework.util.StringUtil
import com.app.baseframework.util.crypt.AESCrypt
import com.app.baseframework.view.customview.CustomProgressView
import com.talvonia.advertis.bean.AdvertisConfigureBean
import com.talvonia.advertis.bean.AdvertisModelBean
import com.talvonia.advertis.bean.AdvertisTagBean
import com.talvonia.advertis.define.IAdvertisClickAfterListener
import com.talvonia.advertis.define.IAdvertisViewListener

import org.json.JSONException
import org.json.JSONObject

object AdvertisUtil {
    /**
     * The KEYSTORE preference holds the raw dataList JSON read by getAdvertisModelBeans. The
     * KEYSTORETime preference holds the timestamp that is sent with each request and compared in
     * parserData.
     */
    private var KEYSTORE = "KEYSTORE"
    private var KEYSTORETime = "AdvertisStoreTime"
    private const val KEYSTORE_CODE = "KEYSTORE_CODE_"
    /**
     * One listener per module code, so a second setAdvertisView call with the same code replaces
     * the first, and only the latest container is refreshed.
     */
    private val viewListenerMaps = HashMap<String, IAdvertisViewListener>()
    /**
     * Filled together with viewListenerMaps; parserData rebuilds a view only when both maps have
     * an entry for the code.
     */
    private val advertisConfigureMaps = HashMap<String, AdvertisConfigureBean>()

    /**
     * startGetAdvertisInfo copies one of these two into baseUrl, overwriting any value given to
     * setBaseUrl.
     */
    var SMG_NET_ADDRESS_DEBUG = "http://203.0.113.10:8088"
    var SMG_NET_ADDRESS_RELEASE = "https://ads.example"
    /**
     * Reading this before setAppID throws UninitializedPropertyAccessException, which happens in
     * getNetRequest.
     */
    private lateinit var appID: String
    private var tagBeans: List<AdvertisTagBean>? = null
    private var isHttps: Boolean = false
    /**
     * The same key encrypts the request body and decrypts both the response data and encrypted
     * local files, so all three sides must agree on it.
     */
    private var AES_SECRET_KEY = "PLACEHOLDER_KEY1"//AES密钥
    private var key = "KEYSTORE"
    private var baseUrl = "https://ads.example"
    private var methodUrl = "/serviceApi/api/v1/advertis/version/list"

    /**
     * Each setter returns the object for chaining, e.g.
     * setAppID(id).setTagBeans(tags).startGetAdvertisInfo(ctx).
     */
    fun setAppID(appID: String): AdvertisUtil {
        this.appID = appID
        return this
    }

    fun setTagBeans(tagBeans: List<AdvertisTagBean>): AdvertisUtil {
        this.tagBeans = tagBeans
        return this
    }

    fun setKey(key: String): AdvertisUtil {
        this.key = key
        return this
    }

    fun setIsHttps(isHttps: Boolean): AdvertisUtil {
        this.isHttps = isHttps
        return this
    }

    fun setAES_SECRET_KEY(AES_SECRET_KEY: String): AdvertisUtil {
        this.AES_SECRET_KEY = AES_SECRET_KEY
        return this
    }

    fun setBaseUrl(baseUrl: String): AdvertisUtil {
        this.baseUrl = baseUrl
        return this
    }

    fun setMethodUrl(methodUrl: String): AdvertisUtil {
        this.methodUrl = methodUrl
        return this
    }

    fun getNetRequest(): NetRequest {
        val request = NetRequest.obtain()
        request.setHttps(isHttps)
        request.setRequestMethod(RequestMethod.Post)
        request.setBaseUrl(baseUrl)
        request.setMethodUrl(methodUrl)
        request.setClazz(null)
        request.setTag(appID)
        request.addHeaderParam("accept", "application/json")
        request.addHeaderParam("Content-Type", "application/json;charset=UTF-8")
        // The body is built at this moment from tagBeans and the stored timestamp, so setters
        // called later do not affect a request already obtained.
        request.setBody(AESCrypt.getInstance().encrypt(AES_SECRET_KEY, getCheckData(appID)))
        request.setTimeout(10000)
        return request
    }

    @JvmOverloads
    fun startGetAdvertisInfo(context: Context, isRelease: Boolean = true) {
        // isRelease defaults to true, so Kotlin callers that omit it get the release address.
        baseUrl = if (isRelease) {
            SMG_NET_ADDRESS_RELEASE
        } else {
            SMG_NET_ADDRESS_DEBUG
        }
        checkViewUpdate(context, getNetRequest())
    }

    /**
     * 组装广告版本请求参数
     */
    fun getCheckData(appId: String): String {
        val params = JSONObject()
        val ads = JSONObject()
        try {
            params.put("versionName", ApkUtil.getVersionName())
            params.put("appId", appId)
            // The timestamp is "0" until some data has been stored.
            params.put("timestamp", PreferencesUtil.getString(KEYSTORETime, "0"))
            if (tagBeans != null && !tagBeans.isNullOrEmpty()) {
                for (tag in tagBeans!!) {
                    val values = tag.tagValues
                    if (StringUtil.isNotEmpty(tag.tagCode) && values != null) {
                        if (values.isNotEmpty()) {
                            var value = ""
                            for (v in values) {
                                // Adds the separator only between values, never before the first
                                // one.
                                if (value.isNotEmpty()) {
                                    value += "\u00A5"
                                }
                                value += v
                            }
                            // A repeated tagCode overwrites the earlier entry, because
                            // JSONObject.put replaces existing keys.
                            ads.put(tag.tagCode, value)
                        }
                    }
                }
            }
            // If no tag produced an entry, one fixed fallback entry is sent so that "tags" is
            // never empty.
            if (ads.length() == 0) {
                ads.put("ALL$\u00A5", "ADVERTISE")
            }
            params.put("tags", ads)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        Log.d("smg_debug_ad", "---------- request params start --------------")
        Log.d("smg_debug_ad", params.toString())
        Log.d("smg_debug_ad", "---------- request params end   --------------")

        return params.toString()
    }

    @JvmOverloads
    fun initAdvertisLocalData(context: Context, dataName: String, encrypt: Boolean = false) {
        try {
            var dataStr = JsonUtil.getJsonFile(context, dataName)
            if (encrypt) {
                dataStr = AESCrypt.getInstance().decrypt(AES_SECRET_KEY, dataStr)
            }
            val jObj = JSONObject(dataStr)
            val timestamp = jObj.optString("timestamp")
            val dataList = jObj.optString("dataList")
            // If a key is missing, optString stores "", which getAdvertisModelBeans treats as no
            // data.
            PreferencesUtil.putString(KEYSTORETime, timestamp)
            PreferencesUtil.putString(KEYSTORE, dataList)
        } catch (e: JSONException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun checkViewUpdate(context: Context, request: NetRequest) {
        // On success the response is parsed first and then always forwarded to the AdvertisEvent
        // listener, even when "data" was absent or parsing failed. Start and failure callbacks are
        // only forwarded.
        request.setINetResultListener(object : INetResultListener {
            override fun iResultSuccess(response: NetResponse<*>?, netTag: String) {
                if (response != null && response.result != null) {
                    try {
                        val json = JSONObject(response.result.toString())
                        // optString gives "" for a missing key and the text "null" for a JSON
                        // null, so both cases are excluded here.
                        if (StringUtil.isNotEmpty(json.optString("data"))
                                && !StringUtil.equals(json.optString("data"), "null")) {
                            val data = json.getString("data")
                            parserEncryptData(context, data)
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                }
                AdvertisEvent.instance.advertisNetResultListener?.iResultSuccess(response, netTag)
            }

            override fun iResultFailure(ex: NetException, netTag: String) {
                AdvertisEvent.instance.advertisNetResultListener?.iResultFailure(ex, netTag)
            }

            override fun iResultStart(netTag: String) {
                AdvertisEvent.instance.advertisNetResultListener?.iResultStart(netTag)
            }
        })
        request.doRequestAsyn()
    }

    internal fun parserEncryptData(context: Context, result: String) {
        try {
            // A decryption or parsing exception is swallowed, leaving the cache and views
            // unchanged.
            val dataStr = AESCrypt.getInstance().decrypt(AES_SECRET_KEY, result)
            parserData(context, dataStr)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun parserData(context: Context, dataStr: String, isLocal: Boolean = false) {
        try {
            val jObj = JSONObject(dataStr)
            val timestamp = jObj.optString("timestamp")
            val dataList = jObj.optString("dataList")
            // Nothing is stored or refreshed when the timestamp equals the stored one or when
            // dataList is empty.
            if (!StringUtil.equals(timestamp, PreferencesUtil.getString(KEYSTORETime, "0"))
                    && StringUtil.isNotEmpty(dataList)) {
                PreferencesUtil.putString(KEYSTORETime, timestamp)
                PreferencesUtil.putString(KEYSTORE, dataList)
                // Suppose "home" and "mine" are registered and the new data has items only for
                // "home". Then "home" gets a rebuilt view and "mine" is cleared.
                for (code in viewListenerMaps.keys) {
                    val item = viewListenerMaps[code]
                    var isHasItem = false
                    // The stored JSON is re-read and re-parsed for each registered code.
                    for (advertis in getAdvertisModelBeans()) {
                        if (StringUtil.equals(code, advertis.moduleCode)) {
                            val advertisItems = advertis.advertisItems
                            if (advertisItems != null && advertisItems.isNotEmpty()) {
                                val configureBean = advertisConfigureMaps[code]
                                if (configureBean != null && item != null) {
                                    item.setView(getViewByData(context, advertis, configureBean))
                                }
                                // Marked as found even when the configure bean or listener is
                                // missing, so such a container is neither rebuilt nor cleared.
                                isHasItem = true
                            }
                        }
                    }
                    if (!isHasItem && item != null) {
                        item.clearView()
                    }
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Shows cached ads right away, or a loading view when none exist. It then registers the
     * container so a later network result can replace or clear its content.
     */
    fun setAdvertisView(context: Context, moduleCode: String, container: ViewGroup,
                        configureBean: AdvertisConfigureBean,
                        advertisClickAfterListener: IAdvertisClickAfterListener? = null) {
        val advertisViewListener = object : IAdvertisViewListener {
            override fun setView(view: View) {
                // Stops progress animations before the views are removed.
                clearProgressView(container)
                container.removeAllViews()
                if (view is AdvertisView) {
                    view.setIAdvertisClickAfterListener(advertisClickAfterListener)
                }
                container.addView(view)
            }

            override fun clearView() {
                clearProgressView(container)
                container.removeAllViews()
                val layoutParams = container.layoutParams
                // Only LinearLayout params have their top margin zeroed. Reassigning layoutParams
                // makes the container lay out again without that margin.
                if (layoutParams is LinearLayout.LayoutParams) {
                    layoutParams.topMargin = 0
                }
                container.layoutParams = layoutParams
            }

            // Uses the loading view supplied through AdvertisEvent when one is set, and the
            // default CustomProgressView otherwise.
            override fun showProgressView() {

                container.removeAllViews()
                if (AdvertisEvent.instance.advertisLoading != null) {
                    setLoadingView(container, AdvertisEvent.instance.advertisLoading!!.getLoadingView())
                } else {
                    setLoadingView(container, CustomProgressView(context))
                }
            }

        }
        // Returns null only when there is no cached model for this code and
        // configureBean.localImgs is empty. Otherwise a view is built, possibly from local images
        // alone with a null model.
        val item = getViewFromDiskByFitId(context, moduleCode, configureBean)
        if (item == null) {
            advertisViewListener.showProgressView()
        } else {
            item.setIAdvertisClickAfterListener(advertisClickAfterListener)
            advertisViewListener.setView(item)
        }
        viewListenerMaps[moduleCode] = advertisViewListener
        advertisConfigureMaps[moduleCode] = configureBean
    }

    /**
     * Centers the view inside a RelativeLayout; any other container gets wrap-content params at
     * its default position.
     */
    internal fun setLoadingView(container: ViewGroup, v: View) {
        if (container is android.widget.RelativeLayout) {
            val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
            container.addView(v, layoutParams)
        } else {
            container.addView(v, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * Only children that are CustomProgressView are stopped, and none are removed; the callers
     * remove all views afterwards.
     */
    fun clearProgressView(container: ViewGroup?) {
        if (container != null && container.childCount > 0) {
            for (i in 0 until container.childCount) {
                if (container.getChildAt(i) is CustomProgressView) {
                    val v = container.getChildAt(i)
                    (v as CustomProgressView).stop()
                }
            }
        }
    }

    /**
     * 从本地获取广告view
     *
     * @param moduleCode    模块编号
     * @param configureBean 模块配置信息
     * @return View
     */
    fun getViewFromDiskByFitId(context: Context, moduleCode: String,
                               configureBean: AdvertisConfigureBean): AdvertisView? {
        val advertis = getAdvertisModel(moduleCode)
        var view: AdvertisView? = null
        if (advertis == null && configureBean.localImgs.isEmpty()) {
            return view
        } else {
            view = getViewByData(context, advertis, configureBean)
        }

        return view
    }

    fun getViewByData(context: Context, advertisModelBean: AdvertisModelBean?,
                      configureBean: AdvertisConfigureBean): AdvertisView {
        return AdvertisView(context, advertisModelBean, configureBean)
    }

    /**
     * 获取所有广告信息
     *
     * @return 广告Bean集合
     */
    fun getAdvertisModelBeans(): MutableList<AdvertisModelBean> {
        val advertis = ArrayList<AdvertisModelBean>()
        val advertisJson = PreferencesUtil.getString(KEYSTORE)
        if (StringUtil.isNotEmpty(advertisJson)) {
            // The stored JSON is parsed with Gson through JsonUtil, and the result is cast to a
            // list of AdvertisModelBean.
            val addInfo = JsonUtil.getClazzByGson(advertisJson, AdvertisModelBean::class.java) as List<AdvertisModelBean>
            if (addInfo != null) {
                advertis.addAll(addInfo)
            }
        }
        return advertis
    }

    /**
     * 根据code获取广告model
     *
     * @param moduleCode 广告code
     * @return 广告model
     */
    fun getAdvertisModel(moduleCode: String?): AdvertisModelBean? {
        // Linear search that returns the first match. A null code is compared as "", so it matches
        // only a bean whose moduleCode is "".
        for (advertis in getAdvertisModelBeans()) {
            if (TextUtils.equals(advertis.moduleCode, moduleCode ?: "")) {
                return advertis
            }
        }
        return null
    }
}
