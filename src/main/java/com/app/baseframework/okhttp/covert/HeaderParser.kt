/*
 * Ignores the body and returns only the response's HTTP headers.
 */
package com.app.baseframework.okhttp.covert

import okhttp3.Headers
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * 请求结果返回Header的Parser
 */

class HeaderParser : Parser<Headers> {

    override fun onParse(response: Response<ResponseBody>): Headers {
        return response.headers()
    }
}
