/*
 * Contract for turning a raw Retrofit response into a typed result.
 */
package com.app.baseframework.okhttp.covert

import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Response

interface Parser<R> {

    @Throws(IOException::class)
    fun onParse(response: Response<ResponseBody>): R
}
