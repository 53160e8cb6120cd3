/*
 * A base class that builds Retrofit service proxies. Subclasses supply an optional interceptor and
 * client, and create builds a Retrofit for the given base URL with an RxJava2 call adapter and a
 * Gson converter.
 */
package com.app.baseframework.okhttp

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

abstract class RetrofitManager {
    /**
     * Given in seconds and applied to connect, read and write, but only when bulidOkHttpClient
     * builds the client.
     */
    var TimeOut: Long = 30

    abstract val okHttpInterceptor: Interceptor?
    abstract val okHttpClient: OkHttpClient?

    protected fun bulidOkHttpClient(): OkHttpClient {
        // Falls back to the default logging interceptor when the subclass returns null.
        return OkHttpClient.Builder()
                .addInterceptor(if (okHttpInterceptor != null) okHttpInterceptor!! else OkHttpInterceptor())
                .connectTimeout(TimeOut, TimeUnit.SECONDS)
                .readTimeout(TimeOut, TimeUnit.SECONDS)
                .writeTimeout(TimeOut, TimeUnit.SECONDS)
                .build()

    }

    /**
     * Each call builds a new Retrofit and, if okHttpClient is null, a new OkHttpClient. Retrofit
     * rejects a base URL that does not end in "/".
     */
    fun <T> create(clazz: Class<T>, url: String): T {
        return Retrofit.Builder()
                .client(if (okHttpClient != null) okHttpClient!! else bulidOkHttpClient())
                .baseUrl(url)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create<T>(clazz)
    }

}
