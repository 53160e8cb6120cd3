/*
 * Implements the loader strategy with Glide. Both load paths build one request from LoaderOptions:
 * one loads into the options' target view, the other into a callback. The cache methods clear
 * Glide's memory or disk cache.
 */
package com.talvonia.imageloader.glide

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.talvonia.imageloader.ILoaderStrategy
import com.talvonia.imageloader.LoaderOptions
import com.talvonia.imageloader.callback.CallBack
import com.talvonia.imageloader.glide.transformation.RoundCornerTransformation

/**
 * Glide实现的图片加载策略
 */
class GlideLoader : ILoaderStrategy {

    override fun loadImage(options: LoaderOptions) {
        // Without a target view the call does nothing.
        val targetView = options.targetView ?: return
        build(Glide.with(targetView).asDrawable(), options).into(targetView)
    }

    override fun <T> loadImage(context: Context, callBack: CallBack<T>, options: LoaderOptions) {
        // A CustomTarget built with no size loads the image at its original size unless the
        // options set one.
        build(Glide.with(context).asDrawable(), options).into(object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                // The drawable is cast to the caller's T unchecked; a T that is not a Drawable
                // type fails only where the caller uses the value.
                @Suppress("UNCHECKED_CAST")
                callBack.onLoaded(resource as T)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                callBack.onFailed(Exception("load failed: " + options.any))
            }

            // Nothing is kept from the resource, so there is nothing to release when the request
            // is cleared.
            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    override fun clearMemoryCache(context: Context) {
        Glide.get(context).clearMemory()
    }

    override fun clearDiskCache(context: Context) {
        // Glide clears the disk cache only off the main thread
        Thread { Glide.get(context).clearDiskCache() }.start()
    }

    private fun build(builder: RequestBuilder<Drawable>, options: LoaderOptions): RequestBuilder<Drawable> {
        var requestOptions = RequestOptions()
        // A value of 0 means no placeholder or error image is set.
        if (options.placeholderResId != 0) requestOptions = requestOptions.placeholder(options.placeholderResId)
        if (options.errorResId != 0) requestOptions = requestOptions.error(options.errorResId)
        // The first set bit wins, in this order: CIRCLE_CROP, CENTER_CROP, CENTER_INSIDE,
        // FIT_CENTER. A scaleType with both the CENTER_CROP and FIT_CENTER bits gets centerCrop,
        // and one with none of these bits keeps Glide's default.
        requestOptions = when {
            options.scaleType and LoaderOptions.CIRCLE_CROP != 0 -> requestOptions.circleCrop()
            options.scaleType and LoaderOptions.CENTER_CROP != 0 -> requestOptions.centerCrop()
            options.scaleType and LoaderOptions.CENTER_INSIDE != 0 -> requestOptions.centerInside()
            options.scaleType and LoaderOptions.FIT_CENTER != 0 -> requestOptions.fitCenter()
            else -> requestOptions
        }
        // This is always applied, so false explicitly allows the memory cache.
        requestOptions = requestOptions.skipMemoryCache(options.skipMemoryCache)
        if (options.skipDiskCache) requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE)
        if (options.dontAnimate) requestOptions = requestOptions.dontAnimate()
        val width = options.targetWidth
        val height = options.targetHeight
        // The size is overridden only when both width and height are given.
        if (width != null && height != null) requestOptions = requestOptions.override(width, height)
        options.cornerRadius?.let {
            requestOptions = requestOptions.transform(RoundCornerTransformation(it.leftTop, it.rightTop, it.leftBottom, it.rightBottom))
        }
        return builder.load(model(options)).apply(requestOptions)
    }

    private fun model(options: LoaderOptions): Any? {
        val header = options.header
        val url = options.any
        // Headers are attached only to string models that start with "http", which covers https
        // too, and only when the header map is non-empty. Any other model goes to Glide unchanged.
        if (url is String && !header.isNullOrEmpty() && url.startsWith("http")) {
            val headers = LazyHeaders.Builder()
            header.forEach { (key, value) -> headers.addHeader(key, value) }
            return GlideUrl(url, headers.build())
        }
        return url
    }
}
