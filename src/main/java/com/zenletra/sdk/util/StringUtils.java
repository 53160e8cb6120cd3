/*
 * Null-safe emptiness checks; isBlank also counts text that trims to nothing, such as "  ", as
 * blank.
 */
package com.zenletra.sdk.util;

public class StringUtils {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
