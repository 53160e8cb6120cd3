/*
 * Thin wrappers over android.util.Base64: encoding gives one unbroken line, and decoding with
 * DEFAULT accepts line-broken input.
 */
package com.app.baseframework.util.crypt;

/**
 * Base64编码/解码(标准字母表,不换行).
 */
public class Base64 {

    private Base64() {
    }

    public static String encodeBytes(byte[] source) {
        return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
    }

    /**
     * 解码时忽略换行等空白字符.
     */
    public static byte[] decode(String source) {
        return android.util.Base64.decode(source, android.util.Base64.DEFAULT);
    }
}
