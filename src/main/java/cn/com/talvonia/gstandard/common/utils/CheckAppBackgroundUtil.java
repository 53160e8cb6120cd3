/*
 * Detects that the app has gone to the background and notifies a callback after a delay.
 * checkAppBackGround runs only in the main process. There it stores the callback and a handler in
 * static fields and registers a memory-trim listener. When the UI is hidden and the app's package
 * is not in the foreground, the listener posts a delayed message. The handler checks again when
 * the message arrives and calls the callback only if the app is still not in the foreground, so
 * coming back in time cancels or suppresses it. Exceptions raised during these checks are printed
 * and passed to the optional exception callback.
 */
package cn.com.talvonia.gstandard.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.app.baseframework.util.StringUtil;

import java.util.List;

/**
 * @Description: 监测程序是否在后台
 */
public class CheckAppBackgroundUtil {
    /**
     * Read by every registered trim-memory listener when it fires, and replaced on each
     * checkAppBackGround call; the messages it receives are checked in MyHandler.handleMessage.
     */
    private static MyHandler sHandler;
    private static final int CHECK_WHAT = 1;
    /**
     * Read only when the delayed check fires, so the callback stored by the latest
     * checkAppBackGround call is the one notified.
     */
    private static BackGroundCallBack sBackGroundCallBack;
    private static ExceptionHandleCallBack sExceptionHandleCallBack;

    public static void setExceptionHandleCallBack(ExceptionHandleCallBack exceptionHandleCallBack) {
        sExceptionHandleCallBack = exceptionHandleCallBack;
    }

    /**
     * 判断是不是主进程，除去其他进程
     */
    private static boolean isMainProcess(Application app) {
        // Stays false when the process-name lookup throws, so checkAppBackGround then registers
        // nothing.
        boolean isMainProcess = false;
        try {
            String currentProcessName = ProcessUtil.getCurrentProcessName(app);
            // An Android app's default process is named after its package, so any other name means
            // a secondary process.
            isMainProcess = app.getPackageName().equals(currentProcessName);
        } catch (Exception e) {
            handleException(e);
        }
        return isMainProcess;
    }

    /**
     * 检测程序是否再后台,延迟2S执行
     */
    public static void checkAppBackGround(Application app, BackGroundCallBack backGroundCallBack) {
        checkAppBackGround(app, backGroundCallBack, 2000);
    }

    /**
     * 检测程序是否再后台,延迟后执行
     */
    public static void checkAppBackGround(Application app, BackGroundCallBack backGroundCallBack, long delay) {
        boolean mainProcess = isMainProcess(app);
        if (!mainProcess) {
            return;
        }
        sBackGroundCallBack = backGroundCallBack;
        sHandler = new MyHandler(app);
        // Each call registers one more listener, and every listener posts to whatever handler
        // sHandler holds when memory is trimmed.
        app.registerComponentCallbacks(new ComponentCallbacks2() {
            @Override
            public void onConfigurationChanged(@NonNull Configuration configuration) {

            }

            @Override
            public void onLowMemory() {

            }

            @Override
            public void onTrimMemory(int level) {
                // UI_HIDDEN arrives when the app's UI leaves view. If the app is still in the
                // foreground, any pending check is cancelled; otherwise a check is scheduled after
                // delay ms, 2000 ms for the two-argument overload.
                if (level == TRIM_MEMORY_UI_HIDDEN) {
                    try {
                        String foreground = getForegroundPackageName(app);
                        if (StringUtil.equals(foreground, app.getPackageName())) {
                            sHandler.removeMessages(CHECK_WHAT);
                        } else {
                            sHandler.sendEmptyMessageDelayed(CHECK_WHAT, delay);
                        }
                    } catch (Exception e) {
                        handleException(e);
                    }
                }
            }
        });
    }

    /**
     * Prints the stack trace first, then forwards the exception to the exception callback if one
     * is set.
     */
    private static void handleException(Exception e) {
        e.printStackTrace();
        if (sExceptionHandleCallBack != null) {
            sExceptionHandleCallBack.callBack(e);
        }
    }

    public interface BackGroundCallBack {
        void callBack();
    }


    /**
     * Checks the foreground state again when the delayed message arrives. The background callback
     * fires only if the app's package is still not in the foreground, so returning within the
     * delay suppresses it.
     */
    public static class MyHandler extends Handler {
        private Application app;

        public MyHandler(Application app) {
            this.app = app;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                String foreground = getForegroundPackageName(app);
                if (StringUtil.equals(foreground, app.getPackageName())) {
                } else {
                    if (sBackGroundCallBack != null) {
                        sBackGroundCallBack.callBack();
                    }
                }
            } catch (Exception e) {
                handleException(e);
            }
        }
    }

    /**
     * Returns the app's own package name when it is found in the foreground, otherwise an empty
     * string.
     */
    private static String getForegroundPackageName(Application app) {
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        String foreground = "";
        // From Lollipop on, only a foreground process whose package list contains this app's
        // package sets the result. Below it, the top activity of the first running task is read,
        // and that can be another app's package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            List<ActivityManager.RunningAppProcessInfo> managerRunningAppProcesses = manager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcessInfo : managerRunningAppProcesses) {
                if (appProcessInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String s : appProcessInfo.pkgList) {
                        if (s.equals(app.getPackageName())) {
                            foreground = s;
                            break;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> managerRunningTasks = manager.getRunningTasks(1);
            if (managerRunningTasks != null && managerRunningTasks.size() > 0) {
                foreground = managerRunningTasks.get(0).topActivity.getPackageName();
            }
        }
        return foreground;
    }

    /**
     * Receives every exception caught during the background checks, after its stack trace has been
     * printed.
     */
    public interface ExceptionHandleCallBack {
        void callBack(Exception e);
    }
}
