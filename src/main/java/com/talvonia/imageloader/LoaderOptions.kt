/*
 * Collects the settings for one image request and hands them to the ImageLoader singleton. Each
 * setter stores its value and returns the same object, so calls can be chained. One of the two
 * into methods ends the chain by passing this object to loadOptions. The fields are internal, so
 * the loading side reads them directly.
 */
package com.talvonia.imageloader

import android.content.Context
import android.widget.ImageView

import com.talvonia.imageloader.callback.CallBack

class LoaderOptions(internal var any: Any?) {

    internal var placeholderResId: Int = 0
    internal var errorResId: Int = 0
    /**
     * Holds at most one of the companion bit flags, because each scale setter resets it to 0
     * before OR-ing; 0 means no scale setter was called.
     */
    internal var scaleType: Int = 0

    internal var skipMemoryCache: Boolean = false
    internal var skipDiskCache: Boolean = false

    //动画
    internal var dontAnimate: Boolean = false

    internal var loader: ILoaderStrategy? = null

    internal var targetView: ImageView? = null

    /**
     * Both stay null unless resize was called, and resize always sets them together.
     */
    internal var targetWidth: Int? = null
    internal var targetHeight: Int? = null

    internal var cornerRadius: CornerRadius? = null

    //请求头部数据
    internal var header: Map<String, String>? = null

    /**
     * The view is stored before the hand-off so the loader can read targetView from this object.
     */
    fun into(targetView: ImageView) {
        this.targetView = targetView
        ImageLoader.getInstance().loadOptions(this)
    }

    /**
     * Hands off without a target view; the outcome goes to callBack, with T chosen by the caller.
     */
    fun <T> into(context: Context, callBack: CallBack<T>) {
        ImageLoader.getInstance().loadOptions(context, callBack, this)
    }

    fun loader(imageLoader: ILoaderStrategy): LoaderOptions {
        this.loader = imageLoader
        return this
    }

    fun placeholder(placeholderResId: Int): LoaderOptions {
        this.placeholderResId = placeholderResId
        return this
    }

    fun error(errorResId: Int): LoaderOptions {
        this.errorResId = errorResId
        return this
    }

    /**
     * The reset makes the last scale call win: centerCrop() then circleCrop() leaves scaleType = 0
     * or 8 = 8, not 4 or 8 = 12.
     */
    fun circleCrop(): LoaderOptions {
        scaleType = 0
        scaleType = scaleType or CIRCLE_CROP
        return this
    }

    fun centerCrop(): LoaderOptions {
        scaleType = 0
        scaleType = scaleType or CENTER_CROP
        return this
    }

    fun dontAnimate(): LoaderOptions {
        this.dontAnimate = true
        return this
    }

    fun centerInside(): LoaderOptions {
        scaleType = 0
        this.scaleType = scaleType or CENTER_INSIDE
        return this
    }

    fun fitCenter(): LoaderOptions {
        scaleType = 0
        this.scaleType = scaleType or FIT_CENTER
        return this
    }

    fun header(header: Map<String, String>): LoaderOptions {
        this.header = header
        return this
    }

    fun resize(targetWidth: Int, targetHeight: Int): LoaderOptions {
        this.targetWidth = targetWidth
        this.targetHeight = targetHeight
        return this
    }

    fun cornerRadius(cornerRadius: CornerRadius): LoaderOptions {
        this.cornerRadius = cornerRadius
        return this
    }

    fun skipMemoryCache(skipMemoryCache: Boolean): LoaderOptions {
        this.skipMemoryCache = skipMemoryCache
        return this
    }

    fun skipDiskCache(skipDiskCache: Boolean): LoaderOptions {
        this.skipDiskCache = skipDiskCache
        return this
    }

    companion object {
        /**
         * Each constant is a separate bit (1, 2, 4, 8), so they could share one Int, but the
         * setters above keep only one.
         */
        const val FIT_CENTER = 1
        const val CENTER_INSIDE = 1 shl 1 //10
        const val CENTER_CROP = 1 shl 2 //100
        const val CIRCLE_CROP = 1 shl 3 //1000
    }
}
