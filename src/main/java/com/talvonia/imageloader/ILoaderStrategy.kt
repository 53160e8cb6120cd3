/*
 * Contract each image-loading backend implements: ImageLoader passes it built LoaderOptions,
 * optionally with a callback, and cache-clearing requests.
 */
package com.talvonia.imageloader

import android.content.Context
import com.talvonia.imageloader.callback.CallBack

interface ILoaderStrategy {
    /**
     * 加载图片
     */
    fun loadImage(options: LoaderOptions)


    fun <T> loadImage(context: Context, callBack: CallBack<T>, options: LoaderOptions)

    /**
     * 清除内存缓存
     */
    fun clearMemoryCache(context: Context)

    /**
     * 清除文件缓存
     */
    fun clearDiskCache(context: Context)
}
