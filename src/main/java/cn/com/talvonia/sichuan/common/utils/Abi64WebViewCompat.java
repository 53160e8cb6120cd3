/*
 * On API 27 only, deletes the app's app_webview/GPUCache directory under the data dir the first
 * time obliterate runs. It records that run with a boolean in a private SharedPreferences file.
 * The flag is written in finally, so a failed or partial delete is not retried on later calls.
 */
package cn.com.talvonia.sichuan.common.utils;

import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import com.app.baseframework.base.BaseApplication;

import java.io.File;

/**
 * 安卓 8.1 上清理 webview 的 GPUCache 缓存目录，只执行一次
 */
public final class Abi64WebViewCompat {


    private static final String GPU_CACHE_IS_DELETE = "gpu_cache_is_delete";

    private static final String FILE_NAME = "abi64_web_view_compat";

    private static final String APP_WEB_VIEW_DIR_NAME = "app_webview";

    private static final String GPU_CACHE_DIR_NAME = "GPUCache";

    public static void obliterate() {
        // 只在安卓8.1(sdk 27)上处理
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1) {
            return;
        }
        final SharedPreferences prefs = BaseApplication.app.getSharedPreferences(FILE_NAME, 0);

        try {
            if (!prefs.getBoolean(GPU_CACHE_IS_DELETE, false)) {

                // getDataDir needs API 24, which always holds because only API 27 reaches this
                // point.
                File file = new File(BaseApplication.app.getDataDir() + File.separator + APP_WEB_VIEW_DIR_NAME + File.separator + GPU_CACHE_DIR_NAME);
                deleteRecursive(file);
            }
        } catch (Throwable th) {
            printInfo(th.getMessage());
        } finally {
            // commit writes synchronously. Setting the flag even after an exception makes the
            // cleanup a one-shot attempt.
            prefs.edit().putBoolean(GPU_CACHE_IS_DELETE, true).commit();
        }
    }

    // 删除文件或文件夹
    private static void deleteRecursive(File fileOrDirectory) {
        // Children go first because File.delete fails on a non-empty directory. If listFiles
        // returns null, the resulting exception is absorbed by obliterate's catch.
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        final boolean isSuccessDelete = fileOrDirectory.delete();
        printInfo("delete isSuccessDelete: " + isSuccessDelete + " fileName: " + fileOrDirectory);
    }

    private static void printInfo(String info) {
        Log.i(Abi64WebViewCompat.class.getSimpleName(), info);
    }

}
