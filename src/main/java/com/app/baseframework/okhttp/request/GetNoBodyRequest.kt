/*
 * GET request without a body: request() passes the url, built headers and query params to the web
 * api's get call, and asDownLoad reuses asParser with a FileParser aimed at destFile.
 */
package com.app.baseframework.okhttp.request

import com.app.baseframework.okhttp.SmgHttpClient
import com.app.baseframework.okhttp.covert.FileParser
import com.app.baseframework.okhttp.progress.ProgressListener
import com.app.baseframework.okhttp.progress.ProgressListenerManager
import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.File

/**
 * func: get请求
 */

class GetNoBodyRequest(url: String) : BaseRequest<GetNoBodyRequest>(url) {

    override fun request(): Observable<Response<ResponseBody>> {
        return SmgHttpClient.instance.createWebApi(this).get(url, header, queryParams)
    }

    /**
     * 下载进度回调
     * @param progressListener 进度
     */
    @JvmOverloads
    fun asDownLoad(destFile: File, progressListener: ProgressListener? = null): Observable<File> {
        // Added before asParser so the headers that request() builds include it; the value is a
        // download tag and the url joined by a bar.
        addHeader("smg_progress_header", "smg_download_progress|$url")
        if (progressListener != null) {
            // The listener is registered under the url, the same one carried in the header value.
            ProgressListenerManager.addResponseListener(url, progressListener);
        }
        return asParser(FileParser(destFile))
    }
}
