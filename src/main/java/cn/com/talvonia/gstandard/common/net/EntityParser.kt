/*
 * Reads a Retrofit response body into an HttpResult envelope typed by this parser's type
 * arguments, then unwraps its value. If the success flag is false, it throws a ResponseException
 * that carries the envelope's code and message, each empty when absent.
 */
package cn.com.talvonia.gstandard.common.net

import com.app.baseframework.okhttp.covert.TypeParser
import com.app.baseframework.okhttp.exception.ResponseException
import com.app.baseframework.okhttp.ext.convertTo

import java.io.IOException

import okhttp3.ResponseBody

import retrofit2.Response

open class EntityParser<T> : TypeParser<T>() {
    @Throws(IOException::class)
    override fun onParse(response: Response<ResponseBody>): T {
        val result: HttpResult<T> = response.convertTo(HttpResult::class, *getTypes())
        if (!result.success) {
            throw ResponseException(result.getRealCode(), result.getRealMessage())
        }
        return getSafeResult(result.value)
    }
}
