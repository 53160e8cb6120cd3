/*
 * Process-wide entry point that wraps a source in LoaderOptions and hands it to a loading
 * strategy, GlideLoader by default. getInstance lazily creates one instance under a lock. Cache
 * clearing always goes to the global strategy with the application context.
 */
package com.talvonia.imageloader

import android.content.Context
import com.talvonia.imageloader.callback.CallBack
import com.talvonia.imageloader.glide.GlideLoader

class ImageLoader private constructor() {

    private var sLoader: ILoaderStrategy = GlideLoader()

    companion object {
        private var sInstance :ImageLoader ? = null
        @JvmStatic
        @Synchronized
        fun getInstance(): ImageLoader = sInstance?:ImageLoader().also {
            sInstance = it
        }
    }

    /**
     * 设置全局图片加载器
     */
    fun setGlobalImageLoader(loader: ILoaderStrategy) {
        sLoader = loader
    }

    fun load(url: Any?): LoaderOptions {
        return LoaderOptions(url)
    }

    /**
     * A loader set on the options overrides sLoader for that request only.
     */
    internal fun loadOptions(options: LoaderOptions) {
        (options.loader?:sLoader).loadImage(options)
    }

    internal fun <T> loadOptions(context: Context, callBack: CallBack<T>, options: LoaderOptions) {
        (options.loader?:sLoader).loadImage(context,callBack,options)
    }

    /**
     * 清理内存缓存
     */
    fun clearMemoryCache(context: Context) {
        sLoader.clearMemoryCache(context.applicationContext)
    }

    /**
     * 清理磁盘缓存
     */
    fun clearDiskCache(context: Context) {
        sLoader.clearDiskCache(context.applicationContext)
    }

}
