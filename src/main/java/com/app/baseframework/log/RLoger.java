/*
 * Static wrappers over android.util.Log; the one-argument forms use DEFAULT_TAG.
 */
package com.app.baseframework.log;

import android.util.Log;

/**
 * 框架日志,默认标签为"RLoger".
 */
public class RLoger {

    private static final String DEFAULT_TAG = "RLoger";

    private RLoger() {
    }

    public static void info(String msg) {
        info(DEFAULT_TAG, msg);
    }

    public static void info(String tag, String msg) {
        // String.valueOf logs a null message as "null" rather than passing null to Log.
        Log.i(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        error(DEFAULT_TAG, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
