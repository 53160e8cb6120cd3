/*
 * ResponseBody wrapper whose source counts bytes read through a forwarding source and posts
 * progress to the listener on the main thread, using the same percentage and throttle rule as the
 * upload wrapper.
 */
package com.app.baseframework.okhttp.progress

import io.reactivex.android.schedulers.AndroidSchedulers

import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.ForwardingSource
import okio.Okio
import okio.Source

/**
 * 带进度回调的ResponseBody
 */
internal class ProgressResponseBody(
    private val mResponseBody: ResponseBody,
    private val mProgressListener: ProgressListener?
) : ResponseBody() {

    private var mBufferedSource: BufferedSource? = null
    private val mProgress = Progress()

    override fun contentType() = mResponseBody.contentType()

    override fun contentLength() = mResponseBody.contentLength()

    override fun source(): BufferedSource{
        // The wrapped source is built once and reused, so later source() calls share one byte
        // count.
        if (mBufferedSource == null) {
            mBufferedSource = Okio.buffer(source(mResponseBody.source()))
        }
        return mBufferedSource!!
    }

    private fun source(source: Source): Source {
        return object : ForwardingSource(source) {
            private var downloadCount = 0
            private var currentSize = 0L

            override fun read(sink: Buffer, byteCount: Long): Long {
                val read = super.read(sink, byteCount)
                // A -1 from read marks end of stream and adds nothing; that call still runs the
                // progress check.
                currentSize += if (read == -1L) 0 else read
                if (mProgressListener != null) {
                    val total = contentLength()
                    val progress = (1f * currentSize / total * 100).toInt()
                    if (downloadCount == 0 || (progress - 1) > downloadCount) {
                        downloadCount++
                        AndroidSchedulers.mainThread().scheduleDirect({
                            mProgress.progress = progress
                            mProgress.currentSize = currentSize
                            mProgress.totalSize = total
                            mProgressListener.onProgress(mProgress)
                        })
                    }
                }
                // The raw count, including -1, is returned so readers see end of stream as usual.
                return read
            }
        }
    }
}
