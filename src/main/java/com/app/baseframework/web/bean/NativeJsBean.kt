package com.app.baseframework.web.bean

/**
 * smgJsBridge的web方通讯协议参数
 */
data class NativeJsBean(
    /**
     * H5通过这个字段说明我要调用js方法，如叫DoSomeThing
     * js方法调用完成后，我们要通过这个字段回传操作的结果给H5。
     * H5再根据用户设置的callbackId找到刚才调用的js方法获取执行的结果argument，
     */
    var callbackId: String?,
    /**
     * 当H5发起业务时，responseId字段为空串“”。双方通信时，根据responseId是否为空来判断发起者
     */
    var responseId: String?,
    /**
     * native要定义H5要执行的一些事情，传这个字段说明native要干什么事情
     */
    var type: String,
    /**
     * 参数结果，有的type需要带个json数据过去
     */
    var argument: Any?,
    /**
     * 版本控制
     */
    var metaInfo: SMGNativeMetaInfoBean
)
