/*
 * Formats the current time as 14 digits in the device's default time zone.
 */
package com.app.baseframework.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类.
 */
public class DateUtil {

    private static final String DATE_TIME_FORMAT = "yyyyMMddHHmmss";

    private DateUtil() {
    }

    /**
     * 当前时间,格式yyyyMMddHHmmss(可用于文件名).
     */
    public static String getCurrentDateTime() {
        // A new formatter per call keeps SimpleDateFormat state unshared between threads.
        return new SimpleDateFormat(DATE_TIME_FORMAT, Locale.CHINA).format(new Date());
    }
}
