/*
 * Router scheme filter that claims analytics paths and turns their query parameters into calls on
 * an ISMGAnalytics service. doAction gets the service through ARouter for the same uri and reads
 * the interface-type parameter. Based on that parameter it calls event start or end, an event with
 * a label, attributes or durations, page start or end, or sets a uuid. Every branch except event
 * start and page start takes its context from SMGAnalyticsManager.context and does nothing if that
 * is null. Whatever runs, a fresh Postcard for the uri is returned to the router.
 */
package cn.com.talvonia.smganalytics.schemefilter

import android.net.Uri

import cn.com.talvonia.smganalytics.ISMGAnalytics
import cn.com.talvonia.smganalytics.SMGAnalyticsManager

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import com.app.baseframework.util.JsonUtil
import com.talvonia.smgrouter.schemefilter.define.ISMGRouterSchemeFilter

import java.util.HashMap

/**
 * 类名：SMGAnalyticsSchemeFilter.kt
 * 功能简述：客户端事件埋点上传
 */
class SMGAnalyticsSchemeFilter(priority: Int) : ISMGRouterSchemeFilter(priority) {
    /**
     * Matched as a substring, not as an exact path.
     */
    val SMGAnalyticsScheme: String = "/analyticsbundle/analytic"

    /**
     * True when the path contains the analytics scheme anywhere, so prefixes and query strings do
     * not stop a match.
     */
    override fun fit(path: String): Boolean {
        if (path.contains(SMGAnalyticsScheme)) {
            return true
        }
        return false
    }

    override fun doAction(path: Uri): Postcard {
        // The route target must be an ISMGAnalytics; the `as` cast throws if navigation returns
        // anything else or null.
        val analytics = ARouter.getInstance().build(path).navigation() as ISMGAnalytics
        val queryParameterNames = path.queryParameterNames
        // Without the interface-type parameter nothing is reported, but a Postcard is still
        // returned.
        if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsInterfaceTypeKey)) {
            val interfaceType = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsInterfaceTypeKey)

            // Interface types are compared by string equality, and a value matching no branch is
            // ignored.
            if (interfaceType == SMGAnalyticsManager.SMGAnalyticsEventBeginKey) {  //事件开始
                if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)) {
                    val eventName: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)
                    // Starting an event needs no context, so this branch has no context null
                    // check.
                    analytics.onEventStart(eventName)
                }
            } else if (interfaceType == SMGAnalyticsManager.SMGAnalyticsEventEndKey) {//事件结束
                if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)) {
                    // If the manager has no context yet, the event end is dropped silently.
                    val context = SMGAnalyticsManager.context
                    if (context != null) {
                        if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsAttributesKey)) {
                            val eventName: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)
                            // The attributes parameter is parsed as JSON by Gson into a HashMap
                            // and cast to a string map.
                            analytics.onEventEnd(context, eventName, JsonUtil.getClazzByGson(path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsAttributesKey), HashMap::class.java) as Map<String, String>?)
                        } else {
                            val eventName: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)
                            analytics.onEventEnd(context, eventName, null)
                        }
                    }
                }
            } else if (interfaceType == SMGAnalyticsManager.SMGAnalyticsEventActionKey) {//事件
                if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)) {
                    val context = SMGAnalyticsManager.context
                    if (context != null) {
                        // The order sets priority: a label wins over attributes and durations. For
                        // example, label=a together with attributes={"k":"v"} sends only the
                        // labelled event.
                        if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsLabelKey)) {
                            //标签
                            val eventName: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)
                            val label: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsLabelKey)
                            analytics.onEvent(context, eventName, label)
                        } else if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsAttributesKey)) {
                            // When attributes and durations are both present, the event is sent
                            // with both through onEventValue.
                            if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsDurationsKey)) {
                                //属性+时间
                                val eventName: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)
                                val attributes = JsonUtil.getClazzByGson(path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsAttributesKey), HashMap::class.java) as Map<String, String>
                                val durations = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsDurationsKey)
                                // toInt throws NumberFormatException when durations is not a whole
                                // number.
                                analytics.onEventValue(context, eventName, attributes, durations.toInt())
                            } else {
                                //属性
                                val eventName: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)
                                val attributes = JsonUtil.getClazzByGson(path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsAttributesKey), HashMap::class.java) as Map<String, String>
                                analytics.onEvent(context, eventName, attributes)
                            }
                        } else if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsDurationsKey)) {
                            //时间
                            val eventName: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)
                            val durations = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsDurationsKey)
                            analytics.onEventValue(context, eventName, null, durations.toInt())
                        } else {
                            //事件名字
                            val eventName: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)
                            analytics.onEvent(context, eventName)
                        }
                    }
                }
            } else if (interfaceType == SMGAnalyticsManager.SMGAnalyticsBeginPageKey) {  //页面开始
                if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)) {
                    val context = SMGAnalyticsManager.context
                    val pageName: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)

                    // The page name comes from the type-value parameter; the other two arguments
                    // are empty strings.
                    analytics.onPageStart(context, pageName, "", "")
                }
            } else if (interfaceType == SMGAnalyticsManager.SMGAnalyticsEndPageKey) {//页面结束
                if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)) {
                    val context = SMGAnalyticsManager.context
                    if (context != null) {
                        val pageName: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)
                        analytics.onPageEnd(context, pageName, "")
                    }
                }
            } else if (interfaceType == SMGAnalyticsManager.SMGAnalyticsDurationsKey) {//时长统计：不做处理

            } else if (interfaceType == SMGAnalyticsManager.SMGAnalyticsTypeUserUUIDKey) {//设置userid
                val context = SMGAnalyticsManager.context
                if (context != null) {
                    // The uuid is only set when the change-uuid parameter is present; otherwise
                    // this branch does nothing.
                    if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsChangeUserUUIDKey)) {
                        val uuid: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsChangeUserUUIDKey)
                        analytics.setUuid(context, uuid)
                    }
                }
            }
        }

        // The same uri is built into a new Postcard, whichever branch ran or was skipped.
        return ARouter.getInstance().build(path)
    }
}
