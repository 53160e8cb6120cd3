/*
 * Holds beta and release Umeng keys, a release flag that defaults to true, and an analytics type.
 */
package cn.com.talvonia.gstandard.common.init.bean

import cn.com.talvonia.smganalytics.SMGAnalyticsManager

class GStandardBuildBean(
    //友盟key
    var analyticsUmengKeyBeta: String,
    var analyticsUmengKeyRelease: String,
    var isRelease: Boolean = true,
    var analyticsType: String = SMGAnalyticsManager.ANALYTICS_TYPE_UM
)
