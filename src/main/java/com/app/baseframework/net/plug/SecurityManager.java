/*
 * Sets process-wide HTTPS defaults for HttpsURLConnection. hostAllTrust builds an SSLContext whose
 * key managers come from a certificate in the app's assets and whose trust manager is
 * myX509TrustManager, then installs its socket factory and myHostnameVerifier as the defaults.
 * Server chains go first to the platform trust manager; if it rejects them, a chain passes only
 * when its first certificate equals the bundled one and is currently valid. Hostname checks are
 * passed to the platform verifier.
 */
package com.app.baseframework.net.plug;

import android.content.Context;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.LogUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 网络安全管理器.
 */
public class SecurityManager {
    /**
     * This is captured when the class is initialized, before hostAllTrust replaces the default, so
     * myHostnameVerifier passes checks to the platform verifier instead of back to itself.
     */
    private static final HostnameVerifier PLATFORM_HOSTNAME_VERIFIER = HttpsURLConnection.getDefaultHostnameVerifier();
    private static final String BUNDLED_CERTIFICATE_PATH = "file/talvonia.com.cn.pem";

    private X509TrustManager trustManager = new myX509TrustManager();
    private HostnameVerifier hostnameVerifier = new myHostnameVerifier();

    public static SecurityManager obtain() {
        return new SecurityManager();
    }

    /**
     * 解析密钥
     */
    public KeyManager[] parserKeyManagers(Context context) {
        KeyManager[] keyStore = null;
        try {
            InputStream ca = context.getAssets().open(BUNDLED_CERTIFICATE_PATH);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            X509Certificate cer = (X509Certificate) cf.generateCertificate(ca);
            String subject = cer.getSubjectDN().getName();
            LogUtil.e("TAG", "==>SubjecteDN:" + subject);
            String issuer = cer.getIssuerDN().getName();
            LogUtil.e("TAG", "==>Issuer DN:" + issuer);
            ca.close();
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore store = KeyStore.getInstance(keyStoreType);
            // load(null) creates an empty keystore, so the bundled certificate becomes its only
            // entry, stored as a trusted certificate under alias.
            store.load(null);
            store.setCertificateEntry("alias", cer);

            KeyManagerFactory kmf = null;
            kmf = KeyManagerFactory.getInstance("X509");
            kmf.init(store, null);
            keyStore = kmf.getKeyManagers();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }
        // On any caught failure the trace is printed and null is returned; SSLContext.init treats
        // a null array as a request for its default key managers.
        return keyStore;
    }

    public void hostAllTrust() throws IOException {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("SSL");
            X509TrustManager[] tm = {trustManager,};
            // BaseApplication.app must already be set, because parserKeyManagers reads the asset
            // through it.
            sslContext.init(parserKeyManagers(BaseApplication.app), tm, new SecureRandom());
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        }
        if (sslContext != null) {
            HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        }
        // The hostname verifier is installed even when the SSL setup threw.
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);
    }

    private static X509TrustManager platformTrustManager() throws CertificateException {
        try {
            // init with a null KeyStore loads the platform's default trusted CAs; a new factory is
            // built on every call, so each certificate check repeats this work.
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No X509TrustManager available");
    }

    private static X509Certificate loadBundledCertificate() {
        // This returns null when the application isn't set or the asset can't be read or parsed,
        // and a null result makes the fallback in checkServerTrusted rethrow the platform's
        // rejection.
        if (BaseApplication.app == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = BaseApplication.app.getAssets().open(BUNDLED_CERTIFICATE_PATH);
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);
        } catch (IOException e) {
            return null;
        } catch (CertificateException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    class myHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return PLATFORM_HOSTNAME_VERIFIER.verify(hostname, session);
        }
    }

    /**
     * 证书信任管理器(用于https请求)
     */
    class myX509TrustManager implements X509TrustManager {
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            platformTrustManager().checkClientTrusted(chain, authType);
        }

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                platformTrustManager().checkServerTrusted(chain, authType);
            } catch (CertificateException e) {
                X509Certificate bundled = loadBundledCertificate();
                // Only the leaf, chain[0], is compared with the bundled certificate, and
                // Certificate.equals compares their encoded forms; the other members of the chain
                // are not inspected. On a mismatch the platform's original exception is rethrown.
                if (bundled == null || chain == null || chain.length == 0 || !bundled.equals(chain[0])) {
                    throw e;
                }
                // checkValidity throws a CertificateException subclass when the certificate is
                // expired or not yet valid, so an out-of-date match is still rejected.
                chain[0].checkValidity();
            }
        }

        public X509Certificate[] getAcceptedIssuers() {
            try {
                return platformTrustManager().getAcceptedIssuers();
            } catch (CertificateException e) {
                return new X509Certificate[0];
            }
        }
    }
}
