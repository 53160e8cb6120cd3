/*
 * Static operations over two EtasKeystore aliases. The importers load private keys, sign picks
 * ECDSA or RSA from the key's algorithm, and storeEncrypt and storeDecrypt seal data with AES-CBC
 * under a key derived from the hardware key. Each method that uses a key needs the matching import
 * to have succeeded first, or EtasKeystore throws AuthenticatorException 1000.
 */
package com.zenletra.sdk.authenticatorservice.compat.manager;

import android.content.Context;

import com.valmeza.core.device.IfaaTaDevice;
import com.zenletra.sdk.util.AESUtils;
import com.zenletra.sdk.util.ECUtils;
import com.zenletra.sdk.util.HmacUtils;
import com.zenletra.sdk.util.RSAUtils;

import java.security.PrivateKey;

/**
 * The device's IFAA keys, synchronised from the server: the device key (signs the responses) and
 * the hardware key (signs password handles and seals the files the SDK stores). Both live in
 * EtasKeystore; the device id is the TA device id of IfaaTaDevice.
 */
public class DeviceManager extends IfaaTaDevice {

    private static final String DEVICE_KEY = "ifaa.device.key";
    private static final String HW_KEY = "ifaa.hw.key";

    public static byte[] getDeviceIdOrg(Context context) {
        return getTaDeviceId(context);
    }

    public static boolean isDeviceKeyExist() {
        return EtasKeystore.isKeyEntry(DEVICE_KEY);
    }

    public static boolean isHwKeyExist() {
        return EtasKeystore.isKeyEntry(HW_KEY);
    }

    public static boolean importDeviceKey(byte[] key) {
        return importKey(DEVICE_KEY, key);
    }

    public static boolean importHwKey(byte[] key) {
        return importKey(HW_KEY, key);
    }

    public static String getKeyAlgorithm() {
        // Throws through EtasKeystore when no device key has been imported.
        return EtasKeystore.getPrivateKey(DEVICE_KEY).getAlgorithm();
    }

    public static byte[] signData(String algorithm, byte[] data) {
        return sign(DEVICE_KEY, algorithm, data);
    }

    public static byte[] signByHwKey(byte[] data) {
        // The scheme follows the hardware key's own algorithm: an EC key signs with ECDSA and an
        // RSA key with PKCS#1 v1.5.
        return sign(HW_KEY, EtasKeystore.getPrivateKey(HW_KEY).getAlgorithm(), data);
    }

    /** iv (16 bytes) followed by the AES-CBC encryption under a key derived from the hardware key. */
    public static byte[] storeEncrypt(byte[] data) {
        // A fresh random IV for each call, so equal plaintexts give different outputs;
        // storeDecrypt reads the IV back from the first 16 bytes.
        byte[] iv = EtasKeystore.random(AESUtils.BLOCK_SIZE);
        byte[] encrypted = AESUtils.encrypt(storeKey(), iv, data, AESUtils.AESAlgorithm.CBC.getAlgorithm());
        byte[] out = new byte[iv.length + encrypted.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
        return out;
    }

    public static byte[] storeDecrypt(byte[] data) {
        byte[] iv = new byte[AESUtils.BLOCK_SIZE];
        System.arraycopy(data, 0, iv, 0, iv.length);
        // Data shorter than 16 bytes makes the arraycopy above throw before this point is reached.
        byte[] encrypted = new byte[data.length - iv.length];
        System.arraycopy(data, iv.length, encrypted, 0, encrypted.length);
        return AESUtils.decrypt(storeKey(), iv, encrypted, AESUtils.AESAlgorithm.CBC.getAlgorithm());
    }

    private static byte[] storeKey() {
        PrivateKey hwKey = EtasKeystore.getPrivateKey(HW_KEY);
        // HMAC-SHA256 of a fixed label, keyed by the hardware key's encoded bytes, yields 32
        // bytes, so the AES key is 256-bit and stays the same as long as the hardware key does.
        return HmacUtils.hash(hwKey.getEncoded(), "ifaa.store".getBytes(),
                HmacUtils.HmacAlgorithm.HmacSHA256.getAlgorithm());
    }

    private static byte[] sign(String alias, String algorithm, byte[] data) {
        // Any algorithm name containing "EC" takes the ECDSA path, and its DER signature passes
        // through ECUtils.derDecode; every other name is signed as RSA PKCS#1 v1.5.
        if (algorithm.contains("EC")) {
            return ECUtils.derDecode(EtasKeystore.sign(alias, "SHA256withECDSA", data));
        }
        return EtasKeystore.sign(alias, RSAUtils.RSASignAlgorithm.SHA256_PKCS1_1_5.getAlgorithm(), data);
    }

    private static boolean importKey(String alias, byte[] key) {
        try {
            // Any failure, including an empty or unparsable key, is reported as false instead of
            // being thrown.
            EtasKeystore.importKeyPair(alias, key);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
