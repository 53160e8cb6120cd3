/*
 * Interceptor that, after each response, parses its Date header as an HTTP date and passes the
 * epoch milliseconds to TimeManager.initServerTime; the response is returned unchanged.
 */
package com.app.baseframework.okhttp.interceptor

import android.text.TextUtils

import com.app.baseframework.okhttp.TimeManager
import okhttp3.internal.http.HttpDate

import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Response

/**
 * @description: 根据响应头Date校准服务器时间
 */
class TimeAlignInterceptor:Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        calibration(response.headers())
        return response
    }

    private fun calibration(headers: Headers?) {
        if (headers == null) return
        headers["Date"]?.let { date ->
            if (!TextUtils.isEmpty(date)) {
                // A missing, empty or unparseable Date leaves the server time untouched, since
                // parse yields null then.
                HttpDate.parse(date)?.let {
                    TimeManager.initServerTime(it.time)
                }
            }
        }
    }
}
