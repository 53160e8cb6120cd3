/*
 * Fans analytics calls out to one or both backend singletons, SMGAnalyticsManagerUM and
 * SMGAnalyticsManager17Win, behind one ISMGAnalytics object. initAnalytics sets the shared state:
 * it stores the context, picks the backends for the private list according to analyticsType,
 * initializes each one and then pushes the 17Win config to them. After that, most calls just loop
 * over the list in order and pass their arguments through unchanged. Overloads without an
 * analyticsSource fill in ANALYTICS_SOURCE_NATIVE. initAnalytics must run first, because until
 * then the list is empty and every forwarding call does nothing.
 */
package cn.com.talvonia.smganalytics

import android.content.Context
import cn.com.talvonia.smganalytics.umeng.SMGAnalyticsManagerUM
import cn.com.talvonia.smganalytics.umeng.bean.AnalyticsUMConfigBean
import cn.com.talvonia.smganalytics.renvonia.SMGAnalyticsManager17Win
import cn.com.talvonia.smganalytics.renvonia.bean.Analytics17WinConfigBean

/**
 *描述:数据统计, 统一调用umeng 和 win 的统计
 *
 */

object SMGAnalyticsManager : ISMGAnalytics {


    /**
     * Holds the context from the last initAnalytics call and stays null until that call.
     */
    var context: Context? = null

    /**
     * Source tags handed to the backends. Every overload that takes no source uses "native".
     */
    val ANALYTICS_SOURCE_NATIVE = "native"
    val ANALYTICS_SOURCE_WEB = "web"

    /**
     * Accepted values of analyticsType. Any other string is treated as ANALYTICS_TYPE_ALL by
     * initAnalytics.
     */
    val ANALYTICS_TYPE_UM= "UMengAnalytics"
    val ANALYTICS_TYPE_17WIN = "17WinAnalytics"
    val ANALYTICS_TYPE_ALL = "AllAnalytics"

    /**
     * After initAnalytics this holds the type that was actually applied, so an unknown input
     * string is replaced here by ANALYTICS_TYPE_ALL.
     */
    var CURRENT_ANALYTICS_TYPE = ANALYTICS_TYPE_ALL

    /**
     * The backends that receive every forwarded call, in list order. When both are selected, UM
     * comes first and 17Win second.
     */
    private var currentAnalytics = mutableListOf<ISMGAnalytics>()


    //page统计模式
    val PAGE_MODE_AUTO = "AUTO"
    /**
     * Page collection modes. setPageCollectionMode passes its string through without checking it
     * against these.
     */
    val PAGE_MODE_MANUAL = "MANUAL"

    //配置类的key
    val SMGAnalyticsChannelKey = "SMGAnalyticsChannelKey"
    val SMGAnalyticsUMKey = "UM"
    val SMGAnalyticsSYKey = "SY"
    //用户数据统计协议key
    val SMGAnalyticsInterfaceTypeKey= "SMGAnalyticsInterfaceTypeKey"
    val SMGAnalyticsTypeValueKey = "SMGAnalyticsTypeValueKey"


    //页面统计接口协议key
    val SMGAnalyticsPageKey = "page"
    //注册类的统计key
    val SMGAnalyticsRegisterKey = "AnalyticsRegister"
    //开始页面统计
    val SMGAnalyticsBeginPageKey = "SMGAnalyticsBeginPageKey"
    //结束页面统计
    val SMGAnalyticsEndPageKey = "SMGAnalyticsEndPageKey"
    //event统计key
    val SMGAnalyticsEventKey = "event"

    //位置
    val SMGAnalyticsLocationKey = "location"
    //设置用户
    val SMGAnalyticsTypeUserUUIDKey = "ChangeUserUUID"
    val SMGAnalyticsLabelKey = "SMGAnalyticsLabelKey"
    val SMGAnalyticsAttributesKey = "SMGAnalyticsAttributesKey"

    val SMGAnalyticsDurationsKey = "SMGAnalyticsDurationsKey"
    val SMGAnalyticsPrimarykey = "SMGAnalyticsPrimarykey"
    val SMGAnalyticsEventBeginKey = "SMGAnalyticsEventBeginKey"
    val SMGAnalyticsEventEndKey = "SMGAnalyticsEventEndKey"
    val SMGAnalyticsEventActionKey = "SMGAnalyticsEventActionKey"
    //更新UUID
    val SMGAnalyticsChangeUserUUIDKey = "SMGAnalyticsChangeUserUUIDKey"



    /**
     * Does nothing. All setup happens in initAnalytics.
     */
    override fun init(context: Context) {

    }

    /**
     * 初始化统计
     */
    override fun initAnalytics(
        agreed:Boolean,
        context: Context,
        channel: String,
        configUM: AnalyticsUMConfigBean?,
        config17Win: Analytics17WinConfigBean?
    ) {
        // Delegates with oldInterfaceEnabled = true and type ANALYTICS_TYPE_ALL, so both backends
        // are used.
        initAnalytics(agreed,context,channel,true,ANALYTICS_TYPE_ALL,configUM,config17Win)
    }

    /**
     * 同时初始化统计和旧的接口
     * @param oldInterfaceEnabled       是否开启旧接口, true:开启旧接口, false:不开启旧接口
     */
    override fun initAnalytics(
        agreed:Boolean,
        context: Context,
        channel: String,
        oldInterfaceEnabled: Boolean,
        configUM: AnalyticsUMConfigBean?,
        config17Win: Analytics17WinConfigBean?
    ) {
        // Same as above, but the caller chooses oldInterfaceEnabled. The type is still
        // ANALYTICS_TYPE_ALL.
        initAnalytics(agreed,context,channel,oldInterfaceEnabled,ANALYTICS_TYPE_ALL,configUM,config17Win)
    }

    override fun initAnalytics(
        agreed:Boolean,
        context: Context,
        channel: String,
        oldInterfaceEnabled: Boolean,
        analyticsType: String,
        configUM: AnalyticsUMConfigBean?,
        config17Win: Analytics17WinConfigBean?
    ) {

        // Stored before the backends are chosen, and overwritten on every call.
        this.context = context
        CURRENT_ANALYTICS_TYPE = analyticsType
        // Clearing first makes a repeated call replace the selection instead of appending to it.
        // For example, calling with ALL and then with UM leaves only UM in the list, not UM,
        // 17Win, UM.
        currentAnalytics.clear()
        // Example: "17WinAnalytics" selects only 17Win, while an unknown value such as "foo" falls
        // into else, selects both and resets CURRENT_ANALYTICS_TYPE to ALL.
        when(analyticsType){
            ANALYTICS_TYPE_ALL->{
                currentAnalytics.add(SMGAnalyticsManagerUM)
                currentAnalytics.add(SMGAnalyticsManager17Win)
            }
            ANALYTICS_TYPE_UM->{
                currentAnalytics.add(SMGAnalyticsManagerUM)
            }
            ANALYTICS_TYPE_17WIN->{
                currentAnalytics.add(SMGAnalyticsManager17Win)
            }
            else->{
                currentAnalytics.add(SMGAnalyticsManagerUM)
                currentAnalytics.add(SMGAnalyticsManager17Win)
                CURRENT_ANALYTICS_TYPE = ANALYTICS_TYPE_ALL
            }
        }
        currentAnalytics.forEach loop@{
            // Calls each backend's six-argument overload, so analyticsType is not passed on, and
            // every selected backend receives both configs.
            it.initAnalytics(agreed,context,channel,oldInterfaceEnabled,configUM,config17Win)
        }

        // Runs only after every backend is initialized. It forwards the 17Win config to every
        // selected backend, including UM, and a null config skips this step.
        if (config17Win != null){
            config17WinAnalytics(config17Win)
        }


    }

    override fun config17WinAnalytics(config17Win: Analytics17WinConfigBean) {
        // The list has a non-null type, so only emptiness matters here. Before initAnalytics this
        // loop does not run.
        if (currentAnalytics != null && currentAnalytics.isNotEmpty()){
            currentAnalytics.forEach loop@{
                it.config17WinAnalytics(config17Win)
            }
        }
    }

    override fun setLogEnable() {
        currentAnalytics.forEach loop@{
            it.setLogEnable()
        }
    }

    /**
     * Activity's onResume方法。
     *
     * @param context Activity,需要在每个Activity中调用
     */
    override fun onResume(context: Context) {
        // Meant to be called from each Activity's onResume, paired with onPause below, and
        // forwarded to each backend in list order.
        currentAnalytics.forEach loop@{
            it.onResume(context)
        }
    }

    /**
     * Activity's onPause方法。
     *
     * @param context Activity,需要在每个Activity中调用
     */
    override fun onPause(context: Context) {
        currentAnalytics.forEach loop@{
            it.onPause(context)
        }
    }

    /**
     * 统计发生次数
     *
     * @param eventID
     */
    override fun onEvent(context: Context, eventID: String) {
        // The source argument comes first in this overload, unlike the map overloads, where it
        // comes last.
        onEvent(ANALYTICS_SOURCE_NATIVE,context, eventID)
    }

    /**
     * 统计发生次数
     *
     * @param analyticsSource  统计来源
     * @param context
     * @param eventID
     */
    override fun onEvent(analyticsSource: String, context: Context, eventID: String) {
        currentAnalytics.forEach loop@{
            it.onEvent(analyticsSource,context,eventID)
        }
    }

    /**
     * 自计算统计发生次数
     * @param context
     * @param eventID
     */
    override fun onEvent(context: Context, eventID: String, attributes: String) {
        // The attributes string goes through as is. This overload has no source variant.
        currentAnalytics.forEach loop@{
            it.onEvent(context,eventID,attributes)
        }
    }

    /**
     * 统计发生次数
     *
     * @param context
     * @param eventID
     * @param map
     */
    override fun onEvent(context: Context, eventID: String, map: Map<String, String>) {
        // Appends ANALYTICS_SOURCE_NATIVE as the last argument of the four-argument overload.
        onEvent(context,eventID,map,ANALYTICS_SOURCE_NATIVE)
    }

    /**
     * 统计发生次数
     * @param context
     * @param eventID
     * @param map
     * @param analyticsSource                 统计来源
     */
    override fun onEvent(context: Context, eventID: String, map: Map<String, String>, analyticsSource: String) {
        currentAnalytics.forEach loop@{
            it.onEvent(context,eventID,map,analyticsSource)
        }
    }

    /**
     * 自计算统计发生次数
     * @param context
     * @param eventID
     * @param map
     */
    override fun onEventObject(context: Context, eventID: String, map: Map<String, Any>) {
        currentAnalytics.forEach loop@{
            it.onEventObject(context,eventID,map)
        }
    }

    /**
     * 自计算统计次数及类加和
     *
     * @param context
     * @param eventID
     * @param map
     * @param du
     */
    override fun onEventValue(context: Context, eventID: String, map: Map<String, String>?, du: Int) {
        // The map may be null and du is passed through unchanged. Neither is checked here.
        currentAnalytics.forEach loop@{
            it.onEventValue(context,eventID,map,du)
        }
    }

    override fun onEventStart(eventID: String) {
        // Unlike onEventEnd, the start call takes no context. Both default to the native source.
        onEventStart(eventID,ANALYTICS_SOURCE_NATIVE)
    }

    override fun onEventStart(eventID: String, analyticsSource: String) {
        currentAnalytics.forEach loop@{
            it.onEventStart(eventID, analyticsSource)
        }
    }

    override fun onEventEnd(context: Context, eventID: String, map: Map<String, String>?) {
        // The map may be null and is forwarded as is.
        onEventEnd(context,eventID,map,ANALYTICS_SOURCE_NATIVE)
    }

    override fun onEventEnd(context: Context, eventID: String, map: Map<String, String>?, analyticsSource: String) {
        currentAnalytics.forEach loop@{
            it.onEventEnd(context,eventID,map,analyticsSource)
        }
    }

    /**
     * 首次启动触发的埋点
     *
     * @param context
     * @param eventIdList
     */
    override fun setFirstLaunchEvent(context: Context, eventIdList: List<String>) {
        // The whole list of ids goes to each backend in one call.
        currentAnalytics.forEach loop@{
            it.setFirstLaunchEvent(context, eventIdList)
        }
    }

    /**
     * 使用错误统计,设置是否捕捉错误
     *
     * @param isEnable
     */
    override fun setCatchUncaughtExceptions(isEnable: Boolean) {
        // The same flag is applied to every selected backend.
        currentAnalytics.forEach loop@{
            it.setCatchUncaughtExceptions(isEnable)
        }
    }

    /**
     * 使用错误统计,错误地方主动上传统计
     *
     * @param context
     * @param error
     */
    override fun reportError(context: Context, error: String) {
        // The string and Throwable overloads each forward to the backend method with the same
        // signature.
        currentAnalytics.forEach loop@{
            it.reportError(context,error)
        }
    }

    /**
     * 使用错误统计,错误地方主动上传统计
     *
     * @param context
     * @param e
     */
    override fun reportError(context: Context, e: Throwable) {
        currentAnalytics.forEach loop@{
            it.reportError(context,e)
        }
    }

    /**
     * 设置统计类型 是否自行统计。
     *
     * @param pageMode 统计类型 PAGE_MODE_AUTO:自动统计 PAGE_MODE_MANUAL:手工统计PAGE_MODE_MANUAL
     */
    override fun setPageCollectionMode(pageMode: String?) {
        // A null pageMode is allowed and is forwarded unchanged.
        currentAnalytics.forEach loop@{
            it.setPageCollectionMode(pageMode)
        }
    }

    /**
     * 页面开始时调用，用户自行统计使用PageCollectionModeManual
     *
     * @param eventPageId   自定义页面名称
     */
    override fun onPageStart(context: Context?,viewName: String, eventPageId: String) {
        // Inserts ANALYTICS_SOURCE_NATIVE between viewName and eventPageId, matching the parameter
        // order of the four-argument overload. The context may be null.
        onPageStart(context,viewName,ANALYTICS_SOURCE_NATIVE,eventPageId)
    }

    /**
     * 页面开始时调用，用户自行统计使用PageCollectionModeManual
     *
     * @param eventPageId   自定义页面名称
     * @param analyticsSource   统计来源
     */
    override fun onPageStart(context: Context?,viewName: String, analyticsSource: String, eventPageId: String) {
        currentAnalytics.forEach loop@{
            it.onPageStart(context, viewName, analyticsSource, eventPageId)
        }
    }

    /**
     * 页面结束时调用，用户自行统计使用PageCollectionModeManual
     *
     * @param eventPageId 自定义页面名称
     */
    override fun onPageEnd(context: Context?,viewName: String, eventPageId: String) {
        // Mirrors onPageStart and uses the same argument order, so start and end calls for one
        // page carry the same source.
        onPageEnd(context,viewName,ANALYTICS_SOURCE_NATIVE,eventPageId)
    }

    /**
     * 页面结束时调用，用户自行统计使用PageCollectionModeManual
     *
     * @param eventPageId 自定义页面名称
     * @param analyticsSource   统计来源
     */
    override fun onPageEnd(context: Context?,viewName: String, analyticsSource: String, eventPageId: String) {
        currentAnalytics.forEach loop@{
            it.onPageEnd(context, viewName,analyticsSource,eventPageId)
        }
    }

    /**
     * The same uuid is set on each backend. clearUuid below removes it from each one.
     */
    override fun setUuid(context: Context, uuid: String) {
        currentAnalytics.forEach loop@{
            it.setUuid(context, uuid)
        }
    }

    override fun clearUuid(context: Context) {
        currentAnalytics.forEach loop@{
            it.clearUuid(context)
        }
    }

    /**
     * The same bean goes to every backend, and clearUserInfo below clears it on each one.
     */
    override fun setUserInfo(context: Context, analyticsUserInfoBean: AnalyticsUserInfoBean) {
        currentAnalytics.forEach loop@{
            it.setUserInfo(context,analyticsUserInfoBean)
        }
    }

    override fun clearUserInfo(context: Context) {
        currentAnalytics.forEach loop@{
            it.clearUserInfo(context)
        }
    }
}
