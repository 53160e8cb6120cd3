/*
 * Uploads a batch of stored analytics events to a collection server as a Base64-encoded JSON POST.
 * request() picks the path. When SMGAnalyticsManager17Win.analyticsRequestListener is set, only
 * the new format is sent, through requestnew(). Otherwise the old-format batch goes to
 * HTTP_REQUEST if oldInterfaceEnabled is true, and the new format is then also sent. getnewData()
 * turns an Analytics17WinBean into an Analytics17WinNewBean, adding device, network, user and
 * screen data. On a successful response, the stored events are deleted by id through
 * SMGEventListPreferences; on failure they stay stored.
 */
package cn.com.talvonia.smganalytics.renvonia.request

import android.content.Context
import android.os.Build
import android.text.TextUtils

import cn.com.talvonia.smganalytics.AnalyticsUserInfoBean
import cn.com.talvonia.smganalytics.renvonia.SMGAnalyticsManager17Win
import cn.com.talvonia.smganalytics.renvonia.request.bean.Analytics17WinBean
import cn.com.talvonia.smganalytics.renvonia.request.bean.Analytics17WinBizNewBean
import cn.com.talvonia.smganalytics.renvonia.request.bean.Analytics17WinNewBean
import cn.com.talvonia.smganalytics.renvonia.utils.NetUtils
import cn.com.talvonia.smganalytics.renvonia.utils.SMGEventListPreferences

import com.app.baseframework.net.NetRequest
import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.RequestMethod
import com.app.baseframework.net.bean.NetException
import com.app.baseframework.net.define.INetResultListener
import com.app.baseframework.util.ApkUtil
import com.app.baseframework.util.AppUtil
import com.app.baseframework.util.DeviceIDUtil
import com.app.baseframework.util.DevicesResolutionUtil
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.PreferencesUtil
import com.app.baseframework.util.crypt.Base64

object SMGAnalytics17WinRequest {
    //测试环境
    var BASE_URL_BETA = "http://192.168.149.183:8108/mars"
        private set
    var BASE_URL_PRE = "http://staging.example/mars"
        private set
    var BASE_URL_PRO = "https://analytics.example/mars"
        private set
    var HTTP_REQUEST =
        "/general/collect/app/batch"
        private set
    var HTTP_REQUEST_NEW = "/general/batch/collect"
        private set

    /**
     * Has no initializer here; the init block sets it to "Android " plus the OS release string.
     */
    val system: String
    var platform = "App"
        private set
    /**
     * Set once in init from ApkUtil.getVersionName(), so it is read when the object is first used.
     */
    val appVersion: String
    var sdkVersion = "1.8.0"
        private set

    //访问接口
    fun request(
        context: Context,
        channel: String,
        oldInterfaceEnabled: Boolean,
        analystEnvironment: AnalystEnvironment,
        analytics17WinBean: Analytics17WinBean,
        id: String
    ) {
        // With a listener installed, the old interface is skipped even if oldInterfaceEnabled is
        // true, so the listener sees every upload.
        if (SMGAnalyticsManager17Win.analyticsRequestListener != null) {
            requestnew(
                context,
                channel,
                oldInterfaceEnabled,
                analystEnvironment,
                analytics17WinBean,
                id
            )
            return
        }
        if (oldInterfaceEnabled) {
            val netRequest = NetRequest.obtain()

            // The beta address is the default; the environment then picks the address, and a
            // non-empty IP from the manager replaces both.
            netRequest.setBaseUrl(BASE_URL_BETA)
            when (analystEnvironment) {
                AnalystEnvironment.TEST -> netRequest.setBaseUrl(BASE_URL_BETA)
                AnalystEnvironment.PRE -> netRequest.setBaseUrl(BASE_URL_PRE)
                AnalystEnvironment.RELEASE -> netRequest.setBaseUrl(BASE_URL_PRO)
                else -> {
                }
            }
            // The upload address of the config (Analytics17WinConfigBean.IP) takes the place of the
            // environment's address.
            SMGAnalyticsManager17Win.IP?.let { if (it.isNotEmpty()) netRequest.setBaseUrl(it) }

            netRequest.setRequestMethod(RequestMethod.Post)

            // Nothing is sent when the bean serializes to an empty string, so its stored events
            // are not cleared.
            if (TextUtils.isEmpty(JsonUtil.getJsonStringByGson(analytics17WinBean))) return

            netRequest.setClazz(null)
            netRequest.setMethodUrl(HTTP_REQUEST)
            // The body is the Gson JSON of the bean, turned into bytes with the platform default
            // charset and then Base64-encoded.
            netRequest.setBody(
                Base64.encodeBytes(
                    JsonUtil.getJsonStringByGson(analytics17WinBean).toByteArray()
                )
            )
            netRequest.setINetResultListener(object : INetResultListener {
                override fun iResultStart(url: String?) {}
                override fun iResultSuccess(
                    netResponse: NetResponse<*>?,
                    url: String?
                ) {
                    // Only a success response deletes the stored batch under this id, so events
                    // are removed only after the server accepts them.
                    SMGEventListPreferences.clearById(id)
                }

                // Failures are ignored here, so the batch stays in SMGEventListPreferences.
                override fun iResultFailure(
                    netException: NetException?,
                    url: String?
                ) {
                }

            })
            netRequest.doRequestAsyn()

        }
        // Runs whether or not the old upload was sent, so with oldInterfaceEnabled the same batch
        // is posted twice, and either success clears the id. Exceptions thrown while building the
        // new request are printed and swallowed.
        try {
            requestnew(context, channel, oldInterfaceEnabled, analystEnvironment, analytics17WinBean, id)
        }catch (e:Exception){e.printStackTrace()}
    }

    fun requestnew(
        context: Context,
        channel: String,
        oldInterfaceEnabled: Boolean,
        analystEnvironment: AnalystEnvironment,
        analytics17WinBean: Analytics17WinBean,
        id: String
    ) {
        // This is a var because the listener below may hand back a different request object.
        var netRequest = NetRequest.obtain()

        netRequest.setBaseUrl(BASE_URL_BETA)
        when (analystEnvironment) {
            AnalystEnvironment.TEST -> netRequest.setBaseUrl(BASE_URL_BETA)
            AnalystEnvironment.PRE -> netRequest.setBaseUrl(BASE_URL_PRE)
            AnalystEnvironment.RELEASE -> netRequest.setBaseUrl(BASE_URL_PRO)
            else -> {
            }
        }
        SMGAnalyticsManager17Win.IP?.let { if (it.isNotEmpty()) netRequest.setBaseUrl(it) }

        netRequest.setRequestMethod(RequestMethod.Post)

        if (TextUtils.isEmpty(JsonUtil.getJsonStringByGson(analytics17WinBean))) return
        // Built after the empty-JSON check, so an empty bean never reaches getnewData().
        val newData = getnewData(context, channel, analytics17WinBean)

        netRequest.setClazz(null)
        netRequest.setMethodUrl(HTTP_REQUEST_NEW)
        netRequest.setBody(
            Base64.encodeBytes(
                JsonUtil.getJsonStringByGson(newData).toByteArray()
            )
        )

        if (SMGAnalyticsManager17Win.analyticsRequestListener != null && newData != null) {
            // The listener may change or replace the request. If it returns null, the request
            // built here is kept.
            netRequest = SMGAnalyticsManager17Win.analyticsRequestListener!!
                .onRequest(netRequest, newData) ?: netRequest
            // The body is rebuilt from newData after the listener runs, so changes the listener
            // made to newData are sent, and the request it returned gets the body.
            netRequest.setBody(
                Base64.encodeBytes(
                    JsonUtil.getJsonStringByGson(newData).toByteArray()
                )
            )
        }

        netRequest.setINetResultListener(object : INetResultListener {
            override fun iResultStart(url: String?) {}
            override fun iResultSuccess(
                netResponse: NetResponse<*>?,
                url: String?
            ) {
                SMGEventListPreferences.clearById(id)
            }

            override fun iResultFailure(
                netException: NetException?,
                url: String?
            ) {
            }

        })
        netRequest.doRequestAsyn()
    }

    /**
     * Builds the new-format payload from the old bean. Each event becomes an
     * Analytics17WinBizNewBean whose user fields come from the stored user info, or from the
     * bean's userUuid with empty ids when none is stored. Device, network, resolution and version
     * fields are added once per batch.
     */
    private fun getnewData(
        context: Context,
        channel: String,
        analytics17WinBean: Analytics17WinBean
    ): Analytics17WinNewBean {
        val timeStamp = timeStame
        val networkType = NetUtils.getNetworkStateStr(context)
        val operator = NetUtils.getOperatorName(context)
        val analytics17WinBizNewBeans = ArrayList<Analytics17WinBizNewBean>()

        var analyticsUserInfoBean = AnalyticsUserInfoBean(analytics17WinBean.userUuid, "", "","")
        // Stored user info, when present, replaces the default, including userUuid, for every
        // event in the batch.
        val analyticsUserInfo = PreferencesUtil.getString(SMGAnalyticsManager17Win.ANALYTICSUSERINFO)
        if (analyticsUserInfo != null && analyticsUserInfo != "") {
            analyticsUserInfoBean =
                JsonUtil.getClazzByGson(analyticsUserInfo, AnalyticsUserInfoBean::class.java) as AnalyticsUserInfoBean
        }
        // Width and real height joined by "*"; for example, 1080 and 2340 give "1080*2340".
        val resolution =
            DevicesResolutionUtil.getWidthPixels(context).toString() + "*" + DevicesResolutionUtil.getRealHeight(context)

        val map: MutableMap<String, String> = HashMap()
        map["userUuid"] = analytics17WinBean.userUuid
        val deviceModel = Build.MODEL
        val appName: String = analytics17WinBean.appName

        var id = ""
        try {
            // A failing lookup is printed and leaves id empty, which selects the DeviceIDUtil
            // fallback below.
            id = AppUtil.getLocalDeviceId(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var deviceId =
            if ("" == id || null == id) DeviceIDUtil.getDeviceID(context) else id
        // A null data list yields a payload with an empty event list rather than skipping the
        // upload.
        for (analytics17WinBizBean in analytics17WinBean.data ?: emptyList()) {
            // Each event gets its own map: its extra attributes plus "millisecond". An event
            // without extra sends an empty map.
            var customData: MutableMap<String, String> = HashMap()
            val extra = analytics17WinBizBean.extra
            if (extra != null) {
                val attributes = extra.attributes
                if (attributes != null) customData.putAll(attributes)
                customData["millisecond"] = extra.millisecond.toString()
            }
            analytics17WinBizNewBeans.add(
                Analytics17WinBizNewBean(
                    analytics17WinBizBean.eventType,
                    analytics17WinBizBean.eventId,
                    analytics17WinBizBean.time,
                    customData,
                    analyticsUserInfoBean.userUuid,
                    analyticsUserInfoBean.accountId,
                    analyticsUserInfoBean.customerId,
                    analyticsUserInfoBean.agentId,
                    analytics17WinBizBean.sessionId,
                    analytics17WinBizBean.eventPageId
                )
            )
        }
        // The bean's deviceId and the locally resolved deviceId are both passed. deviceType is
        // always "mobile".
        return Analytics17WinNewBean(
            analytics17WinBean.newEventApp,
            analytics17WinBean.gatherEnd,
            analytics17WinBean.deviceId,
            analytics17WinBean.userUuid,
            analytics17WinBizNewBeans,
            map,
            "mobile",
            deviceModel,
            appName,
            deviceId,
            analytics17WinBean.deviceBrand,
            system,
            networkType,
            operator,
            platform,
            sdkVersion,
            appVersion,
            timeStamp,
            resolution,
            analytics17WinBean.customData
        )
    }

    /**
     * Current epoch milliseconds as a decimal string, read anew on each access.
     */
    val timeStame: String
        get() {
            return System.currentTimeMillis().toString()
        }

    /**
     * Sets the URLs and the version fields. system and appVersion are assigned only here.
     */
    init {
        BASE_URL_BETA = "http://192.168.149.183:8108/mars"
        BASE_URL_PRE = "http://staging.example/mars"
        BASE_URL_PRO = "https://analytics.example/mars"
        HTTP_REQUEST = "/general/collect/app/batch"
        HTTP_REQUEST_NEW = "/general/batch/collect"
        system = "Android " + Build.VERSION.RELEASE
        platform = "App"
        sdkVersion = "1.8.0"
        appVersion = ApkUtil.getVersionName()

    }
}
