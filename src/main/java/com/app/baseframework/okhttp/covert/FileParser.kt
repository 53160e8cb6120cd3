/*
 * Writes a Retrofit response body to a fixed destination file and returns that file.
 */
package com.app.baseframework.okhttp.covert

import com.app.baseframework.okhttp.utils.IOUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * 请求结果返回文件的Parser
 */
class FileParser(private val destFile: File) : Parser<File> {

    @Throws(IOException::class)
    override fun onParse(response: Response<ResponseBody>): File {
        // A null body throws at !!; FileOutputStream opens without append, so existing contents
        // are replaced.
        IOUtil.write(response.body()!!.byteStream(), FileOutputStream(destFile))
        return destFile
    }
}
