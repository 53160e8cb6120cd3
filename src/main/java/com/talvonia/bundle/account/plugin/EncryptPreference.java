/*
 * Adds AES-encrypted string storage on top of the inherited preference helpers. Values are
 * encrypted with a fixed key before putString and decrypted after getString.
 */
package com.talvonia.bundle.account.plugin;

import com.app.baseframework.util.crypt.AESCrypt;

/**
 *      增加密码存储的sharePrefrence工具类
 *
 */
public class EncryptPreference extends TaxPreferenceUtil {
    private static final String EncryptKey = "ENCRYPT_KEY_PLACEHOLDER";

    public static synchronized void putEncryptString(String key, String value) {
        try {
            String encryptStr = AESCrypt.getInstance().encrypt(EncryptKey, value);
            putString(key, encryptStr);
        } catch (Exception e) {
            // An encryption failure is only printed, and the write is skipped.
            e.printStackTrace();
        }
    }

    public synchronized static String getEncryptString(String key) {
        String encryptStr;
        try {
            encryptStr = getString(key);
            if (encryptStr != null) {
                return AESCrypt.getInstance().decrypt(EncryptKey, encryptStr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns null when nothing is stored or decryption fails.
        return null;
    }
}
