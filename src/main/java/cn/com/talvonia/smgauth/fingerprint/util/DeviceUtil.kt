/*
 * Returns the device brand and model exactly as android.os.Build reports them, with no caching or
 * formatting.
 */
package cn.com.talvonia.smgauth.fingerprint.util

import android.os.Build

object DeviceUtil {
    /**
     * 获取设备的品牌信息
     */
    fun getPhoneBrand(): String {
        return Build.BRAND
    }

    /**
     * 获取设备的型号信息，如：”Sumsung Galaxy“
     */
    fun getPhoneModel(): String {
        return Build.MODEL
    }
}
