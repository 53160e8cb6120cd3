/*
 * RequestBody wrapper that passes type, length and bytes through while a forwarding sink counts
 * written bytes and posts progress to the listener on the main thread.
 */
package com.app.baseframework.okhttp.progress

import io.reactivex.android.schedulers.AndroidSchedulers

import java.io.IOException

import okhttp3.RequestBody

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Okio
import okio.Sink

/**
 * 带进度回调的RequestBody
 */
internal class ProgressRequestBody(
    private val mRequestBody: RequestBody,
    private val mProgressListener: ProgressListener?
) : RequestBody() {

    private val mProgress = Progress()

    override fun contentType() = mRequestBody.contentType()

    override fun contentLength() = mRequestBody.contentLength()

    override fun writeTo(sink: BufferedSink) {
        // Each writeTo wraps the sink it is given, so a second write (a retry, or a logging
        // interceptor's buffer first) reaches its own sink and counts its bytes from zero.
        val bufferedSink = Okio.buffer(sink(sink))
        mRequestBody.writeTo(bufferedSink)
        // Pushes bytes still held in the buffer into the counting sink, so the last chunk is
        // counted.
        bufferedSink.flush()
    }

    private fun sink(sink: Sink): Sink {
        return object : ForwardingSink(sink) {
            var uploadCount = 0
            var currentSize = 0L

            @Throws(IOException::class)
            override fun write(source: Buffer, byteCount: Long) {
                super.write(source, byteCount)
                currentSize += byteCount
                if (mProgressListener != null) {
                    val total = contentLength()
                    // For example 250 of 1000 bytes gives 25; a length of -1 gives negative
                    // values.
                    val progress = (1f * currentSize/total*100).toInt()
                    // uploadCount counts posted callbacks: the first write always posts, later
                    // ones only when progress exceeds the count by two or more, so with count 3 a
                    // value of 4 posts nothing and 5 posts.
                    if (uploadCount == 0 || (progress - 1) > uploadCount){
                        uploadCount++
                        AndroidSchedulers.mainThread().scheduleDirect({
                            mProgress.progress = progress
                            mProgress.currentSize = currentSize
                            mProgress.totalSize = total
                            mProgressListener.onProgress(mProgress)
                        })
                    }
                }
            }
        }
    }
}
