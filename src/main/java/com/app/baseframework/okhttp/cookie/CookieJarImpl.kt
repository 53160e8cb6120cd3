/*
 * Adapts a CookieStore to OkHttp's CookieJar, storing each response's cookies under its URL and
 * returning the store's cookies for every request URL.
 */
package com.app.baseframework.okhttp.cookie

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * 具体管理cookie*
 */
class CookieJarImpl(private val cookieStore: CookieStore)
    : CookieJar {

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        cookieStore.add(url, cookies)
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        return cookieStore.get(url)
    }

}
