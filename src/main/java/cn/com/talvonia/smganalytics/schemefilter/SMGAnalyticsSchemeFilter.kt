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
     * fit matches this as a substring anywhere in the path, not only as a prefix.
     */
    val SMGAnalyticsScheme: String = "/analyticsbundle/analytic"

    override fun fit(path: String): Boolean {
        if (path.contains(SMGAnalyticsScheme)) {
            return true
        }
        return false
    }

    /**
     * Dispatches on the interface-type query parameter and forwards at most one analytics call. A
     * missing or unknown type or a missing event name records nothing. So does a null
     * SMGAnalyticsManager.context in the branches that check it.
     */
    override fun doAction(path: Uri): Postcard {
        val postcard = ARouter.getInstance().build(path).navigation() as ISMGAnalytics
        val queryParameterNames = path.queryParameterNames
        if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsInterfaceTypeKey)) {
            val queryParameter = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsInterfaceTypeKey)

            // Event start needs only the event name and no context.
            if (queryParameter == SMGAnalyticsManager.SMGAnalyticsEventBeginKey) {  //事件开始
                if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)) {
                    val queryParameter: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)
                    postcard.onEventStart(queryParameter)
                }
            } else if (queryParameter == SMGAnalyticsManager.SMGAnalyticsEventEndKey) {//事件结束
                if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)) {
                    val context = SMGAnalyticsManager.context
                    if (context != null) {
                        // Attributes arrive as a JSON object that Gson parses into a HashMap, e.g.
                        // {"key1":"value1"}.
                        if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsAttributesKey)) {
                            val queryParameter: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)
                            postcard.onEventEnd(context, queryParameter, JsonUtil.getClazzByGson(path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsAttributesKey), HashMap::class.java) as Map<String, String>?)
                        } else {
                            val queryParameter: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)
                            postcard.onEventEnd(context, queryParameter, null)
                        }
                    }
                }
            } else if (queryParameter == SMGAnalyticsManager.SMGAnalyticsEventActionKey) {//事件
                if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)) {
                    val context = SMGAnalyticsManager.context
                    if (context != null) {
                        // Precedence: a label wins over attributes. Attributes, with or without
                        // durations, win over durations alone. Any other parameters present in a
                        // losing branch are ignored.
                        if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsLabelKey)) {
                            //标签
                            val queryParameter: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)
                            val queryParameter1: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsLabelKey)
                            postcard.onEvent(context, queryParameter, queryParameter1)
                        } else if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsAttributesKey)) {
                            if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsDurationsKey)) {
                                //属性+时间
                                val queryParameter: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)
                                val obj = JsonUtil.getClazzByGson(path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsAttributesKey), HashMap::class.java) as Map<String, String>
                                val queryParameter1 = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsDurationsKey)
                                // Durations must be a decimal integer string, e.g. "1500" gives
                                // 1500. toInt throws NumberFormatException for anything else.
                                postcard.onEventValue(context, queryParameter, obj, queryParameter1.toInt())
                            } else {
                                //属性
                                val queryParameter: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)
                                val obj = JsonUtil.getClazzByGson(path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsAttributesKey), HashMap::class.java) as Map<String, String>
                                postcard.onEvent(context, queryParameter, obj)
                            }
                        } else if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsDurationsKey)) {
                            //时间
                            val queryParameter: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)
                            val queryParameter1 = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsDurationsKey)
                            postcard.onEventValue(context, queryParameter, null, queryParameter1.toInt())
                        } else {
                            //事件名字
                            val queryParameter: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)
                            postcard.onEvent(context, queryParameter)
                        }
                    }
                }
            } else if (queryParameter == SMGAnalyticsManager.SMGAnalyticsBeginPageKey) {  //页面开始
                if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)) {
                    val context = SMGAnalyticsManager.context
                    val queryParameter: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)

                    postcard.onPageStart(context, queryParameter, "", "")
                }
            } else if (queryParameter == SMGAnalyticsManager.SMGAnalyticsEndPageKey) {//页面结束
                if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)) {
                    val context = SMGAnalyticsManager.context
                    if (context != null) {
                        val queryParameter: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsTypeValueKey)
                        postcard.onPageEnd(context, queryParameter, "")
                    }
                }
            } else if (queryParameter == SMGAnalyticsManager.SMGAnalyticsDurationsKey) {//时长统计：不做处理

            } else if (queryParameter == SMGAnalyticsManager.SMGAnalyticsTypeUserUUIDKey) {//设置userid
                val context = SMGAnalyticsManager.context
                if (context != null) {
                    // The UUID is only set when the change-UUID parameter is present.
                    if (queryParameterNames.contains(SMGAnalyticsManager.SMGAnalyticsChangeUserUUIDKey)) {
                        val queryParameter: String = path.getQueryParameter(SMGAnalyticsManager.SMGAnalyticsChangeUserUUIDKey)
                        postcard.setUuid(context, queryParameter)
                    }
                }
            }
        }

        // The returned Postcard is a fresh build of the same path. The analytics calls above went
        // through the earlier cast instance, not this one.
        val postcard1: Postcard = ARouter.getInstance().build(path)
        return postcard1
    }
}
