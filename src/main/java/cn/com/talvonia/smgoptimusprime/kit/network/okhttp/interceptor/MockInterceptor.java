/*
 * Passes each request on through the chain without changing it and returns whatever response the
 * rest of the chain produces.
 */
package cn.com.talvonia.smgoptimusprime.kit.network.okhttp.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @Desc: okhttp  mock模式，请求拦截处理
 */
public class MockInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        return chain.proceed(request);
    }
}
