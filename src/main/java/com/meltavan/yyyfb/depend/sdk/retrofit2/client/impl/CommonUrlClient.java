/*
 * Shared Retrofit client built once from HttpConfigManager settings and then kept for the life of
 * the process. It adds no header interceptor and never checks the URL-changed flag, so the base
 * URL, TLS settings and timeouts are those in force on the first getInstance call. Requests pass
 * only through a body-level logging interceptor, and responses go through a plain-string converter
 * and an RxJava 2 call adapter.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2.client.impl;

import com.meltavan.yyyfb.depend.sdk.retrofit2.HttpConfigManager;
import com.meltavan.yyyfb.depend.sdk.retrofit2.client.IClient;
import com.meltavan.yyyfb.depend.sdk.retrofit2.interceptor.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class CommonUrlClient implements IClient {

    /**
     * Stays null until first use; once set, it is never replaced.
     */
    private static CommonUrlClient sInstance = null;

    private final Retrofit mRetrofit;

    //懒汉模式+单例
    static CommonUrlClient getInstance() {
        // Double-checked creation: the unlocked test skips the lock on later calls, and the locked
        // test stops two threads that both saw null from each building a client.
        if (sInstance == null) {
            synchronized (CommonUrlClient.class) {
                if (sInstance == null) {
                    sInstance = new CommonUrlClient();
                }
            }
        }
        return sInstance;
    }

    CommonUrlClient() {
        // Log信息拦截器
        HttpLoggingInterceptor loggingInterceptor =
                new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.HX);
        //设置 Debug Log模式
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // OkHttp进行添加拦截器loggingInterceptor
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        SSLSocketFactory sslSocketFactory = HttpConfigManager.getInstance().getSslSocketFactory();
        X509TrustManager trustManager = HttpConfigManager.getInstance().getX509TrustManager();
        HostnameVerifier hostnameVerifier = HttpConfigManager.getInstance().getHostnameVerifier();

        // Custom TLS applies only when both the factory and the trust manager are present;
        // otherwise OkHttp defaults are used.
        if (sslSocketFactory != null && trustManager != null) {
            httpClientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
        }
        if (hostnameVerifier != null) {
            httpClientBuilder.hostnameVerifier(hostnameVerifier);
        }
        OkHttpClient okhttpClient = httpClientBuilder
                .addInterceptor(loggingInterceptor)
                .connectTimeout(HttpConfigManager.getInstance().getConnTimeOut(), TimeUnit.MILLISECONDS)
                .readTimeout(HttpConfigManager.getInstance().getReadTimeOut(), TimeUnit.MILLISECONDS)
                .writeTimeout(HttpConfigManager.getInstance().getWriteTimeOut(), TimeUnit.MILLISECONDS)
                .build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(HttpConfigManager.getInstance().getBaseUrl())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(okhttpClient)
                .build();
    }

    @Override
    public <T> T create(final Class<T> service) {
        return mRetrofit.create(service);
    }
}
