/*
 * A lazily created singleton that wraps one private SharedPreferences file with typed getters and
 * setters. init must run before any get, put or remove, because the preferences field is assigned
 * only there. init takes the application context from the argument, so a passed-in activity is not
 * held. Writes go through apply, so they reach disk asynchronously but later reads see them at
 * once.
 */
package com.meltavan.yyyfb.depend.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {

    private static final String SP_COMMON_NAME = "sp_common_name";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile SharedPreferencesUtil mInstance;
    private SharedPreferences sp;

    private SharedPreferencesUtil() {

    }

    public static SharedPreferencesUtil getInstance() {
        if (mInstance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (mInstance == null) {
                    mInstance = new SharedPreferencesUtil();
                }
            }
        }
        return mInstance;
    }


    public void init(Context context) {
        // Calling init again rebinds to the same named file.
        sp = context.getApplicationContext().getSharedPreferences(SP_COMMON_NAME, Context.MODE_PRIVATE);
    }

    public String get(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public float get(String key, float defaultValue) {
        return sp.getFloat(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public void put(String key, String value) {
        // A null string removes the key instead of storing null, so a later get returns the
        // caller's default.
        if (value == null) {
            sp.edit().remove(key).apply();
        } else {
            sp.edit().putString(key, value).apply();
        }
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, float value) {
        sp.edit().putFloat(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

}
