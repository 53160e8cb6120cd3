/*
 * Starting points for a request: each call wraps the given URL in a new request object of one
 * kind, either GET without body, POST without body, form POST or JSON POST.
 */
package com.app.baseframework.okhttp

import com.app.baseframework.okhttp.request.GetNoBodyRequest
import com.app.baseframework.okhttp.request.PostFormRequest
import com.app.baseframework.okhttp.request.PostJsonRequest
import com.app.baseframework.okhttp.request.PostNoBodyRequest

object SmgHttp {
    @JvmStatic
    fun get(url: String): GetNoBodyRequest {
        return GetNoBodyRequest(url)
    }

    @JvmStatic
    fun post(url: String): PostNoBodyRequest {
        return PostNoBodyRequest(url)
    }

    @JvmStatic
    fun postForm(url: String): PostFormRequest {
        return PostFormRequest(url)
    }

    @JvmStatic
    fun postJson(url: String): PostJsonRequest {
        return PostJsonRequest(url)
    }

}
