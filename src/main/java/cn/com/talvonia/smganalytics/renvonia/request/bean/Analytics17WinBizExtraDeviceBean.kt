/*
 * Describes the device by name, version and ID, with IP left nullable.
 */
package cn.com.talvonia.smganalytics.renvonia.request.bean

data class Analytics17WinBizExtraDeviceBean(
    var deviceName: String,
    var deviceVersion: String,
    // 用户使用的手机唯一ID
    var deviceId: String,
    // ip
    var IP: String?
)
