/*
 * Holds one mutable set of HTTP client settings for the whole process, reached through the
 * synchronized getInstance: timeouts, TLS socket factory and trust manager, hostname verifier,
 * default headers, cookie store, interceptors and a log flag. Each setter assigns one field and
 * returns the same object, so calls can be chained. The fields are internal, so other code in the
 * module reads them directly.
 */
package com.app.baseframework.okhttp

import com.app.baseframework.okhttp.cookie.CookieStore
import okhttp3.Interceptor
import java.security.KeyStore
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * *
 * 单例Client
 * 请求client配置
 */

class SmgHttpConfig constructor() {
    internal var readTimeOut: Long = 60
    internal var connTimeOut: Long = 60
    internal var writeTimeOut: Long = 60
    /**
     * The default factory is built from its own platformTrustManager call, so replacing
     * x509TrustManager later leaves this factory unchanged; set both when they must match.
     */
    internal var sSlSocketFactory: SSLSocketFactory = platformSocketFactory(platformTrustManager())
    internal var x509TrustManager: X509TrustManager = platformTrustManager()
    internal var hostnameVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()
    internal var baseHeader: MutableMap<String, String> = LinkedHashMap()
    internal var cookieStore: CookieStore? = null
    internal var interceptors: MutableList<Interceptor> = ArrayList()
    internal var logEnable = false

    private fun platformTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the platform's default trusted certificates; first
        // throws NoSuchElementException if no X509TrustManager is returned.
        factory.init(null as KeyStore?)
        return factory.trustManagers.first { it is X509TrustManager } as X509TrustManager
    }

    private fun platformSocketFactory(trustManager: X509TrustManager): SSLSocketFactory {
        val context = SSLContext.getInstance("TLS")
        // Null key managers mean no client certificate is offered, and a null SecureRandom uses
        // the default source.
        context.init(null, arrayOf<TrustManager>(trustManager), null)
        return context.socketFactory
    }


    fun readTimeOut(readTimeOut: Long): SmgHttpConfig {
        this.readTimeOut = readTimeOut
        return this
    }

    fun writeTimeOut(writeTimeOut: Long): SmgHttpConfig {
        this.writeTimeOut = writeTimeOut
        return this
    }

    fun connTimeOut(connTimeOut: Long): SmgHttpConfig {
        this.connTimeOut = connTimeOut
        return this
    }

    fun x509TrustManager(x509TrustManager: X509TrustManager): SmgHttpConfig {
        this.x509TrustManager = x509TrustManager
        return this
    }

    fun addHeader(name: String, value: String?): SmgHttpConfig {
        // Null or empty values are skipped, so an earlier value for that name stays; a repeated
        // name overwrites the value but keeps its first insertion position in the LinkedHashMap.
        if (!value.isNullOrEmpty()) {
            this.baseHeader[name] = value!!
        }
        return this
    }

    fun sSlSocketFactory(sSlSocketFactory: SSLSocketFactory): SmgHttpConfig {
        this.sSlSocketFactory = sSlSocketFactory
        return this
    }

    fun hostnameVerifier(hostnameVerifier: HostnameVerifier): SmgHttpConfig {
        this.hostnameVerifier = hostnameVerifier
        return this
    }

    fun addInterceptor(interceptor: Interceptor): SmgHttpConfig {
        // Interceptors accumulate in call order, and the same instance can be added twice.
        this.interceptors.add(interceptor)
        return this
    }

    fun cookieStore(cookieStore: CookieStore): SmgHttpConfig {
        this.cookieStore = cookieStore
        return this
    }

    fun logEnable(logEnable: Boolean): SmgHttpConfig {
        this.logEnable = logEnable
        return this
    }

    companion object {
        private var instance: SmgHttpConfig? = null

        /**
         * Lazy creation under the companion's lock makes concurrent first calls share one
         * instance, though the public constructor still allows separate ones.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): SmgHttpConfig {
            if (instance == null) {
                instance = SmgHttpConfig()
            }
            return instance!!
        }
    }

}
