/*
 * Two static pass-throughs to the framework's ApkUtil, used by update code to read the version
 * name and install a downloaded APK.
 */
package cn.com.talvonia.update.plugin;

import android.content.Context;

import com.app.baseframework.util.ApkUtil;

import java.io.File;

/**
 * 当前版本与APK安装：由框架的 {@link ApkUtil} 完成
 */
public class ApkUpdateUtil {

    /**
     * 当前应用的版本名称，取不到时为""
     */
    public static String getVersionName() {
        return ApkUtil.getVersionName();
    }

    /**
     * 打开系统安装界面安装APK（7.0及以上经FileProvider提供文件）
     */
    public static void installSoftware(Context context, File apkFile) {
        ApkUtil.installSoftware(apkFile);
    }
}
