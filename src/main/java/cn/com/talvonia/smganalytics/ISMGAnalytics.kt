package cn.com.talvonia.smganalytics

import android.content.Context

import cn.com.talvonia.smganalytics.umeng.bean.AnalyticsUMConfigBean
import cn.com.talvonia.smganalytics.renvonia.bean.Analytics17WinConfigBean

import com.alibaba.android.arouter.facade.template.IProvider

/**
 * This is an ARouter provider, fetched as a service through ARouter, which calls
 * IProvider.init(Context) on it. The onEvent overload taking (analyticsSource, context, eventID)
 * puts the source first. Otherwise it would clash with (context, eventID, attributes), which has
 * the same Context, String, String types. The pages and events overloads without analyticsSource
 * leave the source choice to the implementation. setUuid pairs with clearUuid, and setUserInfo
 * pairs with clearUserInfo.
 */
interface ISMGAnalytics : IProvider {
    /**
     * Every initAnalytics overload takes the UM and the 17Win config bean, either of which may be
     * null. The overloads differ only in whether isOldInterface and analyticsType are passed.
     */
    fun initAnalytics(
        agreed: Boolean,
        context: Context,
        channel: String,
        isOldInterface: Boolean,
        configUM: AnalyticsUMConfigBean?,
        config17Win: Analytics17WinConfigBean?
    )

    /**
     * This form omits isOldInterface, so its value is left to the implementation.
     */
    fun initAnalytics(
        agreed: Boolean,
        context: Context,
        channel: String,
        configUM: AnalyticsUMConfigBean?,
        config17Win: Analytics17WinConfigBean?
    )

    /**
     * This is the widest form, adding analyticsType as a String between isOldInterface and the
     * config beans.
     */
    fun initAnalytics(
        agreed: Boolean,
        context: Context,
        channel: String,
        isOldInterface: Boolean,
        analyticsType: String,
        configUM: AnalyticsUMConfigBean?,
        config17Win: Analytics17WinConfigBean?
    )

    /**
     * 初始化17Win配置信息
     * @param configBean 17Win配置信息
     */
    fun config17WinAnalytics(configBean: Analytics17WinConfigBean)

    /**
     * 设置页面统计模式
     * @param manual 模式
     */
    fun setPageCollectionMode(manual: String?)

    /**
     * 设置log日志开启
     */
    fun setLogEnable()


    /**
     * 设置第一次启动的事件
     * @param context context
     * @param eventsID 事件Id
     */
    fun setFirstLaunchEvent(context: Context, eventsID: List<String>)

    /**
     * 设置uuid
     *
     * @param context context
     * @param analyticsUuid 唯一id
     */
    fun setUuid(context: Context, analyticsUuid: String)

    /**
     * 清除uuid
     *
     * @param context context
     */
    fun clearUuid(context: Context)

    /**
     * 设置用户信息 配置
     *
     * @param context  context
     * @param bean bean
     */
    fun setUserInfo(context: Context, bean: AnalyticsUserInfoBean)

    /**
     * 清除用户信息配置
     *
     * @param context context
     */
    fun clearUserInfo(context: Context)

    /**
     * 设置统一的异常捕获
     *
     * @param isEnabled 是否支持
     */
    fun setCatchUncaughtExceptions(isEnabled: Boolean)

    /**
     * 页面开始
     *
     * @param context     context
     * @param pageName    页面名称
     * @param analyticsSource 统计源
     * @param eventPageId 页面事件id
     */
    fun onPageStart(context: Context?, pageName: String, analyticsSource: String, eventPageId: String)

    /**
     * 页面结束
     *
     * @param context  context
     * @param pageName 页面名称
     * @param analyticsSource 统计源
     * @param eventPageId 页面事件id
     */
    fun onPageEnd(context: Context?,  pageName: String, analyticsSource: String, eventPageId: String)

    /**
     * 页面开始
     * @param context     context
     * @param pageName    页面名称
     * @param eventPageId 页面事件id
     */
    fun onPageStart(context: Context?,  pageName: String, eventPageId: String)

    /**
     * 页面结束
     *
     * @param context  context
     * @param pageName 页面名称
     * @param eventPageId 页面事件id
     */
    fun onPageEnd(context: Context?,  pageName: String, eventPageId: String)

    /**
     * 事件
     *
     * @param context context
     * @param eventID 事件id
     * @param attributes 事件属性
     */
    fun onEvent(context: Context, eventID: String, attributes: String)
    /**
     * 事件
     *
     * @param context context
     * @param eventID 事件id
     * @param analyticsSource 统计源
     */
    fun onEvent(analyticsSource: String,context: Context, eventID: String )

    /**
     * 事件
     *
     * @param context context
     * @param eventID 事件id
     */
    fun onEvent(context: Context, eventID: String)

    /**
     * 事件
     *
     * @param eventID            事件id
     * @param params             参数
     * @param analyticsSource 统计源
     */
    fun onEvent(context: Context, eventID: String, params: Map<String, String>, analyticsSource: String)

    /**
     * 事件
     *
     * @param eventID            事件id
     * @param params             参数
     */
    fun onEvent(context: Context, eventID: String, params: Map<String, String>)

    /**
     * 事件
     *
     * @param context            context
     * @param eventID            事件id
     * @param params             参数
     */
    fun onEventObject(context: Context, eventID: String, params: Map<String, Any>)

    /**
     *
     * 事件
     *
     * @param eventID            事件id
     * @param params             参数
     * @param du                 累加值
     */
    fun onEventValue(context: Context, eventID: String, params: Map<String, String>?, du: Int)

    /**
     * 开始事件统计
     *
     * @param eventID            事件id
     * @param analyticsSource 统计源
     */
    fun onEventStart(eventID: String, analyticsSource: String)

    /**
     * 开始事件统计
     *
     * @param eventID            事件id
     */
    fun onEventStart( eventID: String)

    /**
     * 结束事件统计
     *
     * @param eventID            事件id
     * @param params             参数
     * @param analyticsSource 统计源
     */
    fun onEventEnd(context: Context, eventID: String, params: Map<String, String>?, analyticsSource: String)

    /**
     * 结束事件统计
     *
     * @param eventID            事件id
     * @param params             参数
     */
    fun onEventEnd(context: Context, eventID: String, params: Map<String, String>?)

    /**
     * onPause
     *
     * @param context context
     */
    fun onPause(context: Context)

    /**
     * onResume
     *
     * @param context   context
     */
    fun onResume(context: Context)


    /**
     * 异常统计
     *
     * @param context  context
     * @param exeption 错误string
     */
    fun reportError(context: Context, exeption: String)

    /**
     * 异常统计
     *
     * @param context  context
     * @param exception 异常
     */
    fun reportError(context: Context, exception: Throwable)

}
