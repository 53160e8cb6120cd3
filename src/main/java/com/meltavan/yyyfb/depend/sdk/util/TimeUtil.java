/*
 * Formats millisecond epoch times as strings, by default in the Asia/Shanghai zone, so the result
 * does not depend on the device's zone setting. RequestUtil uses it for request and device-header
 * timestamps.
 */
package com.meltavan.yyyfb.depend.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    private static final String TIME_ZONE_SHANGHAI = "Asia/Shanghai";
    private static final long minute = 1000L * 60L;
    private static final long hour = 60L * minute;
    private static final long day = 24 * hour;
    private static final long month = 31 * day;

    public enum TimePattern {

        /**
         * Produces 14 digits with no separators: four for the year, then two each for month, day,
         * hour, minute and second.
         */
        YEAR_TO_SS("yyyyMMddHHmmss");

        private String value;

        TimePattern(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public SimpleDateFormat getSimpleDateFormat() {
            // A new formatter is built on every call, because SimpleDateFormat is not thread-safe
            // and each caller sets its own time zone on it.
            return new SimpleDateFormat(value, Locale.CHINA);
        }

    }

    public static String longToStr(TimePattern timePattern, long timestamp) {
        return longToStr(timePattern, timestamp, TIME_ZONE_SHANGHAI);
    }

    public static String longToStr(TimePattern timePattern, long timestamp, String timeZone) {
        SimpleDateFormat simpleDateFormat = timePattern.getSimpleDateFormat();
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
        return simpleDateFormat.format(new Date(timestamp));
    }

}
