/*
 * Pins PRFUtils.doPRF to a known HMAC-SHA256 expansion and checks that a shorter request is a
 * prefix of a longer one.
 */
package com.zenletra.sdk.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigInteger;

public class PRFUtilsTest {

    private static String hex(byte[] data) {
        // Signum 1 reads the bytes as unsigned, and the width (96 digits for 48 bytes) restores
        // the leading zeros that BigInteger drops.
        return String.format("%0" + data.length * 2 + "x", new BigInteger(1, data));
    }

    /** Expected value computed with Python's hmac: block 1 = HMAC(key, input), block n = HMAC(key, block n-1 + input). */
    @Test
    public void derivesKeyMaterialBlockByBlockAndCutsTheLastBlock() {
        byte[] key = "master-key".getBytes();
        byte[] input = "key expansion".getBytes();
        String expected = "71078240417156faf82c953a8a94dd328874b2619dfcc9ec692496cc426b5ebc"
                + "60e16a9425d65a04f16225c30d419f37";
        // 48 bytes: all of block 1 and the first 16 bytes of block 2.
        assertEquals(expected, hex(PRFUtils.doPRF(HmacUtils.HmacAlgorithm.HmacSHA256, key, input, 48)));
        assertEquals(expected.substring(0, 64), hex(PRFUtils.doPRF(HmacUtils.HmacAlgorithm.HmacSHA256, key, input, 32)));
    }
}
