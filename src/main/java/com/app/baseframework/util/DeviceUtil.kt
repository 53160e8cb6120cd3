/*
 * Provides the ANDROID_ID and a device identifier that is generated once through DeviceIDUtil,
 * saved, and reused on later calls.
 */
package com.app.baseframework.util

import android.content.Context
import android.provider.Settings

/**
 * 设备标识
 */
object DeviceUtil {

    /**
     * ANDROID_ID,取不到时为""
     */
    @JvmStatic
    fun getAndroidId(context: Context): String {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /**
     * 本机的设备标示:第一次生成后保存,以后读取保存的值
     */
    @JvmStatic
    fun getDeviceID(context: Context): String {
        var deviceId = DeviceIDUtil.loadDeviceUUID()
        // Null, empty or whitespace-only saved values all lead to generating and saving a new
        // identifier.
        if (StringUtil.isBlank(deviceId)) {
            deviceId = DeviceIDUtil.buildDeviceUUID(context)
            DeviceIDUtil.saveDeviceUUID(deviceId)
        }
        return deviceId
    }
}
