package cn.com.talvonia.smganalytics.renvonia.request.bean

/**
 * Equality and hashCode compare both name and version, as with any data class.
 */
data class Analytics17WinBizExtraAppBean(
    // app 名称
    var appName: String,
    // app 版本号
    var appVersion: String

)
