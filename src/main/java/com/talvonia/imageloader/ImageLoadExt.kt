/*
 * Extension shortcuts letting an ImageView load itself; each forwards to the matching
 * ImageLoadUtil method with this view.
 */
package com.talvonia.imageloader

import android.widget.ImageView

fun ImageView.loadImg(url: String?) {
    ImageLoadUtil.loadimg(this, url)
}

fun ImageView.loadImg(url: String?, radius: Int) {
    ImageLoadUtil.loadImg(this, url, radius)
}

/**
 * 加载正方形的图片
 * @param url
 * @param radius
 */
fun ImageView.loadImgForSquare(url: String?, radius: Int) {
    // ImageLoadUtil.loadImgForSquare takes the same path as loadImg with a radius.
    ImageLoadUtil.loadImgForSquare(this, url, radius)
}

fun ImageView.loadImg(url: String?, defaultResId: Int, radius: Int) {
    ImageLoadUtil.loadImg(this, url, defaultResId, radius)
}

fun ImageView.loadImgAsBitmap(url: String?) {
    ImageLoadUtil.loadImgAsBitmap(this, url)
}

fun ImageView.loadImgAsBitmap(url: String?, defaultResId: Int) {
    ImageLoadUtil.loadImgAsBitmap(this, url, defaultResId)
}

/**
 * Passes a drawable resource id, not a URL.
 */
fun ImageView.loadImgForRoundImg(resId: Int) {
    ImageLoadUtil.loadImgForRoundImg(this, resId)
}
