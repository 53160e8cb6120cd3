/*
 * Data holder for one request: the app, device and user fields appear once here, and the event
 * entries sit in data.
 */
package cn.com.talvonia.smganalytics.renvonia.request.bean

data class Analytics17WinBean(
    var department: String,
    var encrypt: String,
    var eventApp: String,
    var newEventApp: String,
    var gatherEnd: String,
    var version: String,
    var appName: String,
    var deviceBrand: String,
    var deviceName: String,
    var deviceVersion: String,
    var deviceId: String,
    var userUuid: String,
    var data: List<Analytics17WinBizBean>,
    var customData: List<Any>? = null
)
