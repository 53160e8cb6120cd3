/*
 * Carries the 17Win analytics configuration: old and new event app names, optional user info,
 * target environment, upload IP and gathered app name.
 */
package cn.com.talvonia.smganalytics.renvonia.bean

import cn.com.talvonia.smganalytics.AnalyticsUserInfoBean
import cn.com.talvonia.smganalytics.renvonia.request.AnalystEnvironment

/**
 * IP and gatherAppName default to null, while the other four must be passed in, though
 * analyticsUserInfoBean itself may be null.
 */
data class Analytics17WinConfigBean(var eventApp: String, //旧的打点app
                                    var newEventApp: String, //新的打点app不能为空
                                    var analyticsUserInfoBean: AnalyticsUserInfoBean?,
                                    var analystEnvironment: AnalystEnvironment,
                                    var IP: String? = null,//打点上传IP地址
                                    var gatherAppName: String? = null) //收集的信息
