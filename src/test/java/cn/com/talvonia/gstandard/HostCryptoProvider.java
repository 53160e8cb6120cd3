package cn.com.talvonia.gstandard;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.SecureRandomSpi;
import java.security.Security;

/**
 * Test helper: the code seeds SHA1PRNG from the "Crypto" provider (AESCrypt, EncryptPreference), which a JVM
 * host lacks. This provider hands out the host's SHA1PRNG under that name, so a seed gives the same key stream.
 */
public final class HostCryptoProvider extends Provider {

    private HostCryptoProvider() {
        super("Crypto", "1.0", "SHA1PRNG of the JVM host");
        putService(new Service(this, "SecureRandom", "SHA1PRNG", Sha1Prng.class.getName(), null, null) {
            @Override
            public Object newInstance(Object constructorParameter) {
                return new Sha1Prng();
            }
        });
    }

    public static void install() {
        if (Security.getProvider("Crypto") == null) {
            Security.addProvider(new HostCryptoProvider());
        }
    }

    public static final class Sha1Prng extends SecureRandomSpi {
        private final SecureRandom delegate;

        Sha1Prng() {
            try {
                delegate = SecureRandom.getInstance("SHA1PRNG", "SUN");
            } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        protected void engineSetSeed(byte[] seed) {
            delegate.setSeed(seed);
        }

        @Override
        protected void engineNextBytes(byte[] bytes) {
            delegate.nextBytes(bytes);
        }

        @Override
        protected byte[] engineGenerateSeed(int numBytes) {
            return delegate.generateSeed(numBytes);
        }
    }
}
