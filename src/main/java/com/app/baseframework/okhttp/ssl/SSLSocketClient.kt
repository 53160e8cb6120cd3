/*
 * Builds HTTPS socket factories and hostname verifiers from the platform defaults; each
 * getSSLSocketFactory call makes a new TLS context trusting the system certificate store.
 */
package com.app.baseframework.okhttp.ssl

import java.security.KeyStore
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * HTTPS连接的SSLSocketFactory与HostnameVerifier,使用系统的证书库与主机名校验(同SmgHttpConfig的默认值).
 */
object SSLSocketClient {

    @JvmStatic
    fun getSSLSocketFactory(): SSLSocketFactory {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory load the system's default trusted certificates.
        factory.init(null as KeyStore?)
        // first throws NoSuchElementException if no X509 trust manager exists.
        val trustManager = factory.trustManagers.first { it is X509TrustManager }
        val context = SSLContext.getInstance("TLS")
        // Null key managers mean no client certificate is offered.
        context.init(null, arrayOf<TrustManager>(trustManager), null)
        return context.socketFactory
    }

    @JvmStatic
    fun getHostnameVerifier(): HostnameVerifier {
        return HttpsURLConnection.getDefaultHostnameVerifier()
    }
}
