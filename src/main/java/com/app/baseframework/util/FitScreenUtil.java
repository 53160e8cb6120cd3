/*
 * Sizes an ImageView to the screen width with a height that keeps a drawable resource's aspect
 * ratio, reading only the image bounds instead of decoding pixels.
 */
package com.app.baseframework.util;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 图片按屏幕宽度等比适配.
 */
public class FitScreenUtil {

    private FitScreenUtil() {
    }

    /**
     * 让imageView宽度等于屏幕宽度,高度按图片resId的宽高比计算,并显示该图片.
     */
    public static void selfFitImage(Activity activity, ImageView imageView, int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(activity.getResources(), resId, options);
        int screenWidth = DevicesResolutionUtil.getWidthPixels(activity);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Without layout params or readable bounds the size is left unchanged, but the scale type
        // and image are still set.
        if (params != null && options.outWidth > 0) {
            params.width = screenWidth;
            // The long cast keeps the product from overflowing, e.g. width 1080 for a 750x1334
            // image gives 1080*1334/750 = 1920.
            params.height = (int) ((long) screenWidth * options.outHeight / options.outWidth);
            imageView.setLayoutParams(params);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageResource(resId);
    }
}
