package com.meltavan.yyyfb.depend.sdk.retrofit2.interceptor;

import com.meltavan.yyyfb.depend.sdk.retrofit2.HttpConfigManager;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds the common headers given to HttpConfigManager.init to each request that doesn't set them.
 */
public class HeadInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        for (Map.Entry<String, String> header : HttpConfigManager.getInstance().getHeaders().entrySet()) {
            if (header.getKey() != null && header.getValue() != null && request.header(header.getKey()) == null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        return chain.proceed(builder.build());
    }
}
