package com.app.baseframework.okhttp

import android.text.TextUtils

import com.app.baseframework.base.BaseApplication
import com.app.baseframework.util.JsonUtil
import com.app.baseframework.util.LogUtil
import com.app.baseframework.util.NetUtil

import java.io.IOException

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okhttp3.internal.http.HttpDate

open class OkHttpInterceptor : Interceptor {

    private val TAG = "okHttp"
    private val CACHE_CONTROL_CACHE = 24 * 60 * 60.toLong()
    /**
     * Starts at Long.MAX_VALUE, so the first response with a parsable Date header always
     * calibrates.
     */
    private var minResponseTime = java.lang.Long.MAX_VALUE

    override fun intercept(chain: Interceptor.Chain): Response {
        // The timer starts before the request hook and logging, so the measured time includes them
        // as well as the network round trip.
        val now = System.nanoTime()

        val request = chain.request() // original request
        // The default hook returns an unchanged copy, and subclasses override it to add headers or
        // rewrite the request.
        val newRequest = handleRequest(request)
        LogUtilForRequest(newRequest)

        val response: Response

        if (!NetUtil.isNetworkAvailable(BaseApplication.app)) {
            val cacheRequest = newRequest.newBuilder().build()
            response = chain.proceed(cacheRequest)
        } else {
            response = chain.proceed(newRequest)
        }

        calibration(System.nanoTime() - now, response.headers())
        LogUtilForResponse(response)

        if (NetUtil.isNetworkAvailable(BaseApplication.app)) {
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .build()
        } else {
            return response.newBuilder()
                    .removeHeader("Pragma")
                    .build()
        }
    }

    protected open fun handleRequest(request: Request): Request {
        return request.newBuilder().build()
    }

    protected open fun LogUtilForResponse(response: Response) {
        LogUtil.d(TAG, "response's LogUtil---------------------------------start")
        LogUtil.d(TAG, "code: " + response.code())
        LogUtil.d(TAG, "protocol: " + response.protocol())
        val headers = response.headers()
        if (headers != null && headers.size() != 0) {
            LogUtil.d(TAG, headers.toString())
        }
        // 允许读取的最大空间
        val peekBytes = (1024 * 1024).toLong()
        try {
            // peekBody copies up to 1 MiB without consuming the real body, so the caller can still
            // read it; longer bodies are cut off in the log.
            val peekBody = response.peekBody(peekBytes)
            if (peekBody != null) {
                LogUtil.d(TAG, "protocol: " + peekBody.string())
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        LogUtil.d(TAG, "response's LogUtil---------------------------------end")
    }

    protected open fun LogUtilForRequest(request: Request) {
        LogUtil.d(TAG, "request's LogUtil----------------------------------start")
        LogUtil.d(TAG, "url: " + request.url())
        LogUtil.d(TAG, "method: " + request.method())
        val headers = request.headers()
        if (headers != null && headers.size() != 0) {
            LogUtil.d(TAG, "headers: " + headers.toString())
        }
        val body = request.body()
        if (body != null) {
            // Logs the Gson serialisation of the RequestBody object.
            LogUtil.d(TAG, JsonUtil.getJsonStringByGson(body))
        }
        LogUtil.d(TAG, "request's LogUtil----------------------------------end")
    }

    /**
     * Synchronized because one interceptor can serve concurrent calls that all read and write
     * minResponseTime.
     */
    @Synchronized
    protected open fun calibration(time: Long, headers: Headers?) {
        // 如果响应头为空 直接返回。
        if (headers == null) {
            return
        }

        // 如果本次连接时间大于最小连接时间，直接返回。
        if (time >= minResponseTime) {
            // Only a faster round trip replaces the server time, because its Date is the least
            // skewed by delay. For example, a 300 ms call sets the time, a later 500 ms call is
            // ignored, and a 120 ms call replaces it.
            return
        }
        val date = headers.get("Date")
        if (!TextUtils.isEmpty(date)) {
            // If the Date cannot be parsed, the result is null and minResponseTime is left
            // unchanged, so a later response of the same speed can still calibrate.
            val serverDate = HttpDate.parse(date)
            if (serverDate != null) {
                // Passes the server time to TimeManager as epoch milliseconds.
                TimeManager.initServerTime(serverDate.time)
                minResponseTime = time
            }
        }
    }
}
