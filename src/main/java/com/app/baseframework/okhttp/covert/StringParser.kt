/*
 * Reads the whole response body as one string; a null body throws at !!.
 */
package com.app.baseframework.okhttp.covert

import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Response

class StringParser : Parser<String> {

    @Throws(IOException::class)
    override fun onParse(response: Response<ResponseBody>): String {
        return response.body()!!.string()
    }
}
