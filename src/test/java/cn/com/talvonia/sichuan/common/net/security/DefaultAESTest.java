/*
 * Pins the crypto the app's login flows rely on to what the other side produces with standard JCE
 * ciphers. DefaultAES.encryptHex must give hex of AES/CBC/PKCS5 with the key as IV, and
 * DefaultAES.decrypt must read Base64 ciphertext whose key a SHA1PRNG seeded with the given text
 * derived, even when the Crypto and SUN providers are gone. It also checks RSASecurityUtils
 * against a plain RSA/PKCS1 decrypt, and that AESUtils and AesTest rebuild the seeded key when
 * Conscrypt's SHA1PRNG comes first. Tests that remove providers put them back in a finally block
 * so later tests see the usual set.
 */
package cn.com.talvonia.sichuan.common.net.security;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import cn.com.talvonia.gstandard.AndroidHost;
import cn.com.talvonia.sichuan.common.utils.AESUtils;
import cn.com.talvonia.sichuan.common.utils.AesTest;

import com.cn.talvonia.taxtemplatebase.common.security.rsa.RSASecurityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class DefaultAESTest {

    /**
     * The IV must be 16 bytes, so using the key as IV only works with a 16-byte key.
     */
    private static Cipher cipher(int mode, byte[] key) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return c;
    }

    @Test
    public void scanLoginBodyIsHexOfCbcWithTheKeyAsIv() throws Exception {
        String json = "{\"DZSWJ_TGC\":\"pc\",\"appSessionId\":\"app\"}";
        // PresenterScanLoginImp's 16-byte key is used as it is
        String hex = new DefaultAES().encryptHex(json, "0123456789ABCDEF");

        // The hex is turned back into bytes two digits at a time, e.g. "3F" becomes 0x3F, before
        // decrypting with the same key and IV.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        byte[] plain = cipher(Cipher.DECRYPT_MODE, "0123456789ABCDEF".getBytes(StandardCharsets.UTF_8)).doFinal(bytes);
        assertEquals(json, new String(plain, StandardCharsets.UTF_8));
    }

    @Test
    public void scanLoginQrWithItsLongKeyDecryptsThroughASeededKey() throws Exception {
        // ScanLoginInterceptor's key is 23 bytes: SHA1PRNG seeded with it gives the 128-bit key (the PC's side)
        String key = "YOUR_SCAN_LOGIN_AES_KEY";
        // The SUN provider is named because its seeded SHA1PRNG gives the same bytes for the same
        // seed, which makes the key reproducible.
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "SUN");
        sr.setSeed(key.getBytes(StandardCharsets.UTF_8));
        KeyGenerator kg = KeyGenerator.getInstance("AES");
        kg.init(128, sr);
        byte[] raw = kg.generateKey().getEncoded();
        String json = "{\"FUNCTION_ID\":\"SL\",\"DZSWJ_TGC\":\"pc\"}";
        // The QR content is Base64 of the CBC ciphertext, with the derived key doubling as IV.
        String qr = java.util.Base64.getEncoder().encodeToString(cipher(Cipher.ENCRYPT_MODE, raw).doFinal(json.getBytes(StandardCharsets.UTF_8)));

        assertEquals(json, new DefaultAES().decrypt(qr, key));
    }

    @Test
    public void scanLoginQrWithItsLongKeyDecryptsWithoutTheCryptoAndSunProviders() throws Exception {
        String key = "YOUR_SCAN_LOGIN_AES_KEY";    // as above, on Android 7+: neither "Crypto" nor "SUN" is there
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "SUN");
        sr.setSeed(key.getBytes(StandardCharsets.UTF_8));
        KeyGenerator kg = KeyGenerator.getInstance("AES");
        kg.init(128, sr);
        String json = "{\"FUNCTION_ID\":\"SL\",\"DZSWJ_TGC\":\"pc\"}";
        String qr = java.util.Base64.getEncoder().encodeToString(
                cipher(Cipher.ENCRYPT_MODE, kg.generateKey().getEncoded()).doFinal(json.getBytes(StandardCharsets.UTF_8)));

        // SUN's place is recorded before removal; indexOf is zero-based while insertProviderAt is
        // one-based, hence the +1.
        Provider sun = Security.getProvider("SUN");
        int at = Arrays.asList(Security.getProviders()).indexOf(sun) + 1;
        // With both providers removed DefaultAES must still derive the same key, so its derivation
        // cannot depend on them.
        Security.removeProvider("Crypto");
        Security.removeProvider("SUN");
        try {
            assertEquals(json, new DefaultAES().decrypt(qr, key));
        } finally {
            AndroidHost.install();
            Security.insertProviderAt(sun, at);
        }
    }

    /**
     * decrypt is expected to throw for ciphertext made with a different key rather than return
     * wrong text.
     */
    @Test(expected = Exception.class)
    public void aQrOfAnotherKeyIsRefused() throws Exception {
        String qr = java.util.Base64.getEncoder().encodeToString(
                cipher(Cipher.ENCRYPT_MODE, "0123456789ABCDEF".getBytes(StandardCharsets.UTF_8)).doFinal("{\"a\":1}".getBytes(StandardCharsets.UTF_8)));
        new DefaultAES().decrypt(qr, "YOUR_SCAN_LOGIN_AES_KEY");
    }

    @Test
    public void loginFieldsEncryptedWithTheServersRsaKeyDecryptWithItsPrivateKey() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        KeyPair kp = g.generateKeyPair();
        String pk = java.util.Base64.getEncoder().encodeToString(kp.getPublic().getEncoded());

        // The public key goes in as Base64 of its X.509 encoding and the result comes out as
        // Base64 of a PKCS#1-padded RSA block.
        String enc = RSASecurityUtils.encryptByPublicKey("91510100MA0000000X", pk);

        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, kp.getPrivate());
        assertEquals("91510100MA0000000X", new String(c.doFinal(java.util.Base64.getDecoder().decode(enc)), StandardCharsets.UTF_8));
    }

    @Test
    public void seededKeysAreReadWhereSha1prngIsNotDeterministic() throws Exception {
        // the encrypting side: AES-128 KeyGenerator over the JVM's seeded SHA1PRNG; its key is SHA1(SHA1(seed))[0..16]
        byte[] seed = "any seed".getBytes(StandardCharsets.UTF_8);
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "SUN");
        sr.setSeed(seed);
        KeyGenerator kg = KeyGenerator.getInstance("AES");
        kg.init(128, sr);
        byte[] key = kg.generateKey().getEncoded();
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        // This equality is what lets a reader rebuild the key without any SHA1PRNG.
        assertArrayEquals(Arrays.copyOf(sha1.digest(sha1.digest(seed)), 16), key);
        // Plain "AES" resolves to ECB with PKCS5 padding in the JCE, and AESUtils.decryptByAES has
        // to read exactly that.
        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        byte[] plain = "{\"a\":1}".getBytes(StandardCharsets.UTF_8);
        String hex = AESUtils.toHex(c.doFinal(plain));
        c = Cipher.getInstance("AES/CBC/PKCS5Padding");    // AesTest's pay-tax QR: CBC, the key as IV
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        byte[] qr = c.doFinal(plain);

        // Android 7+: the first SHA1PRNG is OpenSSL's (Conscrypt), which a seed does not make deterministic
        Provider conscrypt = Security.getProvider("Conscrypt");
        Security.removeProvider("Crypto");
        Security.removeProvider("Conscrypt");
        // At position 1 Conscrypt becomes the provider that SHA1PRNG lookups find first.
        Security.insertProviderAt(conscrypt, 1);
        try {
            assertArrayEquals(plain, AESUtils.decryptByAES(hex, "any seed"));
            assertArrayEquals(plain, AesTest.decrypt(qr, "any seed"));
        } finally {
            AndroidHost.install();
        }
    }
}
