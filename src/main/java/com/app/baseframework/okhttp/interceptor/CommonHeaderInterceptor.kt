/*
 * Interceptor that adds every baseHeader entry from the shared config to each request; addHeader
 * appends, so a name the request already carries is sent with both values.
 */
package com.app.baseframework.okhttp.interceptor

import com.app.baseframework.okhttp.SmgHttpConfig

import okhttp3.Interceptor
import okhttp3.Response

/**
 * @description: 添加公共的请求头
 */
internal class CommonHeaderInterceptor:Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder().apply {
            SmgHttpConfig.getInstance().baseHeader.forEach { (key, value) ->
                addHeader(key, value)
            }
        }.build()
        return chain.proceed(request)
    }
}
