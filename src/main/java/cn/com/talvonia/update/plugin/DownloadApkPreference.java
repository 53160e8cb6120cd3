/*
 * Reads and writes one boolean flag under a single key through the inherited getBoolean and
 * putBoolean helpers, passing false as the fallback value.
 */
package cn.com.talvonia.update.plugin;

import com.app.baseframework.util.PreferencesUtil;

public class DownloadApkPreference extends PreferencesUtil {

    private static final String KEY_APK_DOWNLOAD_FINISH = "key_apk_download_finish";

    public static boolean isApkDownloadFinish() {
        return getBoolean(KEY_APK_DOWNLOAD_FINISH, false);
    }

    public static void setApkDownloadFinish(boolean apkDownloadFinish) {
        putBoolean(KEY_APK_DOWNLOAD_FINISH, apkDownloadFinish);
    }
}
