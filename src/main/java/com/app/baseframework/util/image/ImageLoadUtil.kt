/*
 * Loads images into ImageView instances with Glide, using a shared default drawable as the
 * placeholder and error image unless a call passes its own. The URL overloads all lead into the
 * four-argument loadImg or the three-argument loadImgAsBitmap. These show a plain color for blank
 * URLs and pass other URLs through ImageUrlUtil.getUrl before loading.
 */
package com.app.baseframework.util.image

import android.widget.ImageView
import com.app.baseframework.R
import com.app.baseframework.base.BaseApplication
import com.app.baseframework.util.DensityUtil
import com.app.baseframework.util.StringUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

object ImageLoadUtil {
    fun setDefaultImg(resId: Int) {
        defaultResId = resId
    }

    /**
     * Replaced only through setDefaultImg, and the change affects only calls made after it.
     */
    private var defaultResId = R.drawable.default_loading_icon

    fun loadimg(img: ImageView?, url: String?) {
        loadImg(img, url, 0)
    }

    fun loadImg(img: ImageView?, url: String?, cornerRadius: Int) {
        loadImg(img, url, defaultResId, cornerRadius)
    }

    fun loadImgForSquare(img: ImageView?, url: String?, cornerRadius: Int) {
        loadImg(img, url, defaultResId, cornerRadius)
    }

    fun loadImg(img: ImageView?, url: String?, defaultResId: Int, cornerRadius: Int) {
        // A blank URL shows the img_default color and returns without starting a Glide request.
        if (StringUtil.isBlank(url)) {
            img?.setImageResource(R.color.img_default)
            return
        }
        if (url == null || img == null) {
            return
        }

        val requestBuilder = Glide.with(img.context)
            .load(ImageUrlUtil.getUrl(url))
            .placeholder(defaultResId)
            .error(defaultResId)
        // Only a positive radius center-crops and rounds the corners in pixels with animation off.
        // For example, radius 8 becomes RoundedCorners(DensityUtil.dp2px(8)), while zero or a
        // negative radius loads the image unchanged.
        if (cornerRadius > 0) {
            requestBuilder.dontAnimate().apply(RequestOptions().centerCrop().transform(RoundedCorners(DensityUtil.dp2px(cornerRadius))))
        }
        requestBuilder.into(img)
    }

    fun loadImgAsBitmap(img: ImageView?, url: String?) {
        loadImgAsBitmap(img, url, defaultResId)
    }

    fun loadImgAsBitmap(img: ImageView?, url: String?, defaultResId: Int) {
        if (StringUtil.isBlank(url)) {
            img?.setImageResource(R.color.img_default)
            return
        }
        if (url == null || img == null) {
            return
        }
        // Unlike loadImg, this request uses the application context rather than the view's
        // context.
        Glide.with(BaseApplication.app)
            .asBitmap()
            .load(ImageUrlUtil.getUrl(url))
            .placeholder(defaultResId)
            .error(defaultResId)
            .dontAnimate()
            .into(img)
    }

    fun loadImgForRoundImg(imageView: ImageView?, resId: Int) {
        imageView?.run {
            Glide.with(BaseApplication.app)
                .asBitmap()
                .load(resId)
                .dontAnimate()
                .into(imageView)
        }
    }
}
