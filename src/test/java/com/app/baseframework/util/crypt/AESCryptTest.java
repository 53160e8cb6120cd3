package com.app.baseframework.util.crypt;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class AESCryptTest {

    /** The 16-byte key the config-platform requests use. */
    private static final String KEY = "AES_KEY_16_BYTES";

    @Test
    public void encryptIsCbcWithKeyAsIvInBase64AndDecryptsBack() throws Exception {
        String json = "{\"appId\":\"sc\",\"levelId\":\"首页\"}";

        String encrypted = AESCrypt.getInstance().encrypt(KEY, json);

        // What a server decrypts with: AES/CBC/PKCS5Padding, IV = key bytes, standard Base64.
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] key = KEY.getBytes(StandardCharsets.UTF_8);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        String serverSide = new String(cipher.doFinal(java.util.Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        assertEquals(json, serverSide);

        assertEquals(json, AESCrypt.getInstance().decrypt(KEY, encrypted));
    }

    @Test(expected = javax.crypto.BadPaddingException.class)
    public void decryptWithOtherKeyFails() throws Exception {
        String encrypted = AESCrypt.getInstance().encrypt(KEY, "{\"success\":true,\"data\":\"x\"}");
        AESCrypt.getInstance().decrypt("YOUR_AES_KEY_16B", encrypted);
    }
}
