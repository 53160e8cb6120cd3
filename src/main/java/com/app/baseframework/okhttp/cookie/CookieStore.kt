package com.app.baseframework.okhttp.cookie

import okhttp3.Cookie
import okhttp3.HttpUrl

/**
 * cookie的存储,由调用方通过SmgHttpConfig.cookieStore()交给请求client.
 */
interface CookieStore {

    /**
     * 保存响应带回的cookie
     */
    fun add(url: HttpUrl, cookies: List<Cookie>)

    /**
     * 取出该url请求应带的cookie
     */
    fun get(url: HttpUrl): List<Cookie>
}
