/*
 * Reads the active network's transport and the mobile operator name as plain strings from Android
 * system services on each call, keeping no state between calls.
 */
package cn.com.talvonia.smganalytics.renvonia.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager

/**
 * 网络类型及运营商, 随17win打点上报
 */
object NetUtils {

    /**
     * getNetworkStateStr returns only these five strings.
     */
    const val NETWORK_NONE = "NONE"
    const val NETWORK_WIFI = "WIFI"
    const val NETWORK_MOBILE = "MOBILE"
    const val NETWORK_ETHERNET = "ETHERNET"
    const val NETWORK_UNKNOWN = "UNKNOWN"

    /**
     * The transport of the active network; NONE without one, UNKNOWN when it can't be read.
     */
    fun getNetworkStateStr(context: Context): String {
        return try {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
                ?: return NETWORK_UNKNOWN
            // No active network means the device is offline, so NONE rather than UNKNOWN.
            val network = manager.activeNetwork ?: return NETWORK_NONE
            val capabilities = manager.getNetworkCapabilities(network) ?: return NETWORK_NONE
            // The order decides the result for a network with several transports: a network
            // reporting both Wi-Fi and cellular gives WIFI.
            when {
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NETWORK_WIFI
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NETWORK_MOBILE
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NETWORK_ETHERNET
                else -> NETWORK_UNKNOWN
            }
        } catch (e: SecurityException) {
            // A SecurityException from the manager calls becomes UNKNOWN instead of reaching the
            // caller.
            NETWORK_UNKNOWN
        }
    }

    /**
     * The name of the mobile operator, empty when there is none.
     */
    fun getOperatorName(context: Context): String {
        // A missing telephony service and a null operator name both give an empty string.
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
        return manager?.networkOperatorName ?: ""
    }
}
