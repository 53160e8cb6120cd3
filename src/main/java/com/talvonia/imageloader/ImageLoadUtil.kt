/*
 * Loads URLs or resources into ImageViews through the ImageLoader singleton with a shared default
 * placeholder. URLs pass through ImageUrlUtil.getUrl first; a positive dp radius becomes equal
 * pixel corners with center crop.
 */
package com.talvonia.imageloader

import android.content.Context
import android.util.TypedValue
import android.widget.ImageView

object ImageLoadUtil {
    /**
     * Used as both placeholder and error image; setDefaultImg changes it for every later call in
     * the process.
     */
    private var defaultResId: Int = R.drawable.default_loading_icon


    fun setDefaultImg(defaultResId: Int) {
        this@ImageLoadUtil.defaultResId = defaultResId
    }


    fun loadimg(imageView: ImageView?, url: String?) {
        loadImg(imageView, url, 0)
    }


    fun loadImg(imageView: ImageView?, url: String?, radius: Int) {
        loadImg(imageView, url, defaultResId, radius)
    }

    fun loadImgForSquare(imageView: ImageView?, url: String?, radius: Int) {
        loadImg(imageView, url, defaultResId, radius)
    }

    fun loadImg(imageView: ImageView?, url: String?, defaultResId: Int, radius: Int) {
        // Null, empty or whitespace URLs show the img_default color without a request; a null view
        // then does nothing.
        if (url.isNullOrBlank()) {
            imageView?.setImageResource(R.color.img_default)
        } else if (imageView != null) {
            val options: LoaderOptions = ImageLoader.getInstance().load(ImageUrlUtil.getUrl(url))
                .placeholder(defaultResId)
                .error(defaultResId)
            // A radius of 0 or below skips cropping and rounding.
            if (radius > 0) {
                // For example, 8 dp at density 1.5 gives 12.0, so each corner gets 12 px.
                val radiusPx =dp2px(imageView.context,radius.toFloat())
                options.centerCrop()
                    .cornerRadius(CornerRadius(radiusPx,radiusPx,radiusPx,radiusPx))
                    .dontAnimate()
                    .into(imageView)
            } else {
                options.dontAnimate()
                    .into(imageView)
            }
        }

    }

    fun loadImgAsBitmap(imageView: ImageView?, url: String?) {
        loadImgAsBitmap(imageView, url, defaultResId)
    }

    fun loadImgAsBitmap(imageView: ImageView?, url: String?, defaultResId: Int) {
        if (url.isNullOrBlank()) {
            imageView?.setImageResource(R.color.img_default)
        }else if (imageView != null) {
            ImageLoader.getInstance().load(ImageUrlUtil.getUrl(url))
                .placeholder(defaultResId)
                .error(defaultResId)
                .dontAnimate()
                .into(imageView)
        }
    }

    /**
     * 加载资源图片
     * @param imageView
     * @param resId
     */
    fun loadImgForRoundImg(imageView: ImageView?, resId: Int) {
        if (imageView != null) {
            ImageLoader.getInstance()
                .load(resId)
                .dontAnimate()
                .into(imageView)
        }
    }

    /**
     * applyDimension multiplies by display density; toInt truncates, so 8 dp at density 1.33 gives
     * 10, not 11.
     */
    private fun dp2px(context: Context, dpVal: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, dpVal,
            context.getResources().getDisplayMetrics()
        ).toInt()
    }

}
