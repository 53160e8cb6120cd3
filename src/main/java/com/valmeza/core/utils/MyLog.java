/*
 * Each level method writes to logcat under one tag, then passes the line to keep, which appends it
 * to a shared buffer with a level letter and the package name in front. The buffer is capped by a
 * line count. lastAuthLogInit empties the buffer and resets the count, and getLastAuthLog returns
 * the text. Until init gets a context, the package part of each kept line stays at its initial
 * value.
 */
package com.valmeza.core.utils;

import android.content.Context;
import android.util.Log;

/**
 * IFAA SDK log: writes to logcat under one tag, and keeps the lines of the latest sAuth run
 * (lastAuthLogInit starts a new run) so they can be read back.
 */
public class MyLog {

    private static final String TAG = "IFAA";
    /**
     * Lines past this count still reach logcat but are not kept until lastAuthLogInit resets the
     * count.
     */
    private static final int MAX_LAST_AUTH_LINES = 200;

    private static String packageName = "";
    private static final StringBuilder lastAuthLog = new StringBuilder();
    private static int lastAuthLines = 0;

    public static void init(Context context) {
        if (context != null) {
            packageName = context.getPackageName();
        }
    }

    public static synchronized void lastAuthLogInit() {
        lastAuthLog.setLength(0);
        lastAuthLines = 0;
    }

    public static synchronized String getLastAuthLog() {
        return lastAuthLog.toString();
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
        keep("D", msg);
    }

    public static void info(String msg) {
        Log.i(TAG, String.valueOf(msg));
        keep("I", msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
        keep("W", msg);
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
        keep("E", msg);
    }

    private static synchronized void keep(String level, String msg) {
        // When the cap is reached, later lines are dropped and older ones stay, so the buffer
        // holds the start of a run.
        if (lastAuthLines >= MAX_LAST_AUTH_LINES) {
            return;
        }
        lastAuthLines++;
        // Example: after init in package p.q, error("x") appends "E/p.q: x" and a newline.
        lastAuthLog.append(level).append('/').append(packageName).append(": ").append(msg).append('\n');
    }
}
