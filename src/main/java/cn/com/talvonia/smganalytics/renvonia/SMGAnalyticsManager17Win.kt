/*
 * Singleton analytics sink that buffers click, page, dwell, SDK and custom events in memory,
 * persists them in batches through SMGEventListPreferences and sends stored batches with
 * SMGAnalytics17WinRequest. Standard events pass through onCommonEvent into cacheList, and
 * arbitrary objects pass through onCustomEvent into customCacheList. Once a list reaches cacheSize
 * it is saved with a listener whose startUpload wraps the stored batch in an envelope built by
 * getAnalytics17WinBean and sends it. initAnalytics should run first: it sets the device id,
 * channel and flags, registers activity callbacks that record page start and end, then logs
 * sdkOpen and calls upload. Start times for timed events and pages share one map stored per app
 * name in SMGAnalyticsPreferencesData.
 */
package cn.com.talvonia.smganalytics.renvonia

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import cn.com.talvonia.smganalytics.AnalyticsUserInfoBean
import cn.com.talvonia.smganalytics.ISMGAnalytics
import cn.com.talvonia.smganalytics.umeng.bean.AnalyticsUMConfigBean
import cn.com.talvonia.smganalytics.renvonia.bean.Analytics17WinConfigBean
import cn.com.talvonia.smganalytics.renvonia.request.AnalystEnvironment
import cn.com.talvonia.smganalytics.renvonia.request.AnalyticsRequestListener
import cn.com.talvonia.smganalytics.renvonia.request.SMGAnalytics17WinRequest
import cn.com.talvonia.smganalytics.renvonia.request.bean.Analytics17WinBean
import cn.com.talvonia.smganalytics.renvonia.request.bean.Analytics17WinBizBean
import cn.com.talvonia.smganalytics.renvonia.request.bean.Analytics17WinBizExtraBean
import cn.com.talvonia.smganalytics.renvonia.request.bean.Analytics17WinStorageBean
import cn.com.talvonia.smganalytics.renvonia.utils.IUploadSizeListener
import cn.com.talvonia.smganalytics.renvonia.utils.SMGAnalyticsPreferencesData
import cn.com.talvonia.smganalytics.renvonia.utils.SMGEventListPreferences

import com.app.baseframework.util.ApkUtil
import com.app.baseframework.util.AppUtil
import com.app.baseframework.util.DeviceIDUtil
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.PreferencesUtil
import com.app.baseframework.util.StringUtil

import java.math.BigDecimal
import java.util.UUID

/**
 * 描述：17win统计同步中转类
 */
object SMGAnalyticsManager17Win : ISMGAnalytics {
    public var isUseCustomData: Boolean = false
    /**
     * Shared path for every standard event. It wraps the map and optional duration, stamps the
     * current time in milliseconds as a string, imei, sessionId and the page id, and appends the
     * result to cacheList. With the default cacheSize of 5, the fifth event saves all five and
     * empties the list, so events reach storage only through that save call.
     */
    private fun onCommonEvent(context: Context?, eventType: String, eventID: String, map: Map<String, String>?,
                             du: Int?, analyticsSource: String, eventPageId: String) {
        val bizExtraWinBean =
            Analytics17WinBizExtraBean(map, null)
        var bizExtraStringWinBean = bizExtraWinBean
        // A null du leaves the duration field null; du = 12 is stored as "12".
        if (null != du) {
            bizExtraStringWinBean = Analytics17WinBizExtraBean(map,
                du.toString())
        }

        val bizWinBean =
            Analytics17WinBizBean(eventType, eventID,
                System.currentTimeMillis().toString(), bizExtraStringWinBean, "true", imei, sessionId, eventPageId)
        cacheList.add(bizWinBean)
        // The check is >= rather than ==, so lowering cacheSize below the current count still
        // flushes on the next event.
        if (cacheList.size >= cacheSize) {
            SMGEventListPreferences.save(cacheList, object : IUploadSizeListener {
                override fun startUpload(analytics17WinStorageBean: Analytics17WinStorageBean) {
                    // The listener captures the caller's context. When it is null the batch is not
                    // sent from here; if storage keeps it, a later upload sends it, because upload
                    // sends every batch returned by SMGEventListPreferences.get().
                    if (context != null) {
                        SMGAnalytics17WinRequest.request(
                            context, channel, oldInterfaceEnabled, analystEnvironment,
                            getAnalytics17WinBean(context, analytics17WinStorageBean.data)
                            , analytics17WinStorageBean.id
                        )
                    }
                }
            })
            cacheList.clear()
        }
    }

    public var ANALYTICSUSERINFO: String = "ANALYTICSUSERINFO"
        private set
    internal var IP: String? = null//打点上传地址, 设置后代替环境地址
    private var ANALYTICSUUID: String = "ANALYTICSUUID"//储存uuid
    private var EVENT_TYPE_CLICK = "click"//点击
    private var EVENT_TYPE_SDKEVENT = "sdkEvent"/*sdk事件*/
    private var EVENT_TYPE_PAGE = "pv"/*页面*/
    private var EVENT_TYPE_PAGE_TIME = "dwell"/*页面驻留时长*/
    public var ANALYTICS_SOURCE_NATIVE = "native"//native事件
        private set
    public var ANALYTICS_SOURCE_WEB = "web"//H5事件
        private set
    public var isAnalyticsPage = true//是否统计页面事件
    public var analyticsRequestListener: AnalyticsRequestListener? = null//17win请求的事件反馈
    /**
     * Stays TEST until config17WinAnalytics overwrites it from the config bean.
     */
    private var analystEnvironment: AnalystEnvironment = AnalystEnvironment.TEST//17win数据统计地址环境
    private var eventApp17Win = ""//17win数据统计标志
    private var newEventApp17Win = ""//17win数据统计新标志
    private var userUuid17Win = "" //17win数据中uuid
    private var channel = ""//渠道号
    /**
     * Filled by initAnalytics and copied into every recorded event; it keeps its previous value if
     * reading the device id throws.
     */
    public var imei = ""//手机唯一标识
    private var oldInterfaceEnabled: Boolean = true
    /**
     * Generated once when the object is first used, so every event recorded in one process carries
     * the same session id.
     */
    val sessionId = UUID.randomUUID().toString()

    /**
     * Overridden by a non-blank gatherAppName in the config and placed in each envelope. The
     * timestamp map is keyed by ApkUtil.getAppName() instead, so this override does not affect
     * that map.
     */
    var appName = ApkUtil.getAppName()

    /**
     * 点击或页面事件统计缓存配置
     */
    var cacheSize = 5
        set(value) {
            field = value
        }

    /**
     * Standard events waiting to be persisted; custom objects are kept apart in customCacheList
     * and travel in the envelope's customData slot.
     */
    private var cacheList = mutableListOf<Analytics17WinBizBean>()
    private var customCacheList: MutableList<Any> = mutableListOf()
    /**
     * Kept so that a later initAnalytics call can unregister the callback it registered before.
     */
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

    /**
     * 点击或页面事件统计开启存储条数
     */
    var uploadSize = 30
        set(value) {
            field = value
        }

    /**
     * Reassigns the same values the declarations above already set, so state after construction is
     * unchanged.
     */
    init {
        ANALYTICSUUID = "ANALYTICSUUID"
        ANALYTICSUSERINFO = "ANALYTICSUSERINFO"
        EVENT_TYPE_CLICK = "click"
        EVENT_TYPE_SDKEVENT = "sdkEvent"
        EVENT_TYPE_PAGE = "pv"
        EVENT_TYPE_PAGE_TIME = "dwell"
        ANALYTICS_SOURCE_NATIVE = "native"
        ANALYTICS_SOURCE_WEB = "web"
        analystEnvironment = AnalystEnvironment.TEST
        eventApp17Win = ""
        newEventApp17Win = ""
        userUuid17Win = ""
        channel = ""
        imei = ""
        oldInterfaceEnabled = true
    }

    /**
     * 配置17win统计
     */
    public override fun config17WinAnalytics(config17Win: Analytics17WinConfigBean) {
        // User info is stored as JSON under ANALYTICSUSERINFO, and its uuid becomes the in-memory
        // fallback used by getAnalytics17WinBean. The environment, event app flags and IP are
        // overwritten with whatever the config holds, with no null or blank check.
        val userInfo = config17Win.analyticsUserInfoBean
        if (null != userInfo) {
            PreferencesUtil.putString(ANALYTICSUSERINFO, JsonUtil.getJsonStringByGson(userInfo))
            userUuid17Win = userInfo.userUuid
        }
        val tempGatherAppName = config17Win.gatherAppName
        if (tempGatherAppName != null && tempGatherAppName != "") {
            appName = tempGatherAppName
        }
        analystEnvironment = config17Win.analystEnvironment
        eventApp17Win = config17Win.eventApp
        newEventApp17Win = config17Win.newEventApp
        IP = config17Win.IP
    }


    /**
     * 初始化统计方法
     */
    override fun initAnalytics(agreed: Boolean, context: Context, channel: String, configUM: AnalyticsUMConfigBean?, config17Win: Analytics17WinConfigBean?) {
        // Passes the current oldInterfaceEnabled, which is true unless an earlier init call
        // changed it.
        initAnalytics(agreed, context, channel, oldInterfaceEnabled, "", configUM, config17Win)
    }

    override fun initAnalytics(agreed: Boolean, context: Context, channel: String, oldInterfaceEnabled: Boolean, configUM: AnalyticsUMConfigBean?, config17Win: Analytics17WinConfigBean?) {
        initAnalytics(agreed, context, channel, oldInterfaceEnabled, "", configUM, config17Win)
    }

    override fun initAnalytics(agreed: Boolean, context: Context, channel: String, oldInterfaceEnabled: Boolean, analyticsType: String, configUM: AnalyticsUMConfigBean?, config17Win: Analytics17WinConfigBean?) {
        // A failure to read the device id is only printed, so initialisation continues.
        try {
            imei = AppUtil.getLocalDeviceId(context)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        this.channel = channel
        this.oldInterfaceEnabled = oldInterfaceEnabled

        val appContext = context.applicationContext
        // The cast needs the application context to be an Application; any other Context type
        // throws ClassCastException here.
        lifecycleCallbacks?.let { (appContext as Application).unregisterActivityLifecycleCallbacks(it) }
        val callbacks = object : Application.ActivityLifecycleCallbacks {
            // Fires for every activity in the app, and each initAnalytics call replaces the
            // callback registered by the previous call. On pause, the page dwell event is recorded first, then both
            // in-memory caches are persisted, so nothing cached is lost if the process is killed
            // while in the background.
            override fun onActivityPaused(activity: Activity) {
                if (isAnalyticsPage) {
                    activity?.let {
                        // Relies on the default Activity toString form "package.Class@hash". For
                        // example, "com.x.MainActivity@1a2b" gives the view name "$MainActivity"
                        // and the page id "1a2b". The start timestamp is keyed by the view name
                        // only, so two live instances of one activity share it.
                        val list = it.toString().split("@")
                        onPageEnd(appContext, "$" + list[0].split(".").last(), list[1])
                    }
                }
                // 统计现存自定义事件
                if (customCacheList.size > 0) {
                    // Custom events are saved with a null standard list and the custom list as the
                    // third argument, and are sent in the customData slot.
                    SMGEventListPreferences.save(null, object : IUploadSizeListener {
                        override fun startUpload(analytics17WinStorageBean: Analytics17WinStorageBean) {
                            SMGAnalytics17WinRequest.request(
                                appContext, channel, oldInterfaceEnabled, analystEnvironment,
                                getAnalytics17WinBean(appContext, null, analytics17WinStorageBean.customData)
                                , analytics17WinStorageBean.id
                            )
                        }
                    }, customCacheList)
                    customCacheList.clear()
                }
                // 存入现存缓存
                if (cacheList.size > 0) {
                    SMGEventListPreferences.save(cacheList, object : IUploadSizeListener {
                        override fun startUpload(analytics17WinStorageBean: Analytics17WinStorageBean) {
                            SMGAnalytics17WinRequest.request(
                                appContext, channel, oldInterfaceEnabled, analystEnvironment,
                                getAnalytics17WinBean(appContext, analytics17WinStorageBean.data)
                                , analytics17WinStorageBean.id
                            )
                        }
                    })
                    cacheList.clear()
                }
            }

            override fun onActivityResumed(activity: Activity) {
                if (isAnalyticsPage) {
                    activity?.let {
                        val list = it.toString().split("@")
                        onPageStart(appContext, "$" + list[0].split(".").last(), list[1])
                    }
                }
            }

            override fun onActivityStarted(activity: Activity) {
            }

            override fun onActivityDestroyed(activity: Activity) {
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityStopped(activity: Activity) {
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }
        }
        lifecycleCallbacks = callbacks
        (appContext as Application).registerActivityLifecycleCallbacks(callbacks)
        if (config17Win != null) {
            config17WinAnalytics(config17Win)
        }
        // sdkOpen goes into cacheList and upload persists it at once, so it does not wait for
        // cacheSize; upload then sends every stored batch.
        onCommonEvent(context, EVENT_TYPE_SDKEVENT, "\$sdkOpen", null, null, ANALYTICS_SOURCE_NATIVE, "")
        upload(context)
    }

    /**
     * sdk关闭事件
     */
    public fun onSdkClose(context: Context) {
        // Only appended to the cache, so it leaves with the next threshold flush, activity pause
        // or upload.
        onCommonEvent(context, EVENT_TYPE_SDKEVENT, "\$sdkClose", null, null, ANALYTICS_SOURCE_NATIVE, "")
    }


    override fun onEvent(context: Context, eventID: String) {
        onEvent(ANALYTICS_SOURCE_NATIVE, context, eventID)
    }

    public fun onAutoEvent(context: Context, eventID: String) {
        // Auto events get the same "$" prefix as automatic page names, so "login" becomes
        // "$login".
        onEvent(ANALYTICS_SOURCE_NATIVE, context, "$" + eventID)
    }

    /**
     * Arbitrary objects are buffered separately from standard events but flushed at the same
     * cacheSize threshold.
     */
    public fun onCustomEvent(context: Context, data: Any) {
        customCacheList.add(data)
        if (customCacheList.size >= cacheSize) {
            SMGEventListPreferences.save(null, object : IUploadSizeListener {
                override fun startUpload(analytics17WinStorageBean: Analytics17WinStorageBean) {
                    if (context != null) {
                        SMGAnalytics17WinRequest.request(
                            context, channel, oldInterfaceEnabled, analystEnvironment,
                            getAnalytics17WinBean(context, null, analytics17WinStorageBean.customData)
                            , analytics17WinStorageBean.id
                        )
                    }
                }
            }, customCacheList)
            customCacheList.clear()
        }
    }

    override fun onEvent(analyticsSource: String, context: Context, eventID: String) {
        onCommonEvent(context, EVENT_TYPE_CLICK, eventID, null, null, analyticsSource, "")
    }

    override fun onEvent(context: Context, eventID: String, attributes: String) {
        val map: MutableMap<String, String> = mutableMapOf()
        // A single attribute becomes a one-entry map keyed by the event id; ("share", "card")
        // becomes {"share": "card"}.
        map.put(eventID, attributes)
        onEvent(context, eventID, map)
    }

    override fun onEvent(context: Context, eventID: String, map: Map<String, String>) {
        onEvent(context, eventID,map ,ANALYTICS_SOURCE_NATIVE)
    }

    override fun onEvent(context: Context, eventID: String, map: Map<String, String>, analyticsSource: String) {
        onCommonEvent(context, EVENT_TYPE_CLICK, eventID, map, null, analyticsSource, "")
    }

    /**
     * The caller supplies du directly; onEventEnd passes whole seconds here.
     */
    override fun onEventValue(context: Context, eventID: String, map: Map<String, String>?, du: Int) {
        onCommonEvent(context, EVENT_TYPE_CLICK, eventID, map, du, ANALYTICS_SOURCE_NATIVE, "")
    }


    /**
     * Records nothing for object-valued attributes.
     */
    public override fun onEventObject(context: Context, eventID: String, map: Map<String, Any>) {
        return
    }

    /**
     * 某个事件的开始时间
     */
    override fun onEventStart(eventID: String) {
        onEventStart(eventID, ANALYTICS_SOURCE_NATIVE);
    }

    override fun onEventStart(eventID: String, analyticsSource: String) {
        // The start time is stored under eventID in the same per-app map that page starts use, so
        // an event id equal to a view name overwrites that page's start time.
        val tempEventIdMap = SMGAnalyticsPreferencesData.getInstance().getEventTimestamp(ApkUtil.getAppName())
        tempEventIdMap[eventID] = System.currentTimeMillis()
        SMGAnalyticsPreferencesData.getInstance().setEventTimestamp(ApkUtil.getAppName(), tempEventIdMap)
    }

    override fun onEventEnd(context: Context, eventID: String, map: Map<String, String>?) {
        onEventEnd(context, eventID, map, ANALYTICS_SOURCE_NATIVE)
    }

    override fun onEventEnd(context: Context, eventID: String, map: Map<String, String>?, analyticsSource: String) {
        val tempEventIdMap = SMGAnalyticsPreferencesData.getInstance().getEventTimestamp(ApkUtil.getAppName())
        if (tempEventIdMap.containsKey(eventID)) {
            // The stored value may come back as any numeric type. Passing it through BigDecimal
            // and toPlainString turns a form such as 1.7E12 into 1700000000000 before toLong.
            val tempStartTimeStamps = BigDecimal(tempEventIdMap[eventID].toString()).toPlainString().toLong()
            val endTime = System.currentTimeMillis()
            if (endTime > tempStartTimeStamps) {
                // Duration is truncated to whole seconds, so 4,999 ms gives 4. When the end time
                // is not later than the start, nothing is recorded.
                val du = (endTime - tempStartTimeStamps) / 1000
                onCommonEvent(context, EVENT_TYPE_CLICK, eventID, map, du.toInt(), analyticsSource, "")
            }
        }
        // Removal happens even when nothing was recorded, so a second onEventEnd without a new
        // start records nothing.
        tempEventIdMap.remove(eventID)
        SMGAnalyticsPreferencesData.getInstance().setEventTimestamp(ApkUtil.getAppName(), tempEventIdMap)
    }

    override fun onPageStart(context: Context?, viewName: String, eventPageId: String) {
        onPageStart(context, viewName, ANALYTICS_SOURCE_NATIVE, eventPageId)
    }

    override fun onPageStart(context: Context?, viewName: String, analyticsSource: String, eventPageId: String) {
        // The pv event needs a context, but the start time is saved in any case, so a later
        // onPageEnd still yields a dwell event.
        if (null != context) {
            onCommonEvent(context, EVENT_TYPE_PAGE, viewName, null, null, analyticsSource, eventPageId)
        }
        val tempPageIdMap = SMGAnalyticsPreferencesData.getInstance().getEventTimestamp(ApkUtil.getAppName())
        tempPageIdMap[viewName] = System.currentTimeMillis()
        SMGAnalyticsPreferencesData.getInstance().setEventTimestamp(ApkUtil.getAppName(), tempPageIdMap)
    }

    override fun onPageEnd(context: Context?, viewName: String, eventPageId: String) {
        onPageEnd(context, viewName, ANALYTICS_SOURCE_NATIVE, eventPageId)
    }

    /**
     * Mirrors onEventEnd but records a dwell event with the page id. A null context still reaches
     * onCommonEvent, where a threshold flush then saves without sending.
     */
    override fun onPageEnd(context: Context?, viewName: String, analyticsSource: String, eventPageId: String) {
        val tempPageIdMap = SMGAnalyticsPreferencesData.getInstance().getEventTimestamp(ApkUtil.getAppName())
        if (tempPageIdMap.containsKey(viewName)) {
            val tempStartTimeStamps = BigDecimal(tempPageIdMap[viewName].toString()).toPlainString().toLong()
            val endTime = System.currentTimeMillis()
            if (endTime > tempStartTimeStamps) {
                val du = (endTime - tempStartTimeStamps) / 1000
                onCommonEvent(context, EVENT_TYPE_PAGE_TIME, viewName, null, du.toInt(), analyticsSource, eventPageId)
            }
        }
        tempPageIdMap.remove(viewName)
        SMGAnalyticsPreferencesData.getInstance().setEventTimestamp(ApkUtil.getAppName(), tempPageIdMap)
    }

    /**
     * This and the overrides below do nothing in this sink.
     */
    override fun init(context: Context?) {
        return
    }

    override fun onPause(context: Context) {
        return
    }

    override fun onResume(context: Context) {
        return
    }

    override fun reportError(context: Context, error: String) {
        return
    }

    override fun reportError(context: Context, e: Throwable) {
        return
    }

    override fun setCatchUncaughtExceptions(isEnable: Boolean) {
        return
    }

    override fun setFirstLaunchEvent(context: Context, eventIdList: List<String>) {
        return
    }

    override fun setLogEnable() {
        return
    }

    override fun setPageCollectionMode(pageMode: String?) {
        return
    }

    /*获取17win统计数据
    * @context 安卓上下文
    * */
    internal fun getAnalytics17WinBean(context: Context?, list: List<Analytics17WinBizBean>?, customData: List<Any>? = null): Analytics17WinBean {

        // A null context gives an empty device id.
        var deviceId = context?.let { DeviceIDUtil.getDeviceID(it) } ?: ""
        // Uuid priority: a non-blank stored ANALYTICSUUID first, then the in-memory value, then
        // the device id.
        if (StringUtil.isNotBlank(PreferencesUtil.getString(this.ANALYTICSUUID))) {//当用户uuid存在的时候
            userUuid17Win = PreferencesUtil.getString(this.ANALYTICSUUID)
        } else if (TextUtils.isEmpty(userUuid17Win)) {
            userUuid17Win = deviceId
        }

        // A null list becomes an empty list, while customData is passed through even when null.
        var bizDataList: List<Analytics17WinBizBean> = mutableListOf()
        list?.let {
            bizDataList = it
        }
        // The envelope is built when a batch is sent, not when events are recorded, so app
        // version, device fields and uuid reflect send time. Device model is "brand:model", for
        // example "acme:X1".
        return Analytics17WinBean("rdcenter", "0", eventApp17Win, newEventApp17Win,
            "mobile", ApkUtil.getVersionName(), appName, Build.BRAND,
            "${Build.BRAND}:${Build.MODEL}", Build.VERSION.RELEASE, deviceId, userUuid17Win, bizDataList, customData)
    }


    /**
     * 设置uuid
     *
     * @param context 安卓上下文
     * @param uuid    用户的uuid
     */
    override fun setUuid(context: Context, uuid: String) {
        // Pending events are uploaded before the new uuid is stored, so envelopes built during
        // this upload still carry the previous uuid.
        upload(context)
        PreferencesUtil.putString(this.ANALYTICSUUID, uuid)
    }

    /**
     * 删除uuid
     */
    public override fun clearUuid(context: Context) {
        upload(context)
        // With both the stored and in-memory uuid emptied, the next envelope falls back to the
        // device id.
        PreferencesUtil.putString(this.ANALYTICSUUID, "")
        userUuid17Win = ""
    }

    /**
     * 设置用户信息
     *
     * @param context               安卓上下文
     * @param analyticsUserInfoBean 用户信息
     */
    public override fun setUserInfo(context: Context, analyticsUserInfoBean: AnalyticsUserInfoBean) {
        upload(context)
        // The in-memory uuid is not updated, but a non-blank stored uuid takes priority in
        // getAnalytics17WinBean.
        PreferencesUtil.putString(this.ANALYTICSUUID, analyticsUserInfoBean.userUuid)
        PreferencesUtil.putString(this.ANALYTICSUSERINFO, JsonUtil.getJsonStringByGson(analyticsUserInfoBean))
    }

    public override fun clearUserInfo(context: Context) {
        upload(context)
        PreferencesUtil.putString(this.ANALYTICSUSERINFO, "")
        PreferencesUtil.putString(this.ANALYTICSUUID, "")
        userUuid17Win = ""
    }




    /**
     * Persists any buffered custom and standard events with a null listener, so saving sends
     * nothing. It then sends every batch returned by SMGEventListPreferences.get(), each with its
     * storage id.
     */
    public fun upload(context: Context) {
        if (customCacheList.size > 0) {
            SMGEventListPreferences.save(null, null, customCacheList)
            customCacheList.clear()
        }
        if (cacheList.size > 0) {
            SMGEventListPreferences.save(cacheList, null)
            cacheList.clear()
        }
        for (analytics17WinStorageBean in SMGEventListPreferences.get()) {
            SMGAnalytics17WinRequest.request(
                context, channel, oldInterfaceEnabled, analystEnvironment,
                getAnalytics17WinBean(context, analytics17WinStorageBean.data, analytics17WinStorageBean.customData)
                , analytics17WinStorageBean.id
            )
        }
    }



}
