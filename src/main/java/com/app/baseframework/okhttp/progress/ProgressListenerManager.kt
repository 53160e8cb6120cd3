/*
 * Two url-keyed registries of upload and download listeners, read by ProgressInterceptor; every
 * access is synchronized on the object, and adding an existing key replaces its listener.
 */
package com.app.baseframework.okhttp.progress

import java.util.WeakHashMap

internal object ProgressListenerManager {

    //用于保存带上传进度监听的listener
    private val mRequestListeners = WeakHashMap<String, ProgressListener>()

    //用于保存待下载进度监听的listener
    private val mResponseListeners = WeakHashMap<String, ProgressListener>()

    @Synchronized
    fun addRequestListener(key: String, listener: ProgressListener) {
        mRequestListeners[key] = listener
    }

    @Synchronized
    fun getRequestListener(key: String): ProgressListener? {
        return if (mRequestListeners.containsKey(key))
            mRequestListeners[key]
        else
            null
    }

    @Synchronized
    fun getResponseListener(key: String): ProgressListener? {
        return if (mResponseListeners.containsKey(key))
            mResponseListeners[key]
        else null
    }

    @Synchronized
    fun addResponseListener(key: String, listener: ProgressListener) {
        mResponseListeners[key] = listener
    }
}
