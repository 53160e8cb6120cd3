package cn.com.talvonia.smgmap.define

import cn.com.talvonia.smgmap.bean.SMGLocationCallbackBean

/**
 * Receives the result of one location request: a fix, or the map's error code and message.
 */
interface ISMGLocationCallback {
    fun iLocationResult(smgLocationCallbackBean: SMGLocationCallbackBean)
}
