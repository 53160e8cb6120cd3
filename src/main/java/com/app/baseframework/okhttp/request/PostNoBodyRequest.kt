/*
 * POST without a body: request() passes the url, built headers and query params to the web api's
 * post call.
 */
package com.app.baseframework.okhttp.request

import com.app.baseframework.okhttp.SmgHttpClient
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response

class PostNoBodyRequest(url: String) : BaseRequest<PostNoBodyRequest>(url) {
    override fun request(): Observable<Response<ResponseBody>> {
        return SmgHttpClient.instance.createWebApi(this).post(url, header, queryParams)
    }
}
