/*
 * Reads the running app's name, version and the device model, and launches the system installer
 * for an APK file; every call reads BaseApplication.app. Both version lookups share getPackageInfo
 * and fall back to "" or 0 when it fails.
 */
package com.app.baseframework.util;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.app.baseframework.base.BaseApplication;

import java.io.File;

/**
 * 当前应用(BaseApplication.app)的包信息与安装.
 */
public class ApkUtil {

    private ApkUtil() {
    }

    private static PackageInfo getPackageInfo() {
        try {
            // Looks up this app's own package with no extra flags; a NameNotFoundException is
            // printed and turned into null.
            return BaseApplication.app.getPackageManager().getPackageInfo(BaseApplication.app.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getAppName() {
        ApplicationInfo info = BaseApplication.app.getApplicationInfo();
        return String.valueOf(BaseApplication.app.getPackageManager().getApplicationLabel(info));
    }

    /**
     * 取不到时返回""
     */
    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 取不到时返回0
     */
    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 打开系统安装界面安装apk;Android 7.0起通过FileProvider(包名 + ".fileProvider")提供文件.
     */
    public static void installSoftware(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the activity is started from the application context, not from an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(BaseApplication.app, BaseApplication.app.getPackageName() + ".fileProvider", file);
            // Lets the installer read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        BaseApplication.app.startActivity(intent);
    }
}
