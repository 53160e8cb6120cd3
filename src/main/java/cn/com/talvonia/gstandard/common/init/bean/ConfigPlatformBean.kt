package cn.com.talvonia.gstandard.common.init.bean

/**
 * 请求地址接口配置
 */
class ConfigPlatformBean(
    var appid:String = "YOUR_APP_ID",//请求地址的 appid
    var baseUrl:String,
    var contextUrl:String = "/zmpt-web/api",
    var methodUrl: ConfigPlatformMethodUrlBean,
    var dynamicServerAddress: DynamicServerAddressBean)
