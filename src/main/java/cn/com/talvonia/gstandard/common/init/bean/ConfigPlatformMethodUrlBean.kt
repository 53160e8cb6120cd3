/*
 * Holds the endpoint path suffixes for the dynamic grid layout, banner, online-parameter,
 * version-update and notice requests. Each has a default path, and each is a var, so callers can
 * change it.
 */
package cn.com.talvonia.gstandard.common.init.bean

class ConfigPlatformMethodUrlBean(
    var dynamicNineGridMethodUrl:String = "/api/v1/dynamic/layout/get",//九宫格接口地址
    var bannerMethodUrl:String = "/api/v1/advertis/version/list",//Banner地址的后缀
    var onlineParamsMethodUrl:String = "/api/v1/config/version/list",//在线参数地址的后缀
    /*检查版本更新： /api/v1/dynamic/layout/upgrade
    获取通知公告：/api/v1/information/get */
    var versionUpdateMethodUrl:String = "/api/v1/dynamic/layout/upgrade",
    var noticeMethodUrl:String = "/api/v1/information/get")
