/*
 * Reads screen width from resource display metrics and the full physical height, including system
 * bars, from the display's real metrics.
 */
package com.app.baseframework.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * 屏幕分辨率.
 */
public class DevicesResolutionUtil {

    private DevicesResolutionUtil() {
    }

    /**
     * 屏幕宽度(px).
     */
    public static int getWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕的真实高度(px),包含状态栏和导航栏.
     */
    public static int getRealHeight(Context context) {
        // An Activity's own window manager is preferred; other contexts fall back to the window
        // system service.
        WindowManager manager = context instanceof Activity ? ((Activity) context).getWindowManager()
                : (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics fills metrics with the full display size.
        manager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels;
    }
}
