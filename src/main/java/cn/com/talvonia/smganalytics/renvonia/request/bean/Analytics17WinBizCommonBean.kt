package cn.com.talvonia.smganalytics.renvonia.request.bean

/**
 * All values are Strings; only width and height may be null.
 */
data class Analytics17WinBizCommonBean(

    // 事件触发时间
    var time: String,
    // x，像素 手机宽度
    var width: String?,
    // y，像素 手机高度
    var height: String?,
    // 当前用户
    var userUuid: String,
    // 操作系统
    var os: String
)
