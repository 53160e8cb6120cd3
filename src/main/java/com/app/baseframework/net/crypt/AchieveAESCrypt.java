package com.app.baseframework.net.crypt;

import android.annotation.SuppressLint;
import android.os.Build;

import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AchieveAESCrypt {

    /**
     * make private key of the given bit length, derived from content
     * when content does not already have that length
     * Crypto for Android 4.2
     * @param content key material
     * @param encryptBit key length in bits
     * @return encoded key
     */
    @SuppressLint("TrulyRandom")
    public byte[] getEncodedKey(byte[] content, int encryptBit) throws Exception{
        byte[] key  = content;
        if(key.length != encryptBit / 8){
            SecureRandom sr = null;
            KeyGenerator kgen = KeyGenerator.getInstance("AES");
            if (Build.VERSION.SDK_INT >= 17) {
                try {
                    sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
                } catch (NoSuchProviderException e) {
                    // Android 7+ has no "Crypto" provider, and its other SHA1PRNG does not keep to a seed
                    return com.app.baseframework.util.crypt.AchieveAESCrypt.sha1prngKey(content, encryptBit);
                }
            } else {
                sr = SecureRandom.getInstance("SHA1PRNG");
            }
            sr.setSeed(content);
            kgen.init(encryptBit, sr);
            SecretKey skey = kgen.generateKey();
            key = skey.getEncoded();
        }
        return key;
    }

    /**
     * 加密
     *
     * @param encodedKey secure key
     * @param data       source data
     * @return encrypted data
     * @throws Exception
     */
    public byte[] encrypting(byte[] encodedKey, byte[] data) throws Exception{
        return encrypting(encodedKey, data, false);
    }

    public byte[] encrypting(byte[] encodedKey, byte[] data, boolean IVto16) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(encodedKey, "AES");
        Cipher cipher = null;
        if(IVto16){
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec IV = new IvParameterSpec(encodedKey);
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, IV);
        } else {
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        }
        return cipher.doFinal(data);
    }

    /**
     * 解密
     *
     * @param encoded secure key
     * @param data    encrypted data
     * @return decrypted data
     * @throws Exception
     */
    public byte[] decrypting(byte[] encoded, byte[] data) throws Exception{
        return decrypting(encoded, data, false);
    }
    public byte[] decrypting(byte[] encoded, byte[] data, boolean IVto16) throws Exception {
        SecretKeySpec skeySpec = new SecretKeySpec(encoded, "AES");
        Cipher cipher = null;
        if(IVto16) {
            cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec IV = new IvParameterSpec(encoded);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, IV);
        } else {
            cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        }
        return cipher.doFinal(data);
    }

    /**
     * array byte collection toHex
     *
     * @param buf array byte
     * @return hex string
     */
    public String toHex(byte[] buf) {
        if (buf == null) {
            return "";
        }
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            appendHex(result, buf[i]);
        }
        return result.toString();
    }

    /**
     * encode to hex
     *
     * @param data source string
     * @return hex string
     */
    public String toHex(String data) {
        return toHex(data.getBytes());
    }

    /**
     * hex to byte
     *
     * @param data hex string
     * @return bytes
     */
    public byte[] toByte(String data) {
        int len = data.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++)
            result[i] = Integer.valueOf(data.substring(2 * i, 2 * i + 2), 16)
                    .byteValue();
        return result;
    }

    private final static String HEX = "0123456789ABCDEF";

    private void appendHex(StringBuffer result, byte b) {
        result.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
    }

}
