/*
 * Wraps a random master secret for a server, derives session keys from it, and opens messages
 * sealed under those keys. The constructor creates the secret, and createKeyExchange encrypts it
 * with RSA and sends it with the client random. calSession takes the server's reply and expands
 * the same secret and both randoms into an AES key and an HMAC key. decryptData uses that
 * SessionKey to decrypt with AES-CBC, parse the length-prefixed body and MAC, and check
 * HMAC-SHA256. All three calls depend on the masterSecret and random fields of one instance, so
 * the exchange and the derivation must run on the same object.
 */
package com.zenletra.sdk.authenticatorservice.compat.manager;

import android.util.Base64;

import com.valmeza.ifaa.bean.IFAARandom;
import com.valmeza.ifaa.bean.KeyExchange;
import com.valmeza.ifaa.bean.SessionKey;
import com.zenletra.sdk.auth.AuthenticatorLOG;
import com.zenletra.sdk.util.AESUtils;
import com.zenletra.sdk.util.DataUtils;
import com.zenletra.sdk.util.HmacUtils;
import com.zenletra.sdk.util.PRFUtils;
import com.zenletra.sdk.util.RSAUtils;

import java.util.Arrays;

public class EtasMasterSecret {
    private static final int DEFAULT_SESSION_ENC_KEY_SIZE = 32;
    private static final int DEFAULT_SESSION_ENC_IV_SIZE = 16;
    private static final int DEFAULT_SESSION_MAC_KEY_SIZE = 32;

    private byte[] masterSecret;
    /**
     * Client random: createKeyExchange sends it, and calSession reuses it as the client half of
     * the seed.
     */
    private IFAARandom random = new IFAARandom();


    public EtasMasterSecret() {
        // The secret is requested at 32 bytes and lasts as long as this object; every KeyExchange
        // and SessionKey from this instance derives from it.
        masterSecret = EtasKeystore.random(DEFAULT_SESSION_MAC_KEY_SIZE);
    }

    /**
     * Encrypts the secret with RSA PKCS#1 v1.5 under the keystore key alias
     * "ifaa.transport.encrypt.key". Both setters run only after encryption succeeds, so on failure
     * the error is logged and an empty KeyExchange is returned.
     */
    public KeyExchange createKeyExchange() {
        KeyExchange exchange = new KeyExchange();

        byte[] encryptedBytes;
        try {
            encryptedBytes =EtasKeystore.encrypt(
                    "ifaa.transport.encrypt.key" ,
                    RSAUtils.RSAEncryptAlgorithm.PKCS1_1_5.getAlgorithm(),
                    masterSecret);

            exchange.setRandom(random);
            exchange.setMasterSecret(Base64.encodeToString(encryptedBytes, Base64.DEFAULT));
        }catch (Exception e){
            AuthenticatorLOG.error("createKeyExchange failed, error:"+e.getMessage());
            AuthenticatorLOG.error(e);
        }

        return exchange;
    }

    /**
     * The seed is the "key expansion" label, then the second argument, then the third, and the PRF
     * expands the secret to keyBlockSize bytes. For example, the 13-byte label with two 32-byte
     * randoms gives a 77-byte seed.
     */
    private byte[] calKeyBlock(byte[] secret, byte[] clientRandom,
                               byte[] serverRandom, int keyBlockSize, HmacUtils.HmacAlgorithm algorithm) {
        byte[] seed = "key expansion".getBytes();

        byte[] totalSeed = new byte[seed.length + clientRandom.length + serverRandom.length];
        int position = 0;
        System.arraycopy(seed, 0, totalSeed, position, seed.length);
        position += seed.length;
        System.arraycopy(clientRandom, 0, totalSeed, position, clientRandom.length);
        position += clientRandom.length;
        System.arraycopy(serverRandom, 0, totalSeed, position, serverRandom.length);

        return PRFUtils.doPRF(algorithm, secret, totalSeed, keyBlockSize);
    }

    /**
     * The reply must carry a random and a Base64 master IV; the IV is used unchanged as the
     * session IV.
     */
    public SessionKey calSession(KeyExchange exchange){
        byte[] clientRandom = random.getRandom();
        byte[] serverRandom =exchange.getRandom().getRandom();
        byte[] serverIv = Base64.decode(exchange.getMasterIv(),Base64.NO_WRAP);

        int encKeySize = AESUtils.BLOCK_SIZE * 2;
        int macKeySize = HmacUtils.HmacAlgorithm.HmacSHA256.getSize();

        // The server random goes in the clientRandom slot, so the seed is label, server random,
        // client random. If BLOCK_SIZE is 16 and the HMAC size is 32, the block is 64 bytes: bytes
        // 0 to 31 become the AES key and 32 to 63 the MAC key.
        byte[] keyBlock = calKeyBlock(masterSecret,serverRandom,clientRandom,
                encKeySize+macKeySize, HmacUtils.HmacAlgorithm.HmacSHA256);

        byte[] keyByte = new byte[encKeySize];
        int position = 0;
        System.arraycopy(keyBlock, position, keyByte, 0, encKeySize);
        position += encKeySize;

        byte[] macByte = new byte[macKeySize];
        System.arraycopy(keyBlock, position, macByte, 0, macKeySize);

        // setMasterSecret here holds the derived AES key, not the secret from the exchange.
        SessionKey sessionKey = new SessionKey();
        sessionKey.setMasterSecret(keyByte);
        sessionKey.setMasterIv(serverIv);
        sessionKey.setMacSecret(macByte);

        return sessionKey;
    }

    /**
     * 对称key解密数据，密钥由服务端和客户端通过Pairing建立 数据格式
     * （dataLength | dataBody | macValueLength | macValue） 4byte(bigEndian) |
     * dataLength | 4byte(bigEndian) | macValueLength byte | macValue byte
     * macValue=HMACSHA256(macKey，dataBody)
     *
     * @param session
     * @param data
     * @return dataBody，解密或校验失败时为null
     */
    public byte[] decryptData(SessionKey session, byte[] data) {
        byte[] originalData = null;

        try {
            // The whole input is decrypted first; any padding or key error is caught below and
            // yields null.
            byte[] plaintext = AESUtils.decrypt(session.getMasterSecret(),
                    session.getMasterIv(), data,AESUtils.AESAlgorithm.CBC.getAlgorithm());

            int position = 0;
            int plainDataLength;
            byte[] dataBody;
            int plainMacDataLength;
            byte[] receivedMac;

            // Each length prefix is 4 bytes, and each read is checked against the plaintext
            // length, so a truncated buffer returns null. Example: a 45-byte plaintext with body
            // length 5 holds the body at 4 to 8, the MAC length at 9 to 12 and a 32-byte MAC at 13
            // to 44.
            int lenLength = 4;
            if (position + lenLength > plaintext.length) {
                AuthenticatorLOG.error("incorrect parameter length.");
                return originalData;
            }

            byte[] plainDataLengthBytes = new byte[lenLength];
            System.arraycopy(plaintext, position, plainDataLengthBytes, 0, lenLength);
            plainDataLength = DataUtils.bigEndianToInt(plainDataLengthBytes, 0);
            position += lenLength;

            if (position + plainDataLength > plaintext.length) {
                AuthenticatorLOG.error("incorrect parameter length.");
                return originalData;
            } else {
                dataBody = new byte[plainDataLength];
                System.arraycopy(plaintext, position, dataBody, 0, plainDataLength);
            }
            position += plainDataLength;

            if (position + lenLength > plaintext.length) {
                AuthenticatorLOG.error("incorrect parameter length.");
                return originalData;
            }
            byte[] plainMacDataLengthBytes = new byte[lenLength];
            System.arraycopy(plaintext, position, plainMacDataLengthBytes, 0, lenLength);
            plainMacDataLength = DataUtils.bigEndianToInt(plainMacDataLengthBytes, 0);
            position += lenLength;

            if (position + plainMacDataLength > plaintext.length) {
                AuthenticatorLOG.error("incorrect parameter length.");
                return originalData;
            } else {
                // Bytes after the MAC are not read or checked.
                receivedMac = new byte[plainMacDataLength];
                System.arraycopy(plaintext, position, receivedMac, 0, plainMacDataLength);
            }

            // The MAC is recomputed over the body only, not over the length fields.
            byte[] macValue = HmacUtils.hash(session.getMacSecret(), dataBody,
                    HmacUtils.HmacAlgorithm.HmacSHA256.getAlgorithm());
            // A MAC length that differs from the HMAC output length is rejected before the bytes
            // are compared.
            if (plainMacDataLength != macValue.length) {
                AuthenticatorLOG.error("Mac value does not match.");
                return originalData;
            }
            if (Arrays.equals(macValue, receivedMac)) { // pass
                originalData = dataBody;
            } else {
                AuthenticatorLOG.error("Mac value does not match.");
                return originalData;
            }
        } catch (Exception e) {
            AuthenticatorLOG.error("Failure to decrypt data, error:" + e.getMessage());
            AuthenticatorLOG.error(e);
        }

        return originalData;
    }

}
