package com.zenletra.sdk.util;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC over the JCE, for the key derivation (PRFUtils) and the message MACs of the IFAA session.
 */
public class HmacUtils {

    public enum HmacAlgorithm {
        HmacSHA256("HmacSHA256", 32);

        private final String algorithm;
        private final int size;

        HmacAlgorithm(String algorithm, int size) {
            this.algorithm = algorithm;
            this.size = size;
        }

        public String getAlgorithm() {
            return algorithm;
        }

        /** The MAC's length in bytes. */
        public int getSize() {
            return size;
        }
    }

    public static byte[] hash(byte[] key, byte[] data, String algorithm) {
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key, algorithm));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
