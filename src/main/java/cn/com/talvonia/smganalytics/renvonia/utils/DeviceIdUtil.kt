/*
 * Builds a device identifier for analytics and caches it under the app name. A cached value is
 * reused as is. Otherwise the ID is derived once from the IMEI, Wi-Fi MAC and Android ID. Each of
 * the three private readers returns an empty string when its permission is missing or the read
 * throws, so getDeviceId only ever joins strings.
 */
package cn.com.talvonia.smganalytics.renvonia.utils

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.provider.Settings
import androidx.core.content.ContextCompat
import android.telephony.TelephonyManager
import android.text.TextUtils

import com.app.baseframework.util.ApkUtil

import java.util.UUID

object DeviceIdUtil {
    fun getDeviceId(context: Context): String {
        var deviceId =
                SMGAnalyticsPreferencesData.getInstance().getDeviceId(ApkUtil.getAppName())
        if (TextUtils.isEmpty(deviceId)) {
            val imei = getIMIEStatus(context)
            val mac = getLocalMac(context)
            val androidIds = getAndroidId(context)
            // Parts are joined in a fixed order (IMEI, MAC, Android ID) with colons and dashes
            // removed. For example, with no IMEI, MAC aa:bb:cc:dd:ee:ff and Android ID abc123, the
            // result is aabbccddeeffabc123.
            deviceId = format(imei) + format(mac) + format(androidIds)
            // A random UUID is used only when all three parts come back empty.
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = UUID.randomUUID().toString()
            }
            // Whichever value was produced is saved, so later calls return the cached ID instead
            // of recomputing or re-randomising it.
            SMGAnalyticsPreferencesData.getInstance().saveDeviceId(ApkUtil.getAppName(), deviceId)
        }
        return deviceId
    }

    // Strips the separators found in MAC addresses and similar identifiers
    private fun format(x: String): String {
        return if (TextUtils.isEmpty(x)) {
            ""
        } else x.replace(":", "").replace("-", "")
    }

    private fun getAndroidId(mContext: Context): String {
        var result: String
        try {
            // Any exception here yields an empty string, so this part simply drops out of the
            // joined ID.
            result = Settings.Secure.getString(mContext.contentResolver, Settings.Secure.ANDROID_ID)

        } catch (e: Exception) {
            result = ""
        }

        return result
    }

    @SuppressLint("MissingPermission")
    private fun getLocalMac(context: Context): String {
        var result: String
        // Without ACCESS_WIFI_STATE granted, the MAC part is empty.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_WIFI_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            try {
                var wifi = context.getSystemService(Context.WIFI_SERVICE)

                var info = (wifi as WifiManager).connectionInfo
                result = info.macAddress
            } catch (e: Exception) {
                result = ""
            }

        } else {
            result = ""
        }
        return result
    }

    @SuppressLint("MissingPermission")
    private fun getIMIEStatus(context: Context): String {
        var result: String
        // Without READ_PHONE_STATE granted, the IMEI part is empty.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {

            try {

                result = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).deviceId
            } catch (e: Exception) {
                result = ""
            }

        } else {
            result = ""
        }

        return result
    }
}
