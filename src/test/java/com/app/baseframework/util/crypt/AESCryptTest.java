/*
 * Checks AESCrypt against a plain JCE cipher set up the way the receiving server decrypts, and
 * checks that decrypting with another key fails. It also checks that both AchieveAESCrypt classes
 * derive a long key from a seed exactly as an AES KeyGenerator does when fed a seeded SHA1PRNG.
 * The last test removes the "Crypto" provider only for its own run and calls AndroidHost.install()
 * in finally, so later tests in the same JVM do not see the change.
 */
package com.app.baseframework.util.crypt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cn.com.talvonia.gstandard.AndroidHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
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
        // java.util.Base64's basic decoder rejects line breaks and URL-safe characters, so
        // AESCrypt's output must be plain single-line Base64 or this line throws.
        String serverSide = new String(cipher.doFinal(java.util.Base64.getDecoder().decode(encrypted)), StandardCharsets.UTF_8);
        assertEquals(json, serverSide);

        // The round trip through AESCrypt itself shows that encrypt and decrypt agree with each
        // other as well as with the server.
        assertEquals(json, AESCrypt.getInstance().decrypt(KEY, encrypted));
    }

    @Test(expected = javax.crypto.BadPaddingException.class)
    public void decryptWithOtherKeyFails() throws Exception {
        String encrypted = AESCrypt.getInstance().encrypt(KEY, "{\"success\":true,\"data\":\"x\"}");
        // A different 16-byte key gives garbage plaintext, and for these fixed inputs the PKCS5
        // padding check fails; the test expects that exception to reach the caller unwrapped.
        AESCrypt.getInstance().decrypt("YOUR_AES_KEY_16B", encrypted);
    }

    /** The key of an AES KeyGenerator over the JVM's SHA1PRNG seeded with seed (the server's side). */
    static byte[] seededKey(String seed, int bits) throws Exception {
        // A SHA1PRNG from the SUN provider that is seeded before it produces any output is
        // deterministic, so the same seed always yields the same key bytes; bits sets the length,
        // 128 giving 16 bytes and 256 giving 32.
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "SUN");
        sr.setSeed(seed.getBytes(StandardCharsets.UTF_8));
        KeyGenerator kg = KeyGenerator.getInstance("AES");
        kg.init(bits, sr);
        return kg.generateKey().getEncoded();
    }

    @Test
    public void aLongKeyIsDerivedAsTheSeededKeyWhereThereIsNoCryptoProvider() throws Exception {
        Security.removeProvider("Crypto");    // Android 7+
        try {
            // Both key lengths are compared, so the derivation must hold for 16-byte and 32-byte
            // keys alike.
            for (int bits : new int[]{128, 256}) {
                byte[] seed = "ENCRYPT_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);    // EncryptPreference's
                assertArrayEquals(seededKey("ENCRYPT_KEY_PLACEHOLDER", bits), new AchieveAESCrypt().getEncodedKey(seed, bits));
                // The net.crypt copy of AchieveAESCrypt must give the same bytes, so a change to
                // one class has to be made in the other.
                assertArrayEquals(seededKey("ENCRYPT_KEY_PLACEHOLDER", bits),
                        new com.app.baseframework.net.crypt.AchieveAESCrypt().getEncodedKey(seed, bits));
            }
        } finally {
            // Runs even when an assert fails, so the provider removal cannot carry over into other
            // tests.
            AndroidHost.install();
        }
    }
}
