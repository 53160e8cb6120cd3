/*
 * Checks whether a string is an 11-digit mainland China mobile number.
 */
package com.app.baseframework.util;

import java.util.regex.Pattern;

/**
 * 格式校验.
 */
public class PattenUtil {

    /**
     * 中国大陆手机号:1开头,第二位3-9,共11位.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private PattenUtil() {
    }

    public static boolean isMobile(String mobile) {
        // The whole string must match, so spaces or a +86 prefix fail.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }
}
