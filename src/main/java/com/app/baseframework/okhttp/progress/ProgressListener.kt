/*
 * Callback receiving a Progress value during upload or download transfers.
 */
package com.app.baseframework.okhttp.progress

/**
 * 上传/下载进度监听
 */
interface ProgressListener {

    fun onProgress(progress: Progress)
}
