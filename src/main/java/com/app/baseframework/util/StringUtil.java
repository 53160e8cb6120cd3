/*
 * String checks and edits that accept null: emptiness, blankness, equality, containment, substring
 * removal and taking the right-hand end.
 */
package com.app.baseframework.util;

/**
 * 字符串工具类,所有方法对null安全.
 */
public class StringUtil {

    private StringUtil() {
    }

    /**
     * null或长度为0
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * null、长度为0或只含空白字符
     */
    public static boolean isBlank(CharSequence str) {
        if (str == null) {
            return true;
        }
        for (int i = 0; i < str.length(); i++) {
            // Character.isWhitespace excludes the no-break space U+00A0, so a string of only those
            // is not blank.
            if (!Character.isWhitespace(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence str) {
        return !isBlank(str);
    }

    /**
     * 两个都为null时相等
     */
    public static boolean equals(String str1, String str2) {
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    /**
     * 任一为null时返回false
     */
    public static boolean contains(String str, String searchStr) {
        if (str == null || searchStr == null) {
            return false;
        }
        return str.contains(searchStr);
    }

    /**
     * 删除str中所有的remove子串
     */
    public static String remove(String str, String remove) {
        if (isEmpty(str) || isEmpty(remove)) {
            // An empty remove string returns str unchanged rather than matching at every position.
            return str;
        }
        return str.replace(remove, "");
    }

    /**
     * 取右边len个字符,不足len个时返回原串
     */
    public static String subRight(String str, int len) {
        if (str == null || len < 0) {
            // A negative len returns "" for a non-null str.
            return str == null ? null : "";
        }
        if (str.length() <= len) {
            return str;
        }
        // e.g. "abcdef" with len 2 gives "ef"; len 0 reaches this line and gives "".
        return str.substring(str.length() - len);
    }
}
