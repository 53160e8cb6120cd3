package cn.com.talvonia.update.plugin;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.app.baseframework.base.BaseApplication;

import java.io.File;

/**
 * 当前版本与APK安装
 */
public class ApkUpdateUtil {

    /**
     * 当前应用的版本名称，取不到时为""
     */
    public static String getVersionName() {
        try {
            return BaseApplication.app.getPackageManager()
                    .getPackageInfo(BaseApplication.app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * 打开系统安装界面安装APK（7.0及以上经FileProvider提供文件）
     */
    public static void installSoftware(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
