package cn.com.talvonia.sichuan.common.net.security;

import com.app.baseframework.util.crypt.AchieveAESCrypt;

import java.nio.charset.StandardCharsets;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;

/**
 * AES/CBC/PKCS5Padding with the key as IV (the scheme of AesTest): a 16-byte key is used as it is,
 * any other key seeds SHA1PRNG (deterministic once seeded, as AchieveAESCrypt takes it) for a 128-bit key. decrypt takes Base64 text, encryptHex gives
 * upper-case hex.
 */
public class DefaultAES extends AchieveAESCrypt {

    private static final int KEY_SIZE = 128;

    @Override
    public byte[] getEncodedKey(byte[] seedBytes, int keySize) throws Exception {
        if (seedBytes.length == keySize / 8) {
            return seedBytes;
        }
        SecureRandom sr;
        try {
            sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
        } catch (NoSuchProviderException e) {
            // no "Crypto" provider (Android 7+, a JVM host): the key of the JVM's seeded SHA1PRNG
            return sha1prngKey(seedBytes, keySize);
        }
        sr.setSeed(seedBytes);
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(keySize, sr);
        return kgen.generateKey().getEncoded();
    }

    public String decrypt(String content, String key) throws Exception {
        byte[] raw = getEncodedKey(key.getBytes(StandardCharsets.UTF_8), KEY_SIZE);
        return new String(decrypting(raw, Base64.decode(content), true), StandardCharsets.UTF_8);
    }

    /**
     * @return 密文的十六进制，失败时为空串
     */
    public String encryptHex(String content, String key) {
        try {
            byte[] raw = getEncodedKey(key.getBytes(StandardCharsets.UTF_8), KEY_SIZE);
            return toHex(encrypting(raw, content.getBytes(StandardCharsets.UTF_8), true));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
