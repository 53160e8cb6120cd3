/*
 * Adapts the shared analytics interface to the Umeng SDK by forwarding events, errors and page
 * tracking to MobclickAgent and UMConfigure. Initialization records the channel and then either
 * fully initializes the SDK and sets the page collection mode (with consent) or only
 * pre-initializes it (without consent). The private currentPageMode, written only by
 * setPageCollectionMode, decides whether the resume, pause and page start/end calls reach the SDK.
 * Timed events keep their start time in preferences keyed by the app name, and onEventEnd turns
 * that into whole seconds for onEventValue. The overloads that take analyticsSource ignore it, and
 * the 17Win methods do nothing.
 */
package cn.com.talvonia.smganalytics.umeng

import android.content.Context
import android.text.TextUtils

import cn.com.talvonia.smganalytics.AnalyticsUserInfoBean
import cn.com.talvonia.smganalytics.ISMGAnalytics
import cn.com.talvonia.smganalytics.SMGAnalyticsManager
import cn.com.talvonia.smganalytics.umeng.bean.AnalyticsUMConfigBean
import cn.com.talvonia.smganalytics.renvonia.bean.Analytics17WinConfigBean
import cn.com.talvonia.smganalytics.renvonia.utils.SMGAnalyticsPreferencesData

import com.app.baseframework.util.ApkUtil
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

import java.math.BigDecimal

/**
 * Description:友盟统计类
 * Function: 1.初始化
 */
object SMGAnalyticsManagerUM : ISMGAnalytics {

    /**
     * Starts empty, so every manual-mode-only call is dropped until setPageCollectionMode runs.
     * That happens only on the consented init path.
     */
    private var currentPageMode:String=""
    /**
     * 友盟渠道名
     */
    var CHANNEL = "Talvonia"
        /**
         * Changed only by the full initAnalytics, which runs after its null check on configUM.
         * Until then it keeps the default shown here.
         */
        private set

    /**
     * Passes oldInterfaceEnabled as true and analyticsType as an empty string. Neither value is
     * read by the full overload.
     */
    override fun initAnalytics(
        agreed: Boolean,
        context: Context,
        channel: String,
        configUM: AnalyticsUMConfigBean?,
        config17Win: Analytics17WinConfigBean?
    ) {
        initAnalytics(agreed, context, channel, true, "", configUM, config17Win)
    }

    override fun initAnalytics(
        agreed: Boolean,
        context: Context,
        channel: String,
        oldInterfaceEnabled: Boolean,
        configUM: AnalyticsUMConfigBean?,
        config17Win: Analytics17WinConfigBean?
    ) {
        initAnalytics(agreed, context, channel, oldInterfaceEnabled, "", configUM, config17Win)
    }

    /**
     * 初始化友盟
     * @param agreed 用户是否同意隐私协议
     * @param context 上下文
     * @param channel 渠道名
     * @param oldInterfaceEnabled 友盟统计中未使用
     * @param analyticsType 客户端类型
     * @param configUM 友盟统计配置bean(null则不初始化友盟)
     * @param config17Win 17win统计配置bean(友盟统计中未使用)
     */
    override fun initAnalytics(
        agreed: Boolean,
        context: Context,
        channel: String,
        oldInterfaceEnabled: Boolean, analyticsType: String,
        configUM: AnalyticsUMConfigBean?,
        config17Win: Analytics17WinConfigBean?
    ) {
        // Without a Umeng config nothing changes, not even CHANNEL.
        if (configUM == null) return
        // Stored before branching, so both the init and preInit paths use the same channel.
        CHANNEL = channel
        if (agreed) {
            // Passes an empty string as the last argument to UMConfigure.init, together with the
            // phone device type.
            UMConfigure.init(
                context,
                configUM?.appkey,
                CHANNEL,
                UMConfigure.DEVICE_TYPE_PHONE,
                ""
            )
            //关闭友盟Log
            UMConfigure.setLogEnabled(false)
            // Runs only after consent. On the preInit path currentPageMode stays empty and manual
            // page tracking stays off.
            SMGAnalyticsManagerUM.setPageCollectionMode(configUM?.pageMode)
        } else {
            //在用户同意隐私协议之前，建议仅调用此方法
            UMConfigure.preInit(context, configUM?.appkey, CHANNEL)
        }
    }

    override fun setLogEnable() {
        UMConfigure.setLogEnabled(true)
    }

    /**
     * 在进入页面的活动生命周期的onResume方法中调用，仅在手动页面收集模式下生效
     *
     * @param context
     */
    override fun onResume(context: Context) {
        // Skipped in auto mode. In that mode the SDK collects pages itself, so a manual call here
        // would duplicate it.
        if(TextUtils.equals(currentPageMode,SMGAnalyticsManager.PAGE_MODE_MANUAL))
        MobclickAgent.onResume(context)
    }

    /**
     * 在进入页面的活动生命周期的onPause方法中调用，仅在手动页面收集模式下生效
     *
     * @param context
     */
    override fun onPause(context: Context) {
        if(TextUtils.equals(currentPageMode,SMGAnalyticsManager.PAGE_MODE_MANUAL))
        MobclickAgent.onPause(context)
    }

    /**
     * 友盟自定义事件
     */

    override fun onEvent(context: Context, eventID: String) {
        MobclickAgent.onEvent(context, eventID)
    }

    /**
     * The analyticsSource parameter is ignored, and so is the one in each overload of the same
     * shape below.
     */
    override fun onEvent(
        analyticsSource: String,
        context: Context,
        eventID: String) {
        onEvent(context,eventID)
    }


    override fun onEvent(context: Context, eventID: String, map: Map<String, String>) {
        MobclickAgent.onEvent(context, eventID, map)
    }

    override fun onEvent(
        context: Context,
        eventID: String,
        map: Map<String, String>,
        analyticsSource: String
    ) {
        onEvent(context, eventID, map)
    }

    override fun onEvent(context: Context, eventID: String, attributes: String) {
        // Builds a one-entry map that uses the event ID as its key. For example, ("login", "ok")
        // becomes {"login": "ok"}.
        val map = mutableMapOf<String, String>(eventID to attributes)
        onEvent(context, eventID, map)
    }

    override fun onEventObject(context: Context, eventID: String, map: Map<String, Any>) {
        MobclickAgent.onEventObject(context, eventID, map)
    }

    /**
     * 计算事件，包含事件名称和数值
     */
    override fun onEventValue(context: Context, eventID: String, map: Map<String, String>?, du: Int) {
        MobclickAgent.onEventValue(context, eventID, map, du)
    }

    /**
     * Starts a timed event by recording the current time under eventID. A second start for the
     * same ID overwrites the first, so only the latest start counts.
     */
    override fun onEventStart(eventID: String) {
        val eventTimestamp = SMGAnalyticsPreferencesData.getInstance()
            .getEventTimestamp(ApkUtil.getAppName())
        eventTimestamp[eventID] = System.currentTimeMillis()
        // The map is written back in full, so the new timestamp persists for onEventEnd.
        SMGAnalyticsPreferencesData.getInstance().setEventTimestamp(ApkUtil.getAppName(),eventTimestamp)
    }

    override fun onEventStart(eventID:String,analyticsSource: String) {
        onEventStart(eventID)
    }

    override fun onEventEnd(
        context: Context,
        eventID: String,
        map: Map<String, String>?
    ) {
        // Reads the same app-name-keyed map that onEventStart wrote.
        val hashMap = SMGAnalyticsPreferencesData.getInstance()
            .getEventTimestamp(ApkUtil.getAppName())
        // An end without a matching start reports nothing.
        if (hashMap.containsKey(eventID)) {
            // Goes through BigDecimal so that a stored value whose text is in exponent form
            // becomes a plain long. For example, "1.5E3" becomes "1500", which becomes 1500.
            val logTime = BigDecimal(hashMap[eventID].toString()).toPlainString().toLong()
            val currentTimeMillis = System.currentTimeMillis()
            // If the clock now reads the same as or earlier than the start, no value is reported.
            if (currentTimeMillis > logTime) {
                // 事件时长，单位秒
                val eventTime = ((currentTimeMillis - logTime) / 1000).toInt()
                // The duration is truncated to whole seconds. A start at 10000 ms and an end at
                // 12500 ms gives 2500 / 1000 = 2.
                onEventValue(context, eventID, map, eventTime)
            }
        }
        // Runs whether or not a value was reported, so each start can be ended only once.
        hashMap.remove(eventID)
        SMGAnalyticsPreferencesData.getInstance().setEventTimestamp(ApkUtil.getAppName(),hashMap)
    }

    override fun onEventEnd(
        context: Context,
        eventID: String,
        map: Map<String, String>?,
        analyticsSource: String) {
        onEventEnd(context,eventID,map)
    }

    /**
     * 在启动 自动采集 的模式中，
     * 页面中的elements点击事件后，
     * 启动的Activity 或者 Fragment ，
     * 在onCreate() 方法中调用此方法的话，
     * 不会产生 activity 启动 或者 Fragment 启动的自动采集事件！
     *
     * @param context
     * @param eventIdList
     */
    override fun setFirstLaunchEvent(context: Context, eventIdList: List<String>) {
        MobclickAgent.setFirstLaunchEvent(context, eventIdList)
    }

    /**
     * 注意：此方法用来禁用SDK在出现UncaughtException后
     * 自动采集错误报告功能并不会阻止SDK采集错误日志。
     */
    override fun setCatchUncaughtExceptions(isEnable: Boolean) {
        MobclickAgent.setCatchUncaughtExceptions(isEnable)
    }

    /**
     * 上报错误日志的方法,如果Application中设置了setCatchUncaughtExceptions(true)
     * (即由友盟统计SDK自己捕获异常) 则SDK会自动采集程序发生Crash时的log,
     * 开发者除了可以调用本函数进行错误统计外, 不必进行任何操作。
     *
     * @param context
     * @param error   error异常信息
     */
    override fun reportError(context: Context, error: String) {
        MobclickAgent.reportError(context, error)
    }

    /**
     * 上报错误日志的方法，Throwable 是Error或Exception的共同父类
     *
     * @param context
     * @param e
     */
    override fun reportError(context: Context, e: Throwable) {
        MobclickAgent.reportError(context, e)
    }

    /**
     * 设置页面收集模式，未知的模式按自动模式处理
     *
     * @param pageMode
     */
    override fun setPageCollectionMode(pageMode: String?) {
        // Only PAGE_MODE_AUTO and PAGE_MODE_MANUAL are recognized. The SDK mode and
        // currentPageMode are always set together, so the guards in the page methods match what
        // the SDK was told.
        if(pageMode == SMGAnalyticsManager.PAGE_MODE_AUTO){
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            currentPageMode=pageMode
        }else if(pageMode == SMGAnalyticsManager.PAGE_MODE_MANUAL){
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL)
            currentPageMode=pageMode
        }else{
            // Null and unknown values fall back to auto, and currentPageMode stores the auto
            // constant rather than the raw input.
            MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
            currentPageMode=SMGAnalyticsManager.PAGE_MODE_AUTO
        }
    }

    /**
     * 打点，页面进入
     */
    override fun onPageStart(context: Context?, viewName: String, eventPageId: String) {
        // The context and eventPageId are not used. Umeng receives only the view name.
        if(TextUtils.equals(currentPageMode,SMGAnalyticsManager.PAGE_MODE_MANUAL))
        MobclickAgent.onPageStart(viewName)
    }

    /**
     * Delegates without the analyticsSource, so the manual-mode check in the overload above still
     * applies.
     */
    override fun onPageStart(context: Context?, viewName: String, analyticsSource: String, eventPageId: String) {
        onPageStart(context, viewName, eventPageId)
    }

    /**
     * 打点，页面离开
     */
    override fun onPageEnd(context: Context?, viewName: String, eventPageId: String) {
        if(TextUtils.equals(currentPageMode,SMGAnalyticsManager.PAGE_MODE_MANUAL))
        MobclickAgent.onPageEnd(viewName)
    }

    override fun onPageEnd(context: Context?, viewName: String, analyticsSource: String, eventPageId: String) {
        onPageEnd(context, viewName, eventPageId)
    }

    /**
     * This method and the rest below belong to the 17Win side of the interface and have no effect
     * in this Umeng implementation.
     */
    override fun init(context: Context) {
        //17Win
    }

    override fun config17WinAnalytics(config: Analytics17WinConfigBean){
        //17Win
    }

    override fun setUserInfo(context: Context, analyticsUserInfoBean: AnalyticsUserInfoBean) {
        //17Win
    }

    override fun setUuid(context: Context, uuid: String) {
        //17Win
    }

    override fun clearUserInfo(context: Context) {
        //17Win
    }

    override fun clearUuid(context: Context) {
        //17Win
    }
}
