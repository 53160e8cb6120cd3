/*
 * Callbacks a config request reports through: start, success with the raw response, or failure,
 * each with the request tag.
 */
package com.talvonia.configlibrary

import com.app.baseframework.net.NetResponse
import com.app.baseframework.net.bean.NetException

/**
 * @description   配置参数网络请求回调
 * */
interface IGetOnlineConfigNetResultListener {
    fun iResultSuccess(response : NetResponse<*>, tag : String)

    fun iResultFailure(ex : NetException, tag : String)

    fun iResultStart(tag : String)
}
