/*
 * Interceptor that reads a smg_progress_header of the form type|url and, for the upload or
 * download type, wraps the request or response body so the listener registered in
 * ProgressListenerManager under that url gets progress. Requests without the header, other types,
 * and cases with no listener or no body go through unchanged, and the marker header itself is
 * forwarded as is.
 */
package com.app.baseframework.okhttp.interceptor

import com.app.baseframework.okhttp.progress.ProgressListenerManager
import com.app.baseframework.okhttp.progress.ProgressRequestBody
import com.app.baseframework.okhttp.progress.ProgressResponseBody

import okhttp3.Interceptor
import okhttp3.Response

class ProgressInterceptor : Interceptor{

    override fun intercept(chain: Interceptor.Chain): Response  {
        val request = chain.request()
        val header = request.header("smg_progress_header")
        if (header?.isNotEmpty() == true){
            // The header must contain '|', as split[1] is read; for example smg_upload_progress|k1
            // gives type smg_upload_progress and key k1, and any text after a second '|' is
            // dropped.
            val split = header.split("|")
            val type = split[0]
            val url = split[1]

            when(type){
                "smg_upload_progress"->{
                    //上传进度回调
                    return wrapRequest(url, chain)
                }
                "smg_download_progress"->{
                    //下载进度回调
                    return wrapResponse(url, chain)
                }
            }
        }
        return chain.proceed(request)
    }

    /**
     * 下载进度监听
     * @param url 下载地址
     * @param chain Interceptor.Chain
     * @return Response
     */
    private fun wrapResponse(url: String, chain: Interceptor.Chain): Response {
        // Wrapping happens after the response arrives; with no body or no registered listener the
        // response is returned as is.
        val response = chain.proceed(chain.request())
        val responseBody = response.body() ?: return response
        val listener = ProgressListenerManager.getResponseListener(url) ?: return response
        return response.newBuilder()
            .body(ProgressResponseBody(responseBody, listener))
            .build()
    }

    /**
     * 上传进度监听
     * @param url 上传地址
     * @param chain Interceptor.Chain
     * @return Response
     */
    private fun wrapRequest(url: String, chain: Interceptor.Chain): Response {
        val request = chain.request()
        // The listener is looked up before the body, and a miss on either sends the original
        // request unwrapped.
        val listener = ProgressListenerManager.getRequestListener(url) ?: return chain.proceed(request)
        val requestBody = request.body() ?: return chain.proceed(request)
        // The wrapped request keeps its original method.
        return chain.proceed(
            request.newBuilder()
            .method(request.method(), ProgressRequestBody(requestBody, listener))
            .build()
        )
    }
}
