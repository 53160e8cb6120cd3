/*
 * Wraps the Java security APIs for RSA: loading public keys from X.509 bytes or from modulus and
 * exponent, loading private keys from PKCS#8 bytes, encrypting with a public key and checking
 * signatures. The enums hold the JCA transformation and signature names that callers pass as the
 * algorithm string. Each public static method catches any Throwable and rethrows it unchecked
 * through sneakyThrow, so none declares checked exceptions.
 */
package com.zenletra.sdk.util;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAKeyGenParameterSpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtils {
    public static final int DEFAULT_KEY_SIZE = 2048;
    public static final String KEY_ALGORITHM = "RSA";

    public enum RSAEncryptAlgorithm {
        PKCS1_1_5("RSA/ECB/PKCS1Padding"),
        OAEP("RSA/ECB/OAEPPadding");
        
        private String algorithm;

        private RSAEncryptAlgorithm(String algo) {
            this.algorithm = algo;
        }

        public String getAlgorithm() {
            return this.algorithm;
        }
    }

    public enum RSASignAlgorithm {
        SHA256_PKCS1_1_5("SHA256withRSA"),
        SHA256_PSS("SHA256withRSA/PSS");
        
        private String algorithm;

        private RSASignAlgorithm(String algo) {
            this.algorithm = algo;
        }

        public String getAlgorithm() {
            return this.algorithm;
        }
    }

    public static PublicKey loadPubkey(byte[] pubkeyData) {
        try {
            // Null or empty input gives null rather than an exception; other bytes that do not
            // parse as X.509 have the error rethrown.
            if (pubkeyData == null || pubkeyData.length < 1) {
                return null;
            }
            return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new X509EncodedKeySpec(pubkeyData));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static PublicKey getPublicKey(RSAPrivateKey privateKey) {
        try {
            // The public exponent is fixed at F4 (65537), so the result matches the private key's
            // real public key only when the pair was made with that exponent.
            return KeyFactory.getInstance(privateKey.getAlgorithm()).generatePublic(new RSAPublicKeySpec(privateKey.getModulus(), RSAKeyGenParameterSpec.F4));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static PublicKey getPublicKey(byte[] modusData, byte[] exponentdata) {
        try {
            // BigInteger(1, ...) reads both arrays as unsigned big-endian, so a leading byte 0x80
            // counts as 128 instead of making the number negative.
            return KeyFactory.getInstance(KEY_ALGORITHM).generatePublic(new RSAPublicKeySpec(new BigInteger(1, modusData), new BigInteger(1, exponentdata)));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static PrivateKey loadPrikey(byte[] prikeyData) {
        try {
            if (prikeyData == null || prikeyData.length < 1) {
                return null;
            }
            return KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(new PKCS8EncodedKeySpec(prikeyData));
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static byte[] encrypt(PublicKey pubKey, byte[] data, String algorithm) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            // doFinal encrypts in a single call, so data must fit in one RSA block for the chosen
            // padding.
            return cipher.doFinal(data);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static boolean verify(PublicKey pubKey, byte[] srcData, byte[] sigData, String algorithm) {
        try {
            Signature signer = Signature.getInstance(algorithm);
            signer.initVerify(pubKey);
            signer.update(srcData);
            return signer.verify(sigData);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Rethrows any throwable, checked ones included, without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased and T is inferred as RuntimeException at call sites, so the
        // compiler accepts checked exceptions here. The RuntimeException return type only lets
        // callers write throw sneakyThrow(e), and the method never returns.
        throw (T) thrown;
    }
}
