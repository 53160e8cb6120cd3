/*
 * Generates a random UUID string with its four hyphens removed, leaving 32 hex characters.
 */
package com.app.baseframework.util;

import java.util.UUID;

/**
 * 随机标识.
 */
public class RandomUtil {

    private RandomUtil() {
    }

    /**
     * 唯一标识:去掉"-"的UUID(32位十六进制).
     */
    public static String getUnicode() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
