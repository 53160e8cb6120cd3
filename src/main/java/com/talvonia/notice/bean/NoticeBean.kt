package com.talvonia.notice.bean

/**
 * Integer codes are used for browser, platform, popup and enable instead of booleans.
 */
data class NoticeBean(
    var inforId:String,//公告 ID（系统时间戳）
    var projectId:String,//推送项目 ID（包括就码通 ANDROID (GAPPMOBILE)、微信企业号（GAPPWECHAT）、其它自定义）
    var title:String?,//公告标题
    var content:String?,//公告内容
    var url:String?,//url
    var browser:Int,//0--使用 WebView 打开 url，1--使用外部浏览器打开 url
    var platform:Int,//平台类型。0--任意平台，1--Android，2--IOS
    var popup:Int,//是否首次弹出公告
    var minVersion:String,//最低版本
    var maxVersion:String,//最高版本
    var enable:Int//是否可用

)
