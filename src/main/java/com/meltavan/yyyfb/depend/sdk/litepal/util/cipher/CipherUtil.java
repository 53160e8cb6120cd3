package com.meltavan.yyyfb.depend.sdk.litepal.util.cipher;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class CipherUtil {

    /**
     * MD5 of the UTF-8 text as 32 upper-case hex digits.
     */
    public static String md5Encrypt(String message) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(message.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
