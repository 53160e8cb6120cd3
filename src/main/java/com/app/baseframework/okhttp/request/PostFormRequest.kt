/*
 * Form POST builder: plain fields collect in params, and file or byte uploads collect in parts.
 * request() sends params through postForm when no part was added, and otherwise sends
 * postMultipart with each field appended as a text part after the file parts. The file and binary
 * overloads without a media type guess it from the file name.
 */
package com.app.baseframework.okhttp.request

import com.app.baseframework.okhttp.SmgHttpClient
import com.app.baseframework.okhttp.covert.Parser
import com.app.baseframework.okhttp.progress.ProgressListener
import com.app.baseframework.okhttp.progress.ProgressListenerManager
import io.reactivex.Observable
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import java.io.File
import java.net.URLConnection

/**
 * func: post表单
 */
class PostFormRequest(url: String) : BaseRequest<PostFormRequest>(url) {
    private val parts: MutableList<MultipartBody.Part> = mutableListOf()
    private val params: MutableMap<String, Any> = mutableMapOf()

    /**
     * 上传进度回调
     * @param parser 解析器
     * @param progressListener 进度
     */
    fun <T> asUpload(parser: Parser<T>, progressListener: ProgressListener): Observable<T> {
        // The header is added before asParser so the headers that request() builds include it; the
        // listener is registered under the same url.
        addHeader("smg_progress_header", "smg_upload_progress|${url}")
        ProgressListenerManager.addRequestListener(url, progressListener);
        return asParser(parser)
    }

    override fun request(): Observable<Response<ResponseBody>> {
        // Only added files or binaries decide the branch; fields alone never produce a multipart
        // body.
        return if (parts.isEmpty()) {
            //没有文件
            SmgHttpClient.instance.createWebApi(this).postForm(url, header, params)
        } else {
            //有文件
            for ((key, value) in params) {
                // The field is sent as value.toString(), so a non-string value goes as its string
                // form.
                val part = MultipartBody.Part.createFormData(key, value.toString())
                parts.add(part)
            }
            SmgHttpClient.instance.createWebApi(this).postMultipart(url, header, parts)
        }
    }

    /**
     * A null value is skipped, and a repeated key overwrites the earlier value.
     */
    fun addParam(key: String, value: Any?): PostFormRequest {
        if (value != null) {
            params[key] = value
        }
        return this
    }

    fun addParam(params: Map<String, Any?>): PostFormRequest {
        // Clears earlier fields but leaves file and binary parts in place.
        this.params.clear()
        for ((key, value) in params) {
            addParam(key, value)
        }
        return this
    }

    fun addFile(key: String, file: File): PostFormRequest {
        addFile(key, file, file.name)
        return this
    }

    fun addFile(key: String, file: File, filename: String): PostFormRequest {
        addFile(key, file, filename, getMediaType(filename))
        return this
    }

    fun addBinary(key: String, filename: String, byteArray: ByteArray): PostFormRequest {
        addBinary(key, filename, byteArray, getMediaType(filename))
        return this
    }

    fun addBinary(key: String, filename: String, byteArray: ByteArray, mediaType: MediaType?): PostFormRequest {
        // A null mediaType leaves the part without a content type.
        val requestBody = RequestBody.create(mediaType, byteArray)
        val part = MultipartBody.Part.createFormData(key, filename, requestBody)
        parts.add(part)
        return this
    }

    fun addFile(key: String, file: File, filename: String, mediaType: MediaType?): PostFormRequest {
        val requestBody = RequestBody.create(mediaType, file)
        val part = MultipartBody.Part.createFormData(key, filename, requestBody)
        parts.add(part)
        return this
    }

    fun addFile(fileList: List<File>): PostFormRequest {
        // All files share the field name "file".
        return addFile("file", fileList)
    }

    fun addFile(key: String, fileList: List<File>): PostFormRequest {
        // Each file becomes its own part under the same key, named after its file name.
        for (file in fileList) {
            addFile(key, file, file.name)
        }
        return this
    }

    private fun getMediaType(fileName: String): MediaType {
        // '#' is removed before the lookup, so "report#1.txt" is looked up as "report1.txt". An
        // unknown type, or one that MediaType.parse rejects, falls back to
        // application/octet-stream.
        val contentTypeFor = URLConnection.getFileNameMap().getContentTypeFor(fileName.replace("#", ""))
        if (contentTypeFor != null) {
            val mediaType = MediaType.parse(contentTypeFor)
            if (mediaType != null) {
                return mediaType
            } else {
                return STREAM_MEDIA_TYPE
            }
        }
        return STREAM_MEDIA_TYPE
    }

    companion object {
        val STREAM_MEDIA_TYPE = MediaType.get("application/octet-stream")
    }
}
