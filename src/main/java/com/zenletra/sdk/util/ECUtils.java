package com.zenletra.sdk.util;

import java.math.BigInteger;

public class ECUtils {

    private static final int P256_SIZE = 32;

    /**
     * A DER ECDSA signature (SEQUENCE of INTEGER r, INTEGER s) as the raw 64 bytes r || s of P-256.
     */
    public static byte[] derDecode(byte[] der) {
        int pos = 2;
        if ((der[1] & 0x80) != 0) {
            pos += der[1] & 0x7f;
        }
        byte[] raw = new byte[2 * P256_SIZE];
        for (int i = 0; i < 2; i++) {
            int len = der[pos + 1] & 0xff;
            byte[] value = new byte[len];
            System.arraycopy(der, pos + 2, value, 0, len);
            byte[] unsigned = new BigInteger(1, value).toByteArray();
            int start = unsigned.length > P256_SIZE ? unsigned.length - P256_SIZE : 0;
            int copy = unsigned.length - start;
            System.arraycopy(unsigned, start, raw, (i + 1) * P256_SIZE - copy, copy);
            pos += 2 + len;
        }
        return raw;
    }
}
