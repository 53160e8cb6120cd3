/*
 * Keeps key pairs in a static map placed in front of one file per alias. store writes to both;
 * load checks the map, falls back to the file and caches what it parses. Files are used only when
 * EtasContextManager has a context; before that, keys live only as long as the process. Checked
 * exceptions leave undeclared through rethrow, so callers meet them as if they were unchecked.
 */
package com.zenletra.sdk.authenticatorservice.compat.manager;

import android.content.Context;
import android.util.Base64;

import com.zenletra.sdk.authenticatorservice.compat.exception.AuthenticatorException;
import com.zenletra.sdk.util.FileUtils;
import com.zenletra.sdk.util.RSAUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * The SDK's key store: key pairs by alias, kept in memory and, once EtasContextManager has a
 * context, in the app's files (etas_keystore/, the private key as PKCS#8, the public one as
 * X.509). Errors are thrown unchecked (AuthenticatorException for a missing or bad key).
 */
public class EtasKeystore {

    /**
     * Subdirectory of the app's files dir that holds one file per alias.
     */
    private static final String DIR = "etas_keystore";
    /**
     * Guarded by the class lock in store, load and deleteKeyEntry; the public readers reach it
     * only through load.
     */
    private static final Map<String, KeyPair> KEYS = new HashMap<>();
    /**
     * One shared generator for random bytes and for key generation.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    public static byte[] random(int size) {
        byte[] bytes = new byte[size];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    public static void genEcKeyPair(String alias) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
            // secp256r1 gives a 256-bit EC pair, which store keeps in memory and writes to its
            // file when there is a context.
            generator.initialize(new ECGenParameterSpec("secp256r1"), RANDOM);
            store(alias, generator.generateKeyPair());
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    public static void genRsaKeyPair(String alias) {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            // The key size comes from RSAUtils.DEFAULT_KEY_SIZE.
            generator.initialize(RSAUtils.DEFAULT_KEY_SIZE, RANDOM);
            store(alias, generator.generateKeyPair());
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    /**
     * Imports a private key (PKCS#8, as PEM text or DER). The public key of an RSA key comes from
     * its modulus; an imported EC key has none.
     */
    public static void importKeyPair(String alias, byte[] pem) {
        try {
            // Empty input is refused with code 1000 before any parsing.
            if (pem == null || pem.length == 0) {
                throw new AuthenticatorException(1000, "key is empty");
            }
            byte[] der = pem;
            // The bytes are read as ASCII only to detect a PEM header; DER input passes through
            // unchanged.
            String text = new String(pem, StandardCharsets.US_ASCII);
            if (text.contains("-----BEGIN")) {
                // Removes each marker line whose label is capitals and spaces, such as "PRIVATE
                // KEY", and all whitespace, then Base64-decodes the body.
                der = Base64.decode(text.replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", ""), Base64.DEFAULT);
            }
            PrivateKey privateKey = null;
            // RSA is tried before EC; the first KeyFactory that accepts the PKCS#8 bytes wins, and
            // its parse errors are swallowed so the next one can try.
            for (String algorithm : new String[]{"RSA", "EC"}) {
                try {
                    privateKey = KeyFactory.getInstance(algorithm).generatePrivate(new PKCS8EncodedKeySpec(der));
                    break;
                } catch (Exception ignored) {
                    // try the next algorithm
                }
            }
            // Neither factory accepted the bytes, so the key is reported as unsupported with code
            // 1000.
            if (privateKey == null) {
                throw new AuthenticatorException(1000, "unsupported key");
            }
            // An EC key gets a null public key, so getPublicKey and encrypt fail for it while sign
            // still works.
            PublicKey publicKey = privateKey instanceof RSAPrivateKey ? RSAUtils.getPublicKey((RSAPrivateKey) privateKey) : null;
            store(alias, new KeyPair(publicKey, privateKey));
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    public static boolean isKeyEntry(String alias) {
        // Also loads and caches the key from its file when it is not yet in memory; an unreadable
        // file counts as absent.
        return load(alias) != null;
    }

    public static PrivateKey getPrivateKey(String alias) {
        return entry(alias).getPrivate();
    }

    public static PublicKey getPublicKey(String alias) {
        PublicKey key = entry(alias).getPublic();
        // Reached for imported EC keys, which are stored without a public half; throws code 1000.
        if (key == null) {
            throw rethrow(new AuthenticatorException(1000, "no public key for " + alias));
        }
        return key;
    }

    public static synchronized void deleteKeyEntry(String alias) {
        // Removes the memory entry first, then deletes the file when a context exists; without a
        // context only the memory entry goes.
        KEYS.remove(alias);
        File file = file(alias);
        if (file != null) {
            FileUtils.delete(file.getPath());
        }
    }

    public static byte[] sign(String alias, String algorithm, byte[] data) {
        try {
            Signature signature = Signature.getInstance(algorithm);
            // A missing alias throws AuthenticatorException from entry, and the catch below
            // rethrows it unchanged.
            signature.initSign(getPrivateKey(alias));
            signature.update(data);
            return signature.sign();
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    /** Encrypts with the public key of the alias (e.g. the server's transport key). */
    public static byte[] encrypt(String alias, String algorithm, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance(algorithm);
            // Needs the alias to hold a public key; an imported EC entry throws here.
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(alias));
            return cipher.doFinal(data);
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    private static KeyPair entry(String alias) {
        KeyPair pair = load(alias);
        if (pair == null) {
            throw rethrow(new AuthenticatorException(1000, "key " + alias + " not found"));
        }
        return pair;
    }

    private static synchronized void store(String alias, KeyPair pair) {
        // Memory is updated even when no file can be written.
        KEYS.put(alias, pair);
        File file = file(alias);
        if (file == null) {
            return;
        }
        // File layout: a big-endian int length and the ASCII algorithm name, then the length and
        // the PKCS#8 private key, then the length and the X.509 public key; the 12 extra bytes are
        // the three length ints.
        byte[] algorithm = pair.getPrivate().getAlgorithm().getBytes(StandardCharsets.US_ASCII);
        byte[] priv = pair.getPrivate().getEncoded();
        // A missing public key is written as length 0, which load turns back into null.
        byte[] pub = pair.getPublic() == null ? new byte[0] : pair.getPublic().getEncoded();
        ByteBuffer buffer = ByteBuffer.allocate(12 + algorithm.length + priv.length + pub.length);
        buffer.putInt(algorithm.length).put(algorithm).putInt(priv.length).put(priv).putInt(pub.length).put(pub);
        FileUtils.writeFile(file.getPath(), buffer.array());
    }

    private static synchronized KeyPair load(String alias) {
        // A cached pair wins over the file, so a file changed on disk is not read again.
        KeyPair pair = KEYS.get(alias);
        if (pair != null) {
            return pair;
        }
        File file = file(alias);
        // No context, or a null from readFile, means the alias counts as missing.
        byte[] data = file == null ? null : FileUtils.readFile(file.getPath());
        if (data == null) {
            return null;
        }
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            byte[] algorithm = new byte[buffer.getInt()];
            buffer.get(algorithm);
            byte[] priv = new byte[buffer.getInt()];
            buffer.get(priv);
            byte[] pub = new byte[buffer.getInt()];
            buffer.get(pub);
            // The stored algorithm name selects the KeyFactory used for both halves.
            KeyFactory factory = KeyFactory.getInstance(new String(algorithm, StandardCharsets.US_ASCII));
            pair = new KeyPair(pub.length == 0 ? null : factory.generatePublic(new X509EncodedKeySpec(pub)),
                    factory.generatePrivate(new PKCS8EncodedKeySpec(priv)));
            KEYS.put(alias, pair);
            return pair;
        } catch (Exception e) {
            // A malformed or truncated file reports the alias as missing instead of throwing.
            return null;
        }
    }

    private static File file(String alias) {
        Context context = EtasContextManager.getInstance().getContext();
        if (context == null) {
            return null;
        }
        // The file name is the alias's UTF-8 bytes in unpadded URL-safe Base64, which uses only
        // letters, digits, '-' and '_', so an alias cannot add a path separator.
        return new File(new File(context.getFilesDir(), DIR), Base64.encodeToString(alias.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
    }

    /**
     * Throws the given throwable unchanged, checked or not, because the cast to T is unchecked;
     * the RuntimeException return type lets callers write "throw rethrow(e)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
