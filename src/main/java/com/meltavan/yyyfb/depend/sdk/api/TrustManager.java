/*
 * X509 trust manager for the SDK's HTTPS client that accepts a server chain only when the chain is
 * non-empty, every certificate is within its validity dates, and every X509TrustManager from the
 * default TrustManagerFactory accepts it.
 */
package com.meltavan.yyyfb.depend.sdk.api;

import android.util.Log;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustManager implements X509TrustManager {

    public void checkClientTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType)
            throws CertificateException {
        // Null and empty chains are rejected before any certificate is examined.
        if (chain == null) {
            throw new CertificateException("checkServerTrusted: X509Certificate array is null");
        }

        if (!(chain.length > 0)) {
            throw new CertificateException("checkServerTrusted: X509Certificate is empty");
        }


        try {
            // checkValidity throws when the current date falls before or after a certificate's
            // range, which ends the loop at the first such certificate.
            for (X509Certificate x509Certificate : chain) {
                x509Certificate.checkValidity();
                Log.i("checkServerTrusted", "checkValidity success");
            }
            // 使用系统默认的信任库校验证书链
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the system default trust store, so the chain
            // must lead to a root the platform already trusts.
            factory.init((KeyStore) null);
            // Each X509 manager the factory returns must accept the chain; the first one that
            // throws aborts the check.
            for (javax.net.ssl.TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
                }
            }
            Log.i("checkServerTrusted", "verify success");
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("checkServerTrusted", "checkServerTrusted: exception");
            Log.i("checkServerTrusted", "getMessage:" + e.getMessage());
            // Any failure, including a CertificateException from the checks above, is rethrown
            // wrapped in a new CertificateException with the original as its cause, so callers see
            // one exception type.
            throw new CertificateException(e);
        }
    }

    public X509Certificate[] getAcceptedIssuers() {
        // An empty array, so this manager reports no accepted issuers.
        return new X509Certificate[]{};
    }
}
