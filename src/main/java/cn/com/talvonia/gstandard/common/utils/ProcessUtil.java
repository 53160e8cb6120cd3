/*
 * Finds the name of the running process by matching this process's pid in the activity manager's
 * running-process list, falling back to the platform API on Android P and later.
 */
package cn.com.talvonia.gstandard.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

/**
 * @Description: 进程相关工具
 */
public class ProcessUtil {

    /**
     * 当前进程名：按本进程pid在运行进程中查找
     */
    public static String getCurrentProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        // Reached when the service or list is null or no pid matches; below API 28 the result is
        // null, so callers must handle null.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : null;
    }
}
