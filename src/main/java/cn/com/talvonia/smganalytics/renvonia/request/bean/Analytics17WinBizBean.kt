package cn.com.talvonia.smganalytics.renvonia.request.bean

/**
 * concurrent defaults to the string "true" and is read-only; only eventId may be null.
 */
data class Analytics17WinBizBean(
    var eventType: String,
    var eventId: String?,
    var time: String,
    var extra: Analytics17WinBizExtraBean,
    val concurrent: String = "true",
    var adfaOrImei: String,
    var sessionId: String,
    var eventPageId: String
)
