/*
 * Checks for root by probing a fixed list of su binary and Superuser paths, and shows a long toast
 * when one exists. remindIfRoot builds on isRoot and only warns; it never blocks use.
 */
package cn.com.talvonia.gstandard.common.utils;

import android.widget.Toast;

import com.app.baseframework.base.BaseApplication;

import java.io.File;

/**
 * 检测设备是否已root：只做提醒，不阻止使用
 */
public class RootUtil {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su",
            "/su/bin/su", "/system/app/Superuser.apk"
    };

    /**
     * 设备是否已root：存在 su 或 Superuser
     */
    public static boolean isRoot() {
        // Stops at the first existing path; false only when none of the paths exist.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 已root时提醒用户注意账号和数据安全
     */
    public static void remindIfRoot() {
        // The toast is skipped while the application instance is not yet set.
        if (isRoot() && BaseApplication.app != null) {
            Toast.makeText(BaseApplication.app, "当前设备已root，存在安全风险，请注意保护账号和数据安全",
                    Toast.LENGTH_LONG).show();
        }
    }
}
