/*
 * Shared Retrofit client whose settings all come from HttpConfigManager at construction time.
 * getInstance returns one cached instance until the config manager flags a URL change, at which
 * point it builds a replacement and clears the flag. The constructor assembles an OkHttp client
 * with optional custom TLS and hostname checks, a header interceptor followed by body-level
 * logging, and configured timeouts, then wraps it in Retrofit with a plain-string converter and an
 * RxJava 2 call adapter. Services already obtained through create stay bound to the instance they
 * came from.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2.client.impl;

import com.meltavan.yyyfb.depend.sdk.retrofit2.HttpConfigManager;
import com.meltavan.yyyfb.depend.sdk.retrofit2.client.IClient;
import com.meltavan.yyyfb.depend.sdk.retrofit2.interceptor.HeadInterceptor;
import com.meltavan.yyyfb.depend.sdk.retrofit2.interceptor.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

class CommonClient implements IClient {

    /**
     * Cached instance; it is replaced whenever a URL change is flagged, not only when it is null.
     */
    private static CommonClient sInstance = null;

    private final Retrofit mRetrofit;

    //懒汉模式+单例，baseUrl 变更后重建
    static CommonClient getInstance() {
        // The changed-URL branch rebuilds unconditionally and clears the flag afterwards, so later
        // calls fall through to the cached path until the flag is set again.
        if (HttpConfigManager.getInstance().isUrlChanged()) {
            sInstance = new CommonClient();
            HttpConfigManager.getInstance().setUrlChanged(false);
        } else {
            if (sInstance == null) {
                synchronized (CommonClient.class) {
                    if (sInstance == null) {
                        sInstance = new CommonClient();
                    }
                }
            }
        }

        return sInstance;
    }

    CommonClient() {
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

        // The TLS override needs both pieces; if either is null, OkHttp keeps its default socket
        // factory and trust checks.
        if (sslSocketFactory != null && trustManager != null) {
            httpClientBuilder.sslSocketFactory(sslSocketFactory, trustManager);
        }
        if (hostnameVerifier != null) {
            httpClientBuilder.hostnameVerifier(hostnameVerifier);
        }
        // Application interceptors run in the order added, so logging sees the request as passed
        // on by the header interceptor; timeouts are read as milliseconds.
        OkHttpClient okhttpClient = httpClientBuilder
                .addInterceptor(new HeadInterceptor())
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
