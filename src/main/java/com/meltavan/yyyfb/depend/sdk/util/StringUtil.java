/*
 * Checks whether a string is null or empty; white space counts as content.
 */
package com.meltavan.yyyfb.depend.sdk.util;

public class StringUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
