/*
 * Reports crashes to SMGAnalyticsManager, then lets the previously installed handler run. init
 * must be called once: it saves the current default handler, turns off the analytics library's own
 * catching and installs the singleton instead. On a crash, handleException fills errInfos with
 * user, device and time entries, and saveCrashInfo joins the stack traces with them into one
 * reported string.
 */
package cn.com.talvonia.smganalytics.demo;

import android.content.Context;
import android.os.Build;

import cn.com.talvonia.smganalytics.SMGAnalyticsManager;

import com.app.baseframework.util.ApkUtil;
import com.app.baseframework.util.DateUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

public class CustomCrashHandler implements Thread.UncaughtExceptionHandler {
    // 捕获未捕获异常
    public static final String TAG = "CustomCrashHandler";
    private static CustomCrashHandler INSTANCE = new CustomCrashHandler();
    private Context mContext;
    /**
     * Never cleared: user and device keys are overwritten on each crash, while time entries
     * accumulate because the timestamp is the key.
     */
    public Map<String, String> errInfos = new HashMap<String, String>();
    private DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CustomCrashHandler() {
    }

    public static CustomCrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * The default handler must be read before setDefaultUncaughtExceptionHandler(this), otherwise
     * the saved handler would be this instance.
     */
    public void init(Context context) {
        mContext = context;
        //获取系统默认的UncaughtException处理器
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        SMGAnalyticsManager.INSTANCE.setCatchUncaughtExceptions(false);//关闭统计默认的异常捕获
        Thread.setDefaultUncaughtExceptionHandler(this);
    }


    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        handleException(ex);
        if (mDefaultHandler == null) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        }
        // The report is sent before forwarding, so the saved handler's usual crash handling still
        // runs afterwards.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }


    /**
     * Returns false and reports nothing when ex is null; the collect steps run before
     * saveCrashInfo so the map is filled when it is read.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        collectUserInfo();

        collectDeviceInfo();

        collectDataTime();

        saveCrashInfo(ex);

        return true;
    }

    public void collectUserInfo() {
        errInfos.put("MobilePhone", "11122223333");
        errInfos.put("AccountId", "1234567890987654321");
    }

    public void collectDeviceInfo() {
        errInfos.put("DeviceInfo", "DeviceBrand：" + android.os.Build.BRAND + " + DeviceModel：" + android.os.Build.MODEL + " + SystemVersion：" + android.os.Build.VERSION.RELEASE + " + AppVersion：" + ApkUtil.getVersionName());
    }

    public void collectDataTime() {
        // The timestamp is the map key and "Time" the value, so each call adds a new entry instead
        // of replacing the last.
        errInfos.put(DateUtil.getCurrentDateTime(), "Time");
    }

    private String saveCrashInfo(Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Appends each cause's own trace after the top-level one, following getCause until it
        // returns null.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();

        StringBuffer sb = new StringBuffer();
        // Report layout: traces, a blank line, then one key=value line per errInfos entry in
        // HashMap order, which is unspecified.
        sb.append(result + "\n\n");
        for (Map.Entry<String, String> entry : errInfos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }

        String crashStr = sb.toString();
        SMGAnalyticsManager.INSTANCE.reportError(mContext, crashStr);
        return null;
    }


}
