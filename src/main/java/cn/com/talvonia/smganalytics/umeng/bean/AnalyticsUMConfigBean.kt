/*
 * Holds the Umeng app key and page mode, which defaults to SMGAnalyticsManager.PAGE_MODE_AUTO.
 */
package cn.com.talvonia.smganalytics.umeng.bean

import cn.com.talvonia.smganalytics.SMGAnalyticsManager

data class AnalyticsUMConfigBean(var appkey: String,
                                 var pageMode: String? = SMGAnalyticsManager.PAGE_MODE_AUTO)
