/*
 * Returns the device's ANDROID_ID from Settings.Secure, with "" in place of null so callers need
 * no null check.
 */
package com.app.baseframework.util;

import android.content.Context;
import android.provider.Settings;

/**
 * 设备相关信息.
 */
public class AppUtil {

    private AppUtil() {
    }

    /**
     * 本机的设备标识(ANDROID_ID),取不到时返回"".
     */
    public static String getLocalDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
