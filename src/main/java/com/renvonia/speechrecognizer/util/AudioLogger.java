/*
 * Forwards messages to Android's Log at info or error priority under the caller's tag.
 */
package com.renvonia.speechrecognizer.util;

import android.util.Log;

/**
 * Log output of the speech recogniser.
 */
public class AudioLogger {

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }
}
