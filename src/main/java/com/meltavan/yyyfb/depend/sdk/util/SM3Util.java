/*
 * Computes an HMAC over SM3 with Bouncy Castle and returns it Base64-encoded with no line breaks;
 * RequestUtil uses it to sign request envelopes.
 */
package com.meltavan.yyyfb.depend.sdk.util;

import android.util.Base64;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;

public class SM3Util {

    //SM3 HMAC，结果 Base64 编码
    public static String sm3HashMac(String sData, String key) {
        // Both strings are turned into bytes with the platform default charset, so signer and
        // verifier must use the same one.
        return Base64.encodeToString(sm3HashMac(sData.getBytes(), key.getBytes()), Base64.NO_WRAP);
    }

    private static byte[] sm3HashMac(byte[] bDatas, byte[] bKey) {
        KeyParameter key = new KeyParameter(bKey);
        SM3Digest sm3Digest = new SM3Digest();
        HMac mac = new HMac(sm3Digest);
        mac.init(key);
        mac.update(bDatas, 0, bDatas.length);
        // The buffer size comes from the MAC itself, which for SM3 is 32 bytes.
        byte[] result = new byte[mac.getMacSize()];
        mac.doFinal(result, 0);
        return result;
    }

}
