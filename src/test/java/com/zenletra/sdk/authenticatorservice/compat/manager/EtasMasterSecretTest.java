/*
 * Plays the server side of the key exchange against a real EtasMasterSecret client. The test
 * unwraps the request's master secret with the transport RSA private key, derives a 64-byte key
 * block from both randoms, and answers with its own random and an IV. calSession must reach the
 * same AES and MAC keys, so decryptData returns an intact payload and gives null once the tag is
 * altered.
 */
package com.zenletra.sdk.authenticatorservice.compat.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import android.util.Base64;

import com.valmeza.ifaa.bean.KeyExchange;
import com.valmeza.ifaa.bean.SessionKey;
import com.valmeza.ifaa.utils.JSONHelper;
import com.zenletra.sdk.util.HmacUtils;
import com.zenletra.sdk.util.PRFUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The key sync: the server side is computed here independently. */
@RunWith(RobolectricTestRunner.class)
public class EtasMasterSecretTest {

    private static final String TRANSPORT_KEY = "ifaa.transport.encrypt.key";

    @Test
    public void keySyncDataRoundTripsAndAForgedMacIsRefused() throws Exception {
        // Must exist before createKeyExchange, because the server step below unwraps with this
        // alias's private key.
        EtasKeystore.genRsaKeyPair(TRANSPORT_KEY);
        EtasMasterSecret client = new EtasMasterSecret();
        // The JSON round trip gives the test the request as a server would read it.
        KeyExchange request = JSONHelper.parseObject(JSONHelper.toJSON(client.createKeyExchange()), KeyExchange.class);

        // Server: unwrap the master secret, derive the keys from both randoms.
        Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        rsa.init(Cipher.DECRYPT_MODE, EtasKeystore.getPrivateKey(TRANSPORT_KEY));
        byte[] master = rsa.doFinal(Base64.decode(request.getMasterSecret(), Base64.DEFAULT));
        byte[] serverRandom = new byte[32];
        byte[] iv = new byte[16];
        new SecureRandom().nextBytes(serverRandom);
        new SecureRandom().nextBytes(iv);
        byte[] clientRandom = request.getRandom().getRandom();
        byte[] label = "key expansion".getBytes();
        // The seed is the label, then the server random, then the client random; 13 + 64 = 77
        // bytes, so both randoms must be 32 bytes.
        ByteBuffer seed = ByteBuffer.allocate(label.length + 64).put(label).put(serverRandom).put(clientRandom);
        byte[] block = PRFUtils.doPRF(HmacUtils.HmacAlgorithm.HmacSHA256, master, seed.array(), 64);
        // The first 32 bytes key AES-256 and the last 32 key the HMAC.
        byte[] aesKey = Arrays.copyOfRange(block, 0, 32);
        byte[] macKey = Arrays.copyOfRange(block, 32, 64);

        byte[] deviceKey = "device key bytes".getBytes();
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(macKey, "HmacSHA256"));
        byte[] tag = mac.doFinal(deviceKey);
        // NO_WRAP keeps the Base64 on one line inside the JSON string.
        String answer = "{\"random\":{\"random\":\"" + Base64.encodeToString(serverRandom, Base64.NO_WRAP)
                + "\"},\"masterIv\":\"" + Base64.encodeToString(iv, Base64.NO_WRAP) + "\"}";
        SessionKey session = client.calSession(JSONHelper.parseObject(answer, KeyExchange.class));

        assertArrayEquals(deviceKey, client.decryptData(session, seal(aesKey, iv, deviceKey, tag)));
        // Flipping one bit of the tag must make decryptData refuse the payload.
        tag[0] ^= 1;
        assertNull(client.decryptData(session, seal(aesKey, iv, deviceKey, tag)));
    }

    /** AES-256-CBC of dataLength | data | macLength | mac (lengths big-endian). */
    private static byte[] seal(byte[] key, byte[] iv, byte[] data, byte[] tag) throws Exception {
        // The 8 covers the two 4-byte lengths: 16 data + 32 tag + 8 = 56 bytes, which PKCS5 pads
        // to 64.
        ByteBuffer plain = ByteBuffer.allocate(8 + data.length + tag.length)
                .putInt(data.length).put(data).putInt(tag.length).put(tag);
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return aes.doFinal(plain.array());
    }
}
