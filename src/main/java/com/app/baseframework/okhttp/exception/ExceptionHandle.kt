/*
 * Turns any throwable into a ResponseException with a code and a user message picked by the
 * throwable's type, after printing its stack trace.
 */
package com.app.baseframework.okhttp.exception

import com.google.gson.JsonParseException

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException

import javax.net.ssl.SSLHandshakeException

import org.json.JSONException

import retrofit2.HttpException

internal object ExceptionHandle {
    //未知错误
    const val UNKNOWN = "SMG_1000"

    //解析错误
    const val PARSE_ERROR = "SMG_1001"

    //网络错误
    const val NETWORK_ERROR = "SMG_1002"

    //协议出错
    const val HTTP_ERROR = "SMG_1003"

    //证书出错
    const val SSL_ERROR = "SMG_1005"

    @JvmStatic
    fun handleException(e: Throwable): ResponseException = e.run {
        printStackTrace()

        // Branches are tested in order; for example a SocketTimeoutException gives NETWORK_ERROR,
        // and any type not listed gives UNKNOWN.
        when(this){
            //已经是ResponseException时直接返回，不再包装
            is ResponseException -> return@run this

            //HTTP错误
            is HttpException->{
                ResponseException(HTTP_ERROR, "访问服务器异常")
            }
            //解析错误
            is JsonParseException, is JSONException, is ParseException ->{
                ResponseException(PARSE_ERROR, "数据解析异常")
            }
            //网络连接
            is ConnectException, is SocketTimeoutException, is UnknownHostException->{
                ResponseException(NETWORK_ERROR,"网络连接异常")
            }
            //证书出错
            is SSLHandshakeException->{
                ResponseException(SSL_ERROR, "网络证书异常")
            }
            else->{
                ResponseException(UNKNOWN,"未知错误")
            }
        }.apply {
            // Runs only for newly built exceptions, because the ResponseException branch leaves
            // run through return@run before reaching apply; the original throwable becomes the
            // cause.
            initCause(this@run)
        }
    }
}
