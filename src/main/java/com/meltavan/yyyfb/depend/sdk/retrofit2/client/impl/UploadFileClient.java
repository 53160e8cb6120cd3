/*
 * Builds a fresh Retrofit client each time it is constructed. Its OkHttp stack puts a download
 * header interceptor ahead of a logging interceptor whose level is left as constructed, and uses
 * the configured timeouts in milliseconds. It skips the custom TLS and hostname settings the
 * common clients apply, and binds to the base URL current at construction.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2.client.impl;

import com.meltavan.yyyfb.depend.sdk.retrofit2.HttpConfigManager;
import com.meltavan.yyyfb.depend.sdk.retrofit2.client.IClient;
import com.meltavan.yyyfb.depend.sdk.retrofit2.interceptor.DownLoadHeadInterceptor;
import com.meltavan.yyyfb.depend.sdk.retrofit2.interceptor.HttpLoggingInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

class UploadFileClient implements IClient {

    private final Retrofit mRetrofit;


    public UploadFileClient() {
        // Log信息拦截器
        HttpLoggingInterceptor loggingInterceptor =
                new HttpLoggingInterceptor(HttpLoggingInterceptor.Logger.HX);

        // Because a new instance is built per factory call, each of these clients also gets its
        // own OkHttpClient with a separate connection pool.
        OkHttpClient okhttpClient = new OkHttpClient.Builder()
                .addInterceptor(new DownLoadHeadInterceptor())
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
