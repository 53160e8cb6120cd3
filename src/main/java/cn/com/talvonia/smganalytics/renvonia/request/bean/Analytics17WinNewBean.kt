package cn.com.talvonia.smganalytics.renvonia.request.bean

/**
 * platform keeps its "Android" default only when the later arguments are passed by name, since
 * every parameter after it except customData has no default.
 */
data class Analytics17WinNewBean(
    var eventApp: String,//当前打开的应用业务 17win
    var gatherEnd: String,//17win Android  17win iOS
    var deviceId: String,//设备 ID 同时代表用户的唯一标识
    var userUuid: String,//用户 uuid
    var data: List<Analytics17WinBizNewBean>,//业务数据(对象组)
    var extra: Map<String,String>?,//扩展字段(对象)
    var deviceType: String,//手机型号 小米 iPhone 6 Plus
    var deviceModel: String,//设备型号 安卓解析到厂商，苹果解析到型号
    var gatherAppName: String,//数据采集的应用名称 业务应用名称
    var adfaOrImei: String,//苹果 idfa 安卓 imei
    var vendor: String,
    var system: String,//系统版本
    var network: String,//连接网络 WIFI/4G/2G/运营商
    var operator: String,//运营商
    var platform: String = "Android",//操作系统 windows/ios/android
    var sdkVersion: String,//sdk 版本
    var appVersion: String,//应用版本
    var sendTime: String,//发送时间戳 毫秒/日期
    var screen: String,//设备分辨率/屏幕宽+高
    var customData: List<Any>? = null
) {
}
