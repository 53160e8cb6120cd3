/*
 * Returns an absolute directory path named fileName. It prefers the app's external files area when
 * storage is mounted and otherwise falls back to the internal cache directory.
 */
package cn.com.talvonia.gstandard.common.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * @Description: 获取文件地址
 */
public class FileSaveUtil {
    public static String getPath(Context context, String fileName) {
        String path;
        if (isSdCard()) {
            File externalFilesDir = context.getExternalFilesDir(fileName);
            if (externalFilesDir != null) {
                path = externalFilesDir.getAbsolutePath();
            } else {
                // The leading separator still resolves under the cache directory, so fileName logs
                // gives the cache path plus /logs.
                path = new File(context.getCacheDir(), File.separator + fileName).getAbsolutePath();
            }
        } else {
            path = new File(context.getCacheDir(), File.separator + fileName).getAbsolutePath();
        }
        return path;
    }

    private static boolean isSdCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
