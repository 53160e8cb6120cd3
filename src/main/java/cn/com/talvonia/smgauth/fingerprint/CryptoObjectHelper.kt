package cn.com.talvonia.smgauth.fingerprint

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties

import androidx.core.hardware.fingerprint.FingerprintManagerCompat

import java.security.KeyStore

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

/**
 * The crypto object a fingerprint scan unlocks: an AES cipher over a key in the Android key store
 * that can be used only after the user authenticates. The key is made on first use.
 */
class CryptoObjectHelper {

    companion object {
        private const val KEY_STORE = "AndroidKeyStore"
        private const val KEY_NAME = "cn.com.talvonia.smgauth.fingerprint"
        private const val TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/" +
                KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7
    }

    fun buildCryptoObject(): FingerprintManagerCompat.CryptoObject {
        val keyStore = KeyStore.getInstance(KEY_STORE)
        keyStore.load(null)
        if (!keyStore.containsAlias(KEY_NAME)) {
            val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE)
            keyGenerator.init(
                KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                    .setUserAuthenticationRequired(true)
                    .build()
            )
            keyGenerator.generateKey()
        }
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, keyStore.getKey(KEY_NAME, null) as SecretKey)
        return FingerprintManagerCompat.CryptoObject(cipher)
    }
}
