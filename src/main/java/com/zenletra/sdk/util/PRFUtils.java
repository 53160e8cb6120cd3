/*
 * Expands key and input into keyLen bytes by chained HMAC: the first block is HMAC(key, input),
 * each later one is HMAC(key, previous block followed by input), and blocks are concatenated with
 * the last one cut short.
 */
package com.zenletra.sdk.util;

public class PRFUtils {
    public static byte[] doPRF(HmacUtils.HmacAlgorithm hmacAlgo, byte[] key, byte[] input, int keyLen) {
        int size = hmacAlgo.getSize();
        // Rounds up: with size 32 and keyLen 80, count is 3 and the blocks copy 32, 32 and 16
        // bytes; keyLen 0 gives count 0 and an empty result.
        int count = keyLen / size + (keyLen % size == 0 ? 0 : 1);
        byte[] keyData = new byte[keyLen];
        byte[] digestArg = new byte[input.length];
        System.arraycopy(input, 0, digestArg, 0, input.length);
        int offset = 0;
        int i = 0;
        while (i < count) {
            int copyLen;
            byte[] hmacData = HmacUtils.hash(key, digestArg, hmacAlgo.getAlgorithm());
            if (i < count - 1) {
                System.arraycopy(hmacData, 0, keyData, offset, hmacData.length);
                copyLen = hmacData.length;
            } else {
                int mod = keyLen % size;
                if (mod > 0) {
                    copyLen = mod;
                } else {
                    copyLen = size;
                }
                System.arraycopy(hmacData, 0, keyData, offset, copyLen);
            }
            offset += copyLen;
            digestArg = new byte[(input.length + hmacData.length)];
            System.arraycopy(hmacData, 0, digestArg, 0, hmacData.length);
            System.arraycopy(input, 0, digestArg, hmacData.length, input.length);
            i++;
        }
        return keyData;
    }
}
