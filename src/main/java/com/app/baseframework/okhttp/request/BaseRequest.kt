/*
 * Base for the HTTP request builders. Each subclass supplies request(), which gives the raw
 * Retrofit response, and asParser turns that response into a typed stream or an error. Headers and
 * query params build up through chainable add methods that return the subclass type R. They must
 * be added before any as* call, because request() reads them when the stream is built.
 */
package com.app.baseframework.okhttp.request

import com.app.baseframework.okhttp.covert.HeaderParser
import com.app.baseframework.okhttp.covert.Parser
import com.app.baseframework.okhttp.covert.StringParser
import io.reactivex.Observable
import okhttp3.Headers
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response
import java.util.Objects

abstract class BaseRequest<R : BaseRequest<R>>(_url: String) {
    var url = _url
    private val headerBuilder = Headers.Builder()
    /**
     * Builds a new Headers snapshot on each read, so headers added later are not in a snapshot
     * already taken.
     */
    protected val header get() = headerBuilder.build()
    protected val queryParams = mutableMapOf<String, Any>()

    abstract fun request(): Observable<Response<ResponseBody>>

    fun <T> asHeader(): Observable<Headers> {
        return asParser(HeaderParser())
    }

    fun <T> asString(): Observable<String> {
        return asParser(StringParser())
    }

    /**
     * A 2xx response with a body goes to the parser. A non-2xx response becomes HttpException. A
     * null body or a parser exception becomes an error on the stream instead of a throw.
     */
    fun <T> asParser(parser: Parser<T>): Observable<T> {
        return request().flatMap {
            try {
                if (it.isSuccessful) {
                    Objects.requireNonNull(it.body(), "body == null");
                    return@flatMap Observable.just(parser.onParse(it))
                }
                return@flatMap Observable.error<T>(HttpException(it))
            } catch (e: Exception) {
                return@flatMap Observable.error<T>(e)
            }
        }
    }

    fun addQueryParam(key: String?, value: Any?): R {
        if (key != null && value != null) {
            queryParams[key] = value
        }
        return this as R
    }

    fun addQueryParam(map: Map<String?, Any?>): R {
        // Replaces all earlier query params; entries with a null key or value are dropped.
        queryParams.clear()
        for ((key, value) in map) {
            addQueryParam(key, value)
        }
        return this as R
    }

    fun addHeader(key: String?, value: String?): R {
        if (key != null && value != null) {
            // Accepts non-ASCII values; a repeated name adds another value rather than replacing
            // the first.
            headerBuilder.addUnsafeNonAscii(key, value)
        }
        return this as R
    }

    fun addHeader(header: Map<String, String>): R {
        for ((key, value) in header) {
            addHeader(key, value)
        }
        return this as R
    }

}
