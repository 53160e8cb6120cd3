package com.meltavan.yyyfb.depend.sdk.retrofit2;

import com.meltavan.yyyfb.depend.sdk.retrofit2.client.IClient;
import com.meltavan.yyyfb.depend.sdk.retrofit2.client.impl.ClientFactory;
import com.meltavan.yyyfb.depend.sdk.util.URLEncoder;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * HttpUtil's counterpart for whole URLs: the request goes to the address given, through the common
 * URL client, with only the headers given to the builder. The checker function, when configured,
 * runs on each response string as in HttpUtil.
 */
public class HttpUrlUtil {

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");
    private static final MediaType JSON = MediaType.parse("application/json; charset=UTF-8");

    private final Map<String, String> mHeaders;
    private final Map<String, Object> mParams;
    private final String mUrl, mJson;
    private final File mFile;
    private final List<File> mFiles;
    private final UrlApi api;

    private HttpUrlUtil(Builder builder) {
        mHeaders = builder.mHeaders == null ? new HashMap<String, String>() : new HashMap<>(builder.mHeaders);
        mParams = builder.mParams;
        mUrl = builder.mUrl;
        mJson = builder.mJson;
        mFile = builder.mFile;
        mFiles = builder.mFiles;
        api = builder.mClient.create(UrlApi.class);
    }

    private Observable<String> check(Observable<String> request) {
        Function<String, String> checker = HttpConfigManager.getInstance().getCheckerFunction();
        return checker != null ? request.map(checker) : request;
    }

    /** The params without null keys or values. */
    private Map<String, Object> params() {
        Map<String, Object> params = new HashMap<>();
        if (mParams != null) {
            for (Map.Entry<String, Object> entry : mParams.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) params.put(entry.getKey(), entry.getValue());
            }
        }
        return params;
    }

    private RequestBody formBody() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, Object> entry : params().entrySet()) {
            if (builder.length() > 0) builder.append("&");
            builder.append(URLEncoder.encodeWithUtf8(entry.getKey())).append("=")
                    .append(URLEncoder.encodeWithUtf8(String.valueOf(entry.getValue())));
        }
        return RequestBody.create(FORM, builder.toString());
    }

    private RequestBody jsonBody() {
        if (mJson != null) return RequestBody.create(JSON, mJson);
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, Object> entry : params().entrySet()) {
            jsonObject.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        return RequestBody.create(JSON, jsonObject.toJSONString());
    }

    private RequestBody listJsonBody() {
        return RequestBody.create(JSON, mJson == null ? "" : mJson);
    }

    public Observable<String> get() {
        return check(api.get(mHeaders, mUrl, params()));
    }

    public Observable<String> post() {
        return check(api.post(mHeaders, mUrl, formBody()));
    }

    public Observable<String> postJson() {
        return check(api.post(mHeaders, mUrl, jsonBody()));
    }

    public Observable<String> postListJson() {
        return check(api.post(mHeaders, mUrl, listJsonBody()));
    }

    public Observable<String> postFile() {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), mFile);
        return check(api.postFile(mHeaders, mUrl, MultipartBody.Part.createFormData("file", mFile.getName(), requestBody)));
    }

    public Observable<String> postFiles() {
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (mFiles != null) {
            for (File file : mFiles) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                parts.add(MultipartBody.Part.createFormData("file", file.getName(), requestBody));
            }
        }
        return check(api.postFiles(mHeaders, mUrl, parts));
    }

    public Observable<String> delete() {
        return check(api.delete(mHeaders, mUrl, formBody()));
    }

    public Observable<String> deleteJson() {
        return check(api.delete(mHeaders, mUrl, jsonBody()));
    }

    public Observable<String> deleteListJson() {
        return check(api.delete(mHeaders, mUrl, listJsonBody()));
    }

    public Observable<String> put() {
        return check(api.put(mHeaders, mUrl, formBody()));
    }

    public Observable<String> putJson() {
        return check(api.put(mHeaders, mUrl, jsonBody()));
    }

    public Observable<String> putListJson() {
        return check(api.put(mHeaders, mUrl, listJsonBody()));
    }

    public Observable<String> patch() {
        return check(api.patch(mHeaders, mUrl, formBody()));
    }

    public Observable<String> patchJson() {
        return check(api.patch(mHeaders, mUrl, jsonBody()));
    }

    public Observable<String> patchListJson() {
        return check(api.patch(mHeaders, mUrl, listJsonBody()));
    }

    interface UrlApi {
        @GET
        Observable<String> get(@HeaderMap Map<String, String> headers, @Url String url, @QueryMap Map<String, Object> params);

        @POST
        Observable<String> post(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

        @Multipart
        @POST
        Observable<String> postFile(@HeaderMap Map<String, String> headers, @Url String url, @Part MultipartBody.Part file);

        @Multipart
        @POST
        Observable<String> postFiles(@HeaderMap Map<String, String> headers, @Url String url, @Part List<MultipartBody.Part> parts);

        @HTTP(method = "DELETE", hasBody = true)
        Observable<String> delete(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

        @PUT
        Observable<String> put(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);

        @PATCH
        Observable<String> patch(@HeaderMap Map<String, String> headers, @Url String url, @Body RequestBody body);
    }

    public static final class Builder<T> {
        private Map<String, String> mHeaders = new HashMap<>();
        private Map<String, Object> mParams;
        private String mUrl, mJson;
        private File mFile;
        private List<File> mFiles;
        private final IClient mClient = ClientFactory.getCommonUrlClient();

        public Builder headers(Map<String, String> headers) {
            mHeaders = headers;
            return this;
        }

        public HttpUrlUtil build() {
            return new HttpUrlUtil(this);
        }
    }

    public static Builder newBuilder(String url, Map<String, Object> params) {
        Builder builder = new Builder();
        builder.mUrl = url;
        builder.mParams = params == null ? new HashMap<String, Object>() : params;
        return builder;
    }

    public static <T> Builder newBuilder(String url, T data) {
        Builder builder = new Builder();
        builder.mUrl = url;
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        builder.mJson = data == null ? null : gson.toJson(data);
        return builder;
    }

    public static Builder newBuilder(String url, String data) {
        Builder builder = new Builder();
        builder.mUrl = url;
        builder.mJson = data;
        return builder;
    }

    public static <T> Builder newBuilder(String url, List<T> data) {
        Builder builder = new Builder();
        builder.mUrl = url;
        builder.mJson = data == null ? "" : new Gson().toJson(data);
        return builder;
    }

    public static Builder newBuilder(String url, File file) {
        Builder builder = new Builder();
        builder.mUrl = url;
        builder.mFile = file;
        return builder;
    }

    public static Builder newBuilder(List<File> files, String url) {
        Builder builder = new Builder();
        builder.mUrl = url;
        builder.mFiles = files;
        return builder;
    }
}
