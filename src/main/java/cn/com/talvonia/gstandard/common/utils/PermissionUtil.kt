/*
 * Maps an Android permission string to the Chinese group name shown to users, so related
 * permissions share one label.
 */
package cn.com.talvonia.gstandard.common.utils

import android.Manifest

object PermissionUtil {
    /**
     * 获取权限的名称
     */
    fun getPermissionName(permission: String): String {
        // For example, READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE both give "存储", and any
        // permission not listed gives an empty string.
        val ret = when (permission) {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> "存储"
            Manifest.permission.READ_PHONE_STATE -> "电话"
            Manifest.permission.CALL_PHONE -> "拨打电话"
            Manifest.permission.CAMERA -> "相机"
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> "定位"
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS -> "联系人"
            Manifest.permission.RECORD_AUDIO -> "录音"
            "android.permission.REQUEST_INSTALL_PACKAGES" -> "安装来自未知来源应用"
            else -> ""
        }
        return ret
    }

}
