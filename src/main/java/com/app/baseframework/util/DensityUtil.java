/*
 * Converts between dp and px using the system display density rather than a specific window's.
 */
package com.app.baseframework.util;

import android.content.res.Resources;

/**
 * dp与px换算(按系统屏幕密度).
 */
public class DensityUtil {

    private DensityUtil() {
    }

    /**
     * dp转px,四舍五入.
     */
    public static int dp2px(float dp) {
        // Adding 0.5 before truncation rounds, e.g. 10 dp at density 2.75 gives 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(int dp) {
        return dp2px((float) dp);
    }

    public static float px2dp(float px) {
        return px / Resources.getSystem().getDisplayMetrics().density;
    }
}
