/*
 * Parses a Retrofit response body into an SCHttpResult envelope and unwraps its payload, turning a
 * failed envelope into a ResponseException.
 */
package cn.com.talvonia.sichuan.common.net.parser

import com.app.baseframework.okhttp.covert.TypeParser
import com.app.baseframework.okhttp.exception.ResponseException
import com.app.baseframework.okhttp.ext.convertTo

import okhttp3.ResponseBody

import retrofit2.Response

open class SCEntityParser<T> : TypeParser<T>() {
    override fun onParse(response: Response<ResponseBody>): T {
        // The envelope class is combined with getTypes() so that T is resolved inside
        // SCHttpResult.
        val httpResult: SCHttpResult<T> = response.convertTo(SCHttpResult::class, *getTypes())
        if (!httpResult.success) {
            throw ResponseException(httpResult.realCode, httpResult.realMessage)
        } else {
            return getSafeResult(httpResult.realData)
        }
    }
}
