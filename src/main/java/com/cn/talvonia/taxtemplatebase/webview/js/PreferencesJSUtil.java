/*
 * Typed static get and put helpers over one private SharedPreferences store named by
 * PREFERENCE_NAME. Each put writes synchronously through commit and returns whether the write
 * succeeded. Each one-argument get falls back to a fixed default: -1, null or false.
 */
package com.cn.talvonia.taxtemplatebase.webview.js;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.baseframework.base.BaseApplication;

public class PreferencesJSUtil {

	public static String PREFERENCE_NAME = "android_jspreference";
	/**
	 * Opened once when the class initialises, so BaseApplication.app must already be set before
	 * any method here is first called.
	 */
	public static SharedPreferences settings = BaseApplication.app
			.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

	public static boolean putString(String key, String value) {
		if (key == null) {
			return false;
		}
		// A null key or a null value returns false without writing, so this method never removes
		// an existing entry.
		if (value != null) {
			SharedPreferences.Editor se = settings.edit();
			se.putString(key, value);
			return se.commit();
		}
		return false;
	}

	public static String getString(String key) {
		return getString(key, null);
	}

	public static String getString(String key, String defValue) {
		return settings.getString(key, defValue);
	}

	public static boolean putInt(String key, int value) {
		SharedPreferences.Editor se = settings.edit();
		se.putInt(key, value);
		return se.commit();
	}

	public static int getInt(String key) {
		// An absent key and a stored -1 both read back as -1.
		return getInt(key, -1);
	}

	public static int getInt(String key, int defValue) {
		return settings.getInt(key, defValue);
	}

	public static boolean putLong(String key, long value) {
		SharedPreferences.Editor se = settings.edit();
		se.putLong(key, value);
		return se.commit();
	}

	public static long getLong(String key) {
		return getLong(key, -1);
	}

	public static long getLong(String key, long defValue) {
		return settings.getLong(key, defValue);
	}

	public static boolean putFloat(String key, float value) {
		SharedPreferences.Editor se = settings.edit();
		se.putFloat(key, value);
		return se.commit();
	}

	public static float getFloat(String key) {
		return getFloat(key, -1F);
	}

	public static float getFloat(String key, float defValue) {
		return settings.getFloat(key, defValue);
	}

	public static boolean putBoolean(String key, boolean value) {
		SharedPreferences.Editor se = settings.edit();
		se.putBoolean(key, value);
		return se.commit();
	}

	public static boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public static boolean getBoolean(String key, boolean defValue) {
		return settings.getBoolean(key, defValue);
	}

	public static void clearAll() {
		SharedPreferences.Editor se = settings.edit();
		// Removes every key in this store, and the commit result is not returned to the caller.
		se.clear().commit();
	}
}
