/*
 * Device identity helpers. The public methods forward to DeviceUtil, and the internal ones create,
 * save and load an identifier under the preference key uuid. A new identifier is a UUID built from
 * two hashes: one of the Android ID, replaced by random hex when that ID is blank or equals one
 * listed value, and one of a build string.
 */
package com.app.baseframework.util

import android.content.Context
import android.os.Build
import java.util.Random
import java.util.UUID

/**
 * 设备信息工具类
 */
@Deprecated(message = "请使用DeviceUtil相关方法")
object DeviceIDUtil {
	@Deprecated(message = "这个方法已废弃，请使用DeviceUtil.getAndroidId(context)代替", replaceWith = ReplaceWith("DeviceUtil.getAndroidId(context)", "package com.app.baseframework.util.DeviceUtil"))
    fun getAndroidId(context: Context): String {
        return DeviceUtil.getAndroidId(context)
    }

	@Deprecated(message = "这个方法已废弃，请使用DeviceUtil.getDeviceID(context)代替", replaceWith = ReplaceWith("DeviceUtil.getDeviceID(context)", "package com.app.baseframework.util.DeviceUtil"))
    fun getDeviceID(context: Context): String {
        return DeviceUtil.getDeviceID(context)
    }

    /**
     * 获取Build信息
     *
     * @return Build信息
     */
    private val buildInfo: String
        private get() {
            // Joins brand, product, device, build ID and incremental version with slashes, so
            // devices of the same model and firmware share this value.
            val sb = StringBuffer()
            sb.append(Build.BRAND)
            sb.append("/")
            sb.append(Build.PRODUCT)
            sb.append("/")
            sb.append(Build.DEVICE)
            sb.append("/")
            sb.append(Build.ID)
            sb.append("/")
            sb.append(Build.VERSION.INCREMENTAL)
            return sb.toString()
        }

    /**
     * 创建新的设备标示
     *
     * @param context
     * @return 设备标识
     */
    internal fun buildDeviceUUID(context: Context): String {
        var idSource = DeviceUtil.getAndroidId(context)
        if ("9774d56d682e549c" == idSource || StringUtil.isBlank(idSource)) {
            val random = Random()
            idSource = (Integer.toHexString(random.nextInt())
                    + Integer.toHexString(random.nextInt())
                    + Integer.toHexString(random.nextInt()))
        }
        // Each hashCode is a 32-bit Int widened to Long, so each UUID half carries only a
        // sign-extended 32-bit value.
        val uuid = UUID(idSource.hashCode().toLong(), buildInfo.hashCode().toLong())
        return uuid.toString()
    }

    /**
     * 保存设备标示
     *
     * @param deviceId
     */
    internal fun saveDeviceUUID(deviceId: String) {
        PreferencesUtil.putString("uuid", deviceId)
    }

    /**
     * 加载设备标示
     *
     * @return 设备标示
     */
    internal fun loadDeviceUUID(): String {
        // Returns an empty string when no identifier has been saved yet.
        return PreferencesUtil.getString("uuid", "")
    }
}
