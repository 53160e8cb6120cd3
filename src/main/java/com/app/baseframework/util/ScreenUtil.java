/*
 * Reads the status bar height from the platform dimension resource and delegates real screen
 * height to DevicesResolutionUtil.
 */
package com.app.baseframework.util;

import android.app.Activity;
import android.content.Context;

/**
 * 屏幕与状态栏尺寸.
 */
public class ScreenUtil {

    private ScreenUtil() {
    }

    /**
     * 状态栏高度(px),取系统的status_bar_height,没有时为0.
     */
    public static int getStatusBarHeight(Context context) {
        // getIdentifier returns 0 when the resource is absent, which yields a height of 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getScreenRealHeight(Activity activity) {
        return DevicesResolutionUtil.getRealHeight(activity);
    }
}
