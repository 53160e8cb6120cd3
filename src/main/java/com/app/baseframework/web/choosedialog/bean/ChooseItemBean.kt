package com.app.baseframework.web.choosedialog.bean

/**
 * action 里面的内容
 */
data class ChooseItemBean(
    //按键的文本信息
    var title: String,
    //链接打开的 标题
    var navTitle: String?,
    //按键点击后需要执行的事件
    var actionType: String?,
    //点击按键后打开的 URL
    var url: String?
)
