/*
 * Stores and reads string and boolean values in one private preferences file of
 * BaseApplication.app, looked up by PREFERENCE_NAME on every call.
 */
package com.app.baseframework.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.baseframework.base.BaseApplication;

/**
 * 应用级SharedPreferences的读写(使用BaseApplication.app).
 */
public class PreferencesUtil {

    /**
     * Not final, so reassigning it switches which file later calls use.
     */
    protected static String PREFERENCE_NAME = "baseframework_preferences";

    protected PreferencesUtil() {
    }

    private static SharedPreferences getPreferences() {
        return BaseApplication.app.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(String key, String value) {
        // apply updates memory at once and writes to disk asynchronously; a null value removes the
        // key.
        getPreferences().edit().putString(key, value).apply();
    }

    /**
     * 没有值时返回null
     */
    public static String getString(String key) {
        return getString(key, null);
    }

    public static String getString(String key, String defValue) {
        // Reading a key stored under another type throws ClassCastException.
        return getPreferences().getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /**
     * 没有值时返回false
     */
    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }
}
