/*
 * Carries nullable extra event data: a string-to-string attribute map and millisecond text.
 */
package cn.com.talvonia.smganalytics.renvonia.request.bean

data class Analytics17WinBizExtraBean(
    var attributes: Map<String, String>?,
    var millisecond: String?
)
