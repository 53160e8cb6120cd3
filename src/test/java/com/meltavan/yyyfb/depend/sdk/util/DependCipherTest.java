/*
 * Pins the SDK's SM3 HMAC, SM4-ECB and MD5 helpers to fixed expected outputs. It then builds a
 * signed request envelope for a QR login param and reads its datagram back through ResponseUtil to
 * check the round trip. The second test writes the static Setting keys, which other tests in the
 * same JVM also set.
 */
package com.meltavan.yyyfb.depend.sdk.util;

import static org.junit.Assert.assertEquals;

import com.meltavan.yyyfb.depend.sdk.api.base.DependRequest;
import com.meltavan.yyyfb.depend.sdk.core.Setting;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.UseQrCodeLoginParam;
import com.meltavan.yyyfb.depend.sdk.litepal.util.cipher.CipherUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Expected values were computed with openssl (SM3 HMAC, SM4-ECB) and Python's hashlib (MD5). */
@RunWith(RobolectricTestRunner.class)
public class DependCipherTest {

    @Test
    public void sm3HmacSm4AndMd5MatchIndependentValues() throws Exception {
        // The HMAC and SM4 helpers return Base64 text; md5Encrypt returns uppercase hex.
        assertEquals("nEIiiAwf+rFGMySfSxewxS/bNwII//fiMxaUD91Y8vk=", SM3Util.sm3HashMac("abc", "key123"));
        assertEquals("djKtvz3HmX5yN+Xhz2u9nA==", SM4Util.encryptData_ECB("{\"a\":\"b\"}", "abcdefgh12345678"));
        assertEquals("6wd5SSM+gUfyLjzt9euiIw==", SM4Util.encryptData_ECB("hello sm4", "1234567890abcdef"));
        // Decrypting the value just produced with the same key must give back the original text.
        assertEquals("hello sm4", SM4Util.decryptData_ECB("6wd5SSM+gUfyLjzt9euiIw==", "1234567890abcdef"));
        assertEquals("9AE88221B37DC1A0801AFA8E448CB9B5", CipherUtil.md5Encrypt("20261217120000secretkey12345678"));
    }

    @Test
    public void requestDatagramIsCompressedEncryptedSignedAndReadsBack() {
        // RequestUtil reads both keys from Setting, so they are written before the request is
        // built.
        Setting.ENCRYPT_KEY = "abcdefgh12345678";
        Setting.SIGN_KEY = "sign-key";
        UseQrCodeLoginParam param = new UseQrCodeLoginParam();
        param.appToken = "token-1";
        DependRequest request = RequestUtil.getDependRequest(param);

        // The signature covers these six fields concatenated in exactly this order with no
        // separators; reordering them changes the HMAC and the match fails.
        String signed = request.zipCode + request.encryptCode + request.access_token + request.datagram
                + request.timestamp + request.signtype;
        assertEquals(SM3Util.sm3HashMac(signed, "sign-key"), request.signature);

        // The server answers in the same envelope: decrypt, then un-zip.
        String response = "{\"code\":1000,\"encryptCode\":\"2\",\"zipCode\":\"1\",\"datagram\":\"" + request.datagram + "\"}";
        UseQrCodeLoginParam back = ResponseUtil.getDatagram(response, UseQrCodeLoginParam.class);
        // Both sides are compared as Gson JSON, so field values decide equality, not object
        // identity.
        assertEquals(new Gson().toJson(param), new Gson().toJson(back));
    }
}
