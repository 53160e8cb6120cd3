package cn.com.talvonia.sichuan.wxapi

/**
 * 微信回调
 */
interface WXCallBack {
    fun failure(msg:String)//失败
    fun success()//成功
    /**
     * Kept apart from failure, so a user cancel carries no message.
     */
    fun cancel()//用户取消操作
}
