/*
 * Builds the TLS pieces that ApiManage installs: a socket factory whose context decides trust
 * through this package's TrustManager, and the platform's default hostname verifier.
 */
package com.meltavan.yyyfb.depend.sdk.api;

import android.util.Log;

import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * HttpsHelper
 */

public class HttpsHelper {

    private static final String TAG = "HttpsHelper";

    /**
     * 1、初始化一个SSL connection对象
     * 2、使用TrustManager初始化 SSLContext
     * 3、返回 SSLSocketFactory
     */
    public static SSLSocketFactory getSSLSocketFactory() {
        // Stays null if any step throws, and that null is returned after the message is logged, so
        // callers get no factory rather than an exception.
        SSLSocketFactory ssf = null;
        try {
            // The context is then initialized with null key managers, so no client certificate is
            // presented, and seeded from a fresh SecureRandom.
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // 创建TrustManager
            sslContext.init(null, new TrustManager[]{new TrustManager()}, new SecureRandom());
            // 从SSL context获得SSLSocketFactory
            ssf = sslContext.getSocketFactory();
        } catch (Exception e) {
            Log.i(TAG, e.getMessage());
        }
        return ssf;
    }

    public static HostnameVerifier getHostnameVerifier() {
        // Returns whatever verifier HttpsURLConnection currently holds as its default.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
