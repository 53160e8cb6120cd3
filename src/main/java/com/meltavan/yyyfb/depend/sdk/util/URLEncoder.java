/*
 * Wraps java.net.URLEncoder so callers need not handle the checked encoding exception; an
 * unsupported charset name prints the stack trace and yields an empty string.
 */
package com.meltavan.yyyfb.depend.sdk.util;

import java.io.UnsupportedEncodingException;

/**
 * UrlEncoder 工具类
 */
public final class URLEncoder {

    public static String encode(String src, String enc) {
        try {
            return java.net.URLEncoder.encode(src, enc);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String encodeWithUtf8(String src) {
        return encode(src, "UTF-8");
    }

}
