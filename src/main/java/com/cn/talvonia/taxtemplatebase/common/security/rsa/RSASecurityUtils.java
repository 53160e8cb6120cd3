/*
 * Encrypts a string with an RSA public key given as Base64 text and returns the ciphertext as a
 * single line of Base64 (NO_WRAP). The key is parsed again and a new Cipher is made on each call.
 * Any decode or crypto failure is rethrown as IllegalStateException.
 */
package com.cn.talvonia.taxtemplatebase.common.security.rsa;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密：用服务端下发的公钥（Base64的X.509编码）加密登录信息
 */
public class RSASecurityUtils {

    private static final String KEY_ALGORITHM = "RSA";
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

    /**
     * @param data      明文
     * @param publicKey Base64编码的公钥
     * @return Base64编码的密文
     */
    public static String encryptByPublicKey(String data, String publicKey) {
        try {
            byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(keyBytes));
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 padding takes 11 bytes, so the UTF-8 bytes must fit within the key size minus
            // 11. For a 2048-bit key that is 256 - 11 = 245 bytes; longer input fails here and
            // ends up in the IllegalStateException below.
            byte[] encrypted = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("RSA encrypt failed", e);
        }
    }
}
