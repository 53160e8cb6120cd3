package com.meltavan.yyyfb.depend.sdk.retrofit2.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * For downloads: asks for the file as it is (no transparent gzip), so the body's length is the
 * file's.
 */
public class DownLoadHeadInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("Accept-Encoding", "identity")
                .build();
        return chain.proceed(request);
    }
}
