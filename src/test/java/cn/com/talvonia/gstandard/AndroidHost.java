package cn.com.talvonia.gstandard;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyStoreSpi;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.Certificate;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.KeyGeneratorSpi;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * The host set-up that the start (StartApp, StartLogin) and the tests share: what Android's security providers give
 * the app and the JVM host lacks. The "Crypto" SHA1PRNG ({@link HostCryptoProvider}) comes first, so that a seeded
 * {@code new SecureRandom(seed)} is SHA1PRNG, as on Android; and "AndroidKeyStore", a stand-in of
 * Android's key store in memory: a KeyStore of secret keys and the AES KeyGenerator that takes a KeyGenParameterSpec
 * (smgauth's CryptoObjectHelper). Robolectric puts its Conscrypt first while it sets up each test's Application, so
 * this runs after that (FreshProcessPlugin installs the providers for onCreate).
 */
public final class AndroidHost {

    private AndroidHost() {
    }

    public static void install() {
        HostCryptoProvider.install();
        Provider crypto = Security.getProvider("Crypto");
        Security.removeProvider("Crypto");
        Security.insertProviderAt(crypto, 1);
        if (!(Security.getProvider("AndroidKeyStore") instanceof KeyStoreProvider)) {    // one per class loader
            Security.removeProvider("AndroidKeyStore");
            Security.addProvider(new KeyStoreProvider());
        }
    }

    /** A device with a fingerprint sensor and one finger enrolled; the sensor, to answer a check. */
    public static ShadowFingerprintManager fingerprintDevice(Context app) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        return sensor;
    }

    static final class KeyStoreProvider extends Provider {
        /** The keys by alias; like the device's key store they outlive the process's objects. */
        static final Map<String, SecretKey> KEYS = new ConcurrentHashMap<>();

        KeyStoreProvider() {
            super("AndroidKeyStore", "1.0", "Android key store stand-in, in memory");
            putService(new Service(this, "KeyStore", "AndroidKeyStore", Store.class.getName(), null, null) {
                @Override
                public Object newInstance(Object parameter) {
                    return new Store();
                }
            });
            putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null) {
                @Override
                public Object newInstance(Object parameter) {
                    return new Generator();
                }
            });
        }
    }

    /** AES keys under the KeyGenParameterSpec's alias (its key size, else 128 bits), kept in the store. */
    static final class Generator extends KeyGeneratorSpi {
        private String alias;
        private int bits = 128;
        private SecureRandom random = new SecureRandom();

        @Override
        protected void engineInit(SecureRandom random) {
            throw new IllegalStateException("AndroidKeyStore needs a KeyGenParameterSpec");
        }

        @Override
        protected void engineInit(AlgorithmParameterSpec spec, SecureRandom random) {
            try {    // android.security.keystore.KeyGenParameterSpec, read by name: each sandbox has its own class
                alias = (String) spec.getClass().getMethod("getKeystoreAlias").invoke(spec);
                int size = (int) spec.getClass().getMethod("getKeySize").invoke(spec);
                if (size > 0) bits = size;
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("not a KeyGenParameterSpec: " + spec, e);
            }
            if (random != null) this.random = random;
        }

        @Override
        protected void engineInit(int keySize, SecureRandom random) {
            throw new IllegalStateException("AndroidKeyStore needs a KeyGenParameterSpec");
        }

        @Override
        protected SecretKey engineGenerateKey() {
            byte[] key = new byte[bits / 8];
            random.nextBytes(key);
            SecretKey secret = new SecretKeySpec(key, "AES");
            KeyStoreProvider.KEYS.put(alias, secret);
            return secret;
        }
    }

    static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            return KeyStoreProvider.KEYS.get(alias);
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            return null;
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            return null;
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            return null;
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            KeyStoreProvider.KEYS.put(alias, (SecretKey) key);
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineDeleteEntry(String alias) {
            KeyStoreProvider.KEYS.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(KeyStoreProvider.KEYS.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return KeyStoreProvider.KEYS.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return KeyStoreProvider.KEYS.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return engineContainsAlias(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            return null;
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
        }

        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }
    }
}
