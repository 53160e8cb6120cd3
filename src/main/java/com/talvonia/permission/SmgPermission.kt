/*
 * Static entry point for runtime permissions: the companion holds shared state (config,
 * application, dispatcher), hands out an Operate per context, and forwards scheduleNext to the
 * single dispatcher. It also answers grant checks through ContextCompat and opens system settings
 * pages for the app. init only stores the config, so permissionConfig stays null until it is
 * called.
 */
package com.talvonia.permission

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import com.talvonia.permission.operate.Operate
import com.talvonia.permission.operate.OperateImpl

class SmgPermission {

    companion object {
        /**
         * lateinit with no assignment in this class, so any read before something sets it throws
         * UninitializedPropertyAccessException.
         */
        internal lateinit var application: Application
        internal var permissionConfig: PermissionConfig? = null
        /**
         * One dispatcher instance is shared by every caller of this class; scheduleNext delegates
         * straight to it.
         */
        internal val dispatcher = PermissionDispatcher()

        /**
         * 初始化
         *
         * @param permissionConfig 权限请求基础参数
         */
        @JvmStatic
        fun init(permissionConfig: PermissionConfig) {
            this.permissionConfig = permissionConfig
        }

        @JvmStatic
        fun with(context: Context): Operate = OperateImpl(context)

        @JvmStatic
        fun scheduleNext() {
            dispatcher.scheduleNext()
        }

        @JvmStatic
        fun hasPermission(context: Context, vararg permissions: String): Boolean {
            // Below API 23 (M) permissions are granted at install time, so true is returned
            // without any check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return true
            }
            // Stops at the first permission that is not granted; an empty vararg reaches the end
            // and returns true.
            permissions.forEach {
                if (ContextCompat.checkSelfPermission(context, it)
                    != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }

        @JvmStatic
        internal fun getUnGrantedPermissions(context: Context,
                                             vararg permissions: String): Array<String> {

            // Unlike hasPermission there is no SDK check here. For example, [CAMERA,
            // READ_CONTACTS] with only CAMERA granted returns [READ_CONTACTS].
            if (permissions.isEmpty()) {
                return arrayOf()
            }
            val unGrantedPermissions = ArrayList<String>()
            permissions.forEach {
                if (ContextCompat.checkSelfPermission(context, it)
                    != PackageManager.PERMISSION_GRANTED) {
                    unGrantedPermissions.add(it)
                }
            }
            return unGrantedPermissions.toTypedArray()
        }

        /**
         * An empty result array counts as not granted; otherwise every entry must equal
         * PERMISSION_GRANTED, so [0, -1] gives false.
         */
        internal fun isGranted(grantResult: IntArray): Boolean {
            if (grantResult.isEmpty()) {
                return false
            }
            grantResult.forEach {
                if (it != PackageManager.PERMISSION_GRANTED) {
                    return false
                }
            }
            return true
        }

        /**
         * 跳转到系统设置界面
         * @param context 上下文环境
         */
        @JvmStatic
        fun toSetting(context: Context) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            // The package URI makes the settings screen open on this app's own details page.
            intent.data = Uri.parse("package:${context.packageName}")
            context.startActivity(intent)
        }

        /**
         * 跳转到系统设置界面
         * @param activity 上下文环境
         * @param requestCode 请求Code
         */
        @RequiresApi(Build.VERSION_CODES.O)
        @JvmStatic
        fun toUnKnownAppSources(activity: Activity, requestCode: Int) {
            // The requestCode comes back in the activity's onActivityResult. RequiresApi O matches
            // ACTION_MANAGE_UNKNOWN_APP_SOURCES, which exists from API 26.
            activity.startActivityForResult(
                Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                    Uri.parse("package:${activity.packageName}")), requestCode)

        }
    }
}
