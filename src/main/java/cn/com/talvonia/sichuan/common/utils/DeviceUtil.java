/*
 * Gives display strings for the device model and the OS release, substituting "None" when a value
 * is empty. The model first asks a system property through reflection on
 * android.os.SystemProperties.
 */
package cn.com.talvonia.sichuan.common.utils;

import android.os.Build;
import android.text.TextUtils;

import com.app.baseframework.util.ApkUtil;

import java.lang.reflect.Method;

/**
 * Description:设备工具类
 */
public class DeviceUtil {
    /**
     * 优先读取系统属性 ro.config.marketing_name，读取不到时使用设备型号
     */
    public static String getModel() {
        String model = getProperty("ro.config.marketing_name", ApkUtil.getDeviceModel());
        return TextUtils.isEmpty(model) ? "None" : model;
    }

    public static String getRelease() {
        String release = Build.VERSION.RELEASE;
        return TextUtils.isEmpty(release) ? "None" : release;
    }

    private static String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            // get is static, so the Class object passed as receiver is ignored. Any reflection
            // failure leaves defaultValue in place.
            value = (String)(get.invoke(c, key, defaultValue));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
