/*
 * Computes a one-shot message digest over a byte array, with the algorithm chosen by name and an
 * enum of names. A missing algorithm is rethrown unchecked, so callers need no throws clause yet
 * can still catch NoSuchAlgorithmException.
 */
package com.valmeza.core.device;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 摘要工具类
 */
public class HashUtils {

    /**
     * 使用指定摘要算法对数据进行摘要
     *
     * @param algorithm 摘要算法
     * @param data      待摘要数据
     * @return 摘要结果
     */
    public static byte[] digest(String algorithm, byte[] data) {
        try {
            // The name goes to MessageDigest.getInstance unchanged, and each call gets its own
            // instance.
            MessageDigest md = MessageDigest.getInstance(algorithm);
            md.reset();
            md.update(data);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            // sneakyThrow never returns; the throw in front lets the compiler treat this branch as
            // ending.
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常而原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the checked exception passes
        // undeclared; the erased cast throws the original object.
        throw (T) thrown;
    }


    /**
     * 摘要算法
     */
    public enum HashAlgorithm {
        MD5, SHA1, SHA224, SHA256, SHA384, SHA512;

        /**
         * Returns the constant's own name, so SHA384 gives "SHA384" as the algorithm name.
         */
        public String getAlgorithm() {
            return toString();
        }
    }


}
