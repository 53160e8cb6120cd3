/*
 * Thin AES wrapper: encrypt and decrypt share doCipher, which builds a new Cipher for each call
 * from the raw key bytes and an IV supplied by the caller.
 */
package com.zenletra.sdk.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    /**
     * AES block length in bytes, which is also the IV length that CBC needs.
     */
    public static final int BLOCK_SIZE = 16;

    public enum AESAlgorithm {
        /**
         * The only mode offered; PKCS5 padding rounds the output up to the next multiple of 16
         * bytes, so 20 bytes of data become 32.
         */
        CBC("AES/CBC/PKCS5Padding");

        private final String algorithm;

        AESAlgorithm(String algorithm) {
            this.algorithm = algorithm;
        }

        public String getAlgorithm() {
            return algorithm;
        }
    }

    public static byte[] encrypt(byte[] key, byte[] iv, byte[] data, String algorithm) {
        return doCipher(Cipher.ENCRYPT_MODE, key, iv, data, algorithm);
    }

    public static byte[] decrypt(byte[] key, byte[] iv, byte[] data, String algorithm) {
        return doCipher(Cipher.DECRYPT_MODE, key, iv, data, algorithm);
    }

    private static byte[] doCipher(int mode, byte[] key, byte[] iv, byte[] data, String algorithm) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            // The key must be 16, 24 or 32 bytes and the IV 16 bytes for CBC, or init throws.
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Checked crypto exceptions leave the method undeclared through sneakyThrow.
            throw sneakyThrow(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
