/*
 * Sends HTTP requests through a Retrofit service declared by the nested WebApi interface and
 * returns the raw response text. A Builder, obtained from one of the newBuilder overloads, gathers
 * the path, parameters or JSON text, files, headers and client. build() copies that state, creates
 * the service proxy and merges in the global extra headers. Each public method then picks an HTTP
 * verb and a body encoding (query map, form, JSON, multipart or streamed download) and returns an
 * Observable<String>, or a Call for downloads. The body helpers write a Content-Type entry into
 * the shared header map before the request is issued.
 */
package com.meltavan.yyyfb.depend.sdk.retrofit2;

import com.meltavan.yyyfb.depend.sdk.retrofit2.client.IClient;
import com.meltavan.yyyfb.depend.sdk.retrofit2.client.impl.ClientFactory;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.reactivex.Observable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public class HttpUtil {

    private static final String TAG = "HttpUtil";

    /**
     * Headers sent with every request. After construction it holds the global extra headers
     * overlaid by the builder's headers, and the body helpers add Content-Type to it in place.
     */
    private Map<String, String> mHeaders;
    /**
     * Parameters that become a query string, form body, JSON object or multipart text parts,
     * depending on the method. Every path that iterates them skips entries with a null key or
     * value; postWithEncoded instead hands the map to Retrofit unchanged.
     */
    private Map<String, Object> mParams;
    /**
     * mPath is inserted into the "{path}" placeholder without escaping; mJson is ready-made JSON
     * body text.
     */
    private String mPath, mJson;
    private boolean mUseCache;
    /**
     * Service proxy built once in the constructor and used by postParam, post, the JSON variants
     * and the delete, put and patch methods; the other methods create their own proxy from
     * mClient.
     */
    private final WebApi api;
    private IClient mClient;
    /**
     * mFile is used by postFile and postFilePar, mFiles by postFiles, and mDownloadUrl only by
     * downloadFile.
     */
    private File mFile;
    private List<File> mFiles;
    private String mDownloadUrl;

    /**
     * Turns mParams into a form string with generateParamString and sets the matching Content-Type
     * header, so {a=1, b=null} gives the body "a=1".
     */
    private RequestBody getRequestBody() {
        //默认表单类型
        mHeaders.put("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
        String paramString = generateParamString(mParams);
        return RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), paramString);
    }

    /**
     * Prefers mJson whenever it is set. Otherwise it builds a JSON object from mParams with string
     * values, so {n=5} becomes {"n":"5"}.
     */
    private RequestBody getJsonRequestBody() {
        //默认JSON类型
        mHeaders.put("Content-Type", "application/json; charset=UTF-8");
        String paramString = null;
        if (mJson == null) {//表单参数
            paramString = generateParamJson(mParams);
        } else {
            paramString = mJson;
        }
        return RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), paramString);
    }

    /**
     * Sends mJson exactly as stored; the list builder sets it to Gson array text, or to "" for a
     * null list.
     */
    private RequestBody getListJsonRequestBody(){
        mHeaders.put("Content-Type", "application/json; charset=UTF-8");
        return RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), mJson);
    }



    /**
     * Builders share no state with the HttpUtil apart from the maps, file list and client, which
     * are stored by reference rather than copied.
     */
    private HttpUtil(Builder builder) {
        this.mHeaders = builder.mHeaders;
        this.mParams = builder.mParams;
        this.mPath = builder.mPath;
        this.mClient = builder.mClient;
        this.mUseCache = builder.mUseCache;
        this.mJson = builder.mJson;
        this.mFile = builder.mFile;
        this.mFiles = builder.mFiles;
        this.mDownloadUrl = builder.mDownloadUrl;

        api = mClient.create(WebApi.class);

        // Extra headers are added first and the builder's headers second, so the builder wins on a
        // clash: extra {X=1} with builder {X=2} sends X=2. When there are no extra headers,
        // mHeaders stays the builder's own map object.
        Map<String, String> headers = HttpConfigManager.getInstance().getExtraHeaders();
        if (headers != null) {
            HashMap<String, String> map = new HashMap<>();
            map.putAll(headers);
            map.putAll(mHeaders);
            mHeaders = map;
        }
    }

    /**
     * Filters into a new map so mParams itself is untouched; {page=1, q=null} sends only ?page=1.
     */
    public Observable<String> get() {
        WebApi api = mClient.create(WebApi.class);
        HashMap<String, Object> params = new HashMap<>();
        Iterator<Map.Entry<String, Object>> iterator = mParams.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();
            String key = next.getKey();
            Object value = next.getValue();
            if (key == null || value == null) {
                continue;
            }
            params.put(key, value);
        }

        Observable<String> request = api.get(mHeaders, mPath, params);
        // When the shared config supplies a checker function, each response string is passed
        // through it with map. Otherwise the raw request is returned. Every Observable method
        // below ends with the same step.
        return HttpConfigManager.getInstance().getCheckerFunction() != null ? request.map(HttpConfigManager.getInstance().getCheckerFunction()) : request;
    }

    /**
     * Same null filtering as get, but the parameters go into the query string of a POST that has
     * no body.
     */
    public Observable<String> postParam() {
        HashMap<String, Object> params = new HashMap<>();
        Iterator<Map.Entry<String, Object>> iterator = mParams.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();
            String key = next.getKey();
            Object value = next.getValue();
            if (key == null || value == null) {
                continue;
            }
            params.put(key, value);
        }
        Observable<String> request = api.post(mHeaders, mPath, params);
        return HttpConfigManager.getInstance().getCheckerFunction() != null ? request.map(HttpConfigManager.getInstance().getCheckerFunction()) : request;
    }

    /**
     * POST with a form-encoded body built by getRequestBody.
     */
    public Observable<String> post() {
        RequestBody body = getRequestBody();
        Observable<String> request = api.post(mHeaders, mPath, body);
        return HttpConfigManager.getInstance().getCheckerFunction() != null ? request.map(HttpConfigManager.getInstance().getCheckerFunction()) : request;
    }

    public Observable<String> postJson() {
        RequestBody body = getJsonRequestBody();
        Observable<String> request = api.post(mHeaders, mPath, body);
        return HttpConfigManager.getInstance().getCheckerFunction() != null ? request.map(HttpConfigManager.getInstance().getCheckerFunction()) : request;
    }

    public Observable<String> postListJson(){
        RequestBody body = getListJsonRequestBody();
        Observable<String> request = api.post(mHeaders, mPath, body);
        return HttpConfigManager.getInstance().getCheckerFunction() != null ? request.map(HttpConfigManager.getInstance().getCheckerFunction()) : request;
    }

    public Observable<String> postWithEncoded() {
        WebApi api = mClient.create(WebApi.class);
        Observable<String> request = api.postWithEncoded(mHeaders, mPath, mParams);
        return HttpConfigManager.getInstance().getCheckerFunction() != null ? request.map(HttpConfigManager.getInstance().getCheckerFunction()) : request;
    }

    /**
     * Sends mFile as a single part named "file", using the file's own name as the filename.
     */
    public Observable<String> postFile() {
        WebApi api = mClient.create(WebApi.class);
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), mFile);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", mFile.getName(), requestBody);
        Observable<String> request = api.postFile(mHeaders, mPath, body);
        return HttpConfigManager.getInstance().getCheckerFunction() != null ? request.map(HttpConfigManager.getInstance().getCheckerFunction()) : request;
    }

    /**
     * Same as postFile(), but the caller picks the part name.
     */
    public Observable<String> postFile(String name) {
        WebApi api = mClient.create(WebApi.class);

        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), mFile);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData(name, mFile.getName(), requestBody);

        Observable<String> request = api.postFile(mHeaders, mPath, body);
        return HttpConfigManager.getInstance().getCheckerFunction() != null ? request.map(HttpConfigManager.getInstance().getCheckerFunction()) : request;
    }

    /**
     * The file part comes first, then one text part per non-null parameter; {id=7} adds a part
     * "id" with the value "7". A null mParams sends only the file.
     */
    public Observable<String> postFilePar() {
        WebApi api = mClient.create(WebApi.class);
        List<MultipartBody.Part> parts = new ArrayList<>();
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), mFile);
        parts.add(MultipartBody.Part.createFormData("file", mFile.getName(), requestBody));
        if(mParams != null){
            for(Iterator<Map.Entry<String, Object>> iterator = mParams.entrySet().iterator(); iterator.hasNext();){
                Map.Entry<String, Object> item = iterator.next();
                String key = item.getKey();
                Object value = item.getValue();
                if (key == null || value == null) {
                    continue;
                }
                parts.add(MultipartBody.Part.createFormData(key, String.valueOf(value)));
            }
        }
        Observable<String> request = api.postFiles(mHeaders, mPath, parts);
        return HttpConfigManager.getInstance().getCheckerFunction() != null ? request.map(HttpConfigManager.getInstance().getCheckerFunction()) : request;
    }

    /**
     * Same as postFilePar(), with a caller-chosen name for the file part.
     */
    public Observable<String> postFilePar(String name) {
        WebApi api = mClient.create(WebApi.class);
        List<MultipartBody.Part> parts = new ArrayList<>();
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), mFile);
        parts.add(MultipartBody.Part.createFormData(name, mFile.getName(), requestBody));
        if(mParams != null){
            for(Iterator<Map.Entry<String, Object>> iterator = mParams.entrySet().iterator(); iterator.hasNext();){
                Map.Entry<String, Object> item = iterator.next();
                String key = item.getKey();
                Object value = item.getValue();
                if (key == null || value == null) {
                    continue;
                }
                parts.add(MultipartBody.Part.createFormData(key, String.valueOf(value)));
            }
        }
        Observable<String> request = api.postFiles(mHeaders, mPath, parts);
        return HttpConfigManager.getInstance().getCheckerFunction() != null ? request.map(HttpConfigManager.getInstance().getCheckerFunction()) : request;
    }

    public Observable<String> postFiles() {
        return postFiles("file");
    }

    /**
     * Every file becomes a part under the same name. A null or empty mFiles leaves the list given
     * to Retrofit empty.
     */
    public Observable<String> postFiles(String name) {
        WebApi api = mClient.create(WebApi.class);
        List<MultipartBody.Part> parts = new ArrayList<>();
        if (mFiles != null && mFiles.size() > 0) {
            for (File file : mFiles) {
                RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                parts.add(MultipartBody.Part.createFormData(name, file.getName(), requestBody));
            }
        }
        Observable<String> request = api.postFiles(mHeaders, mPath, parts);
        return HttpConfigManager.getInstance().getCheckerFunction() != null ? request.map(HttpConfigManager.getInstance().getCheckerFunction()) : request;
    }

    /**
     * 下载文件的是使用RetroFit2 自身提供的回调所以 使用Call<ResponseBody>
     *
     */
    public Call<ResponseBody> downloadFile() {
        // mDownloadUrl is set only by newBuilder(String url), whose client comes from
        // getUploadFileClient. The caller executes or enqueues the returned Call.
        return mClient.create(WebApi.class).downloadFile(mHeaders, mDownloadUrl);
    }

    /**
     * DELETE, PUT and PATCH each come in three body flavours that mirror post, postJson and
     * postListJson.
     */
    public Observable<String> delete() {
        RequestBody body = getRequestBody();
        Observable<String> request = api.delete(mHeaders, mPath, body);
        return HttpConfigManager.getInstance().getCheckerFunction() != null ? request.map(HttpConfigManager.getInstance().getCheckerFunction()) : request;
    }

    public Observable<String> deleteJson() {
        RequestBody body = getJsonRequestBody();
        Observable<String> request = api.delete(mHeaders, mPath, body);
        return HttpConfigManager.getInstance().getCheckerFunction() != null ? request.map(HttpConfigManager.getInstance().getCheckerFunction()) : request;
    }

    public Observable<String> deleteListJson() {
        RequestBody body = getListJsonRequestBody();
        Observable<String> request = api.delete(mHeaders, mPath, body);
        return HttpConfigManager.getInstance().getCheckerFunction() != null ? request.map(HttpConfigManager.getInstance().getCheckerFunction()) : request;
    }

    public Observable<String> put() {
        RequestBody body = getRequestBody();
        Observable<String> request = api.put(mHeaders, mPath, body);
        return HttpConfigManager.getInstance().getCheckerFunction() != null ? request.map(HttpConfigManager.getInstance().getCheckerFunction()) : request;
    }

    public Observable<String> putJson() {
        RequestBody body = getJsonRequestBody();
        Observable<String> request = api.put(mHeaders, mPath, body);
        return HttpConfigManager.getInstance().getCheckerFunction() != null ? request.map(HttpConfigManager.getInstance().getCheckerFunction()) : request;
    }

    public Observable<String> putListJson() {
        RequestBody body = getListJsonRequestBody();
        Observable<String> request = api.put(mHeaders, mPath, body);
        return HttpConfigManager.getInstance().getCheckerFunction() != null ? request.map(HttpConfigManager.getInstance().getCheckerFunction()) : request;
    }

    public Observable<String> patch() {
        RequestBody body = getRequestBody();
        Observable<String> request = api.patch(mHeaders, mPath, body);
        return HttpConfigManager.getInstance().getCheckerFunction() != null ? request.map(HttpConfigManager.getInstance().getCheckerFunction()) : request;

    }

    public Observable<String> patchJson() {
        RequestBody body = getJsonRequestBody();
        Observable<String> request = api.patch(mHeaders, mPath, body);
        return HttpConfigManager.getInstance().getCheckerFunction() != null ? request.map(HttpConfigManager.getInstance().getCheckerFunction()) : request;

    }

    public Observable<String> patchListJson() {
        RequestBody body = getListJsonRequestBody();
        Observable<String> request = api.patch(mHeaders, mPath, body);
        return HttpConfigManager.getInstance().getCheckerFunction() != null ? request.map(HttpConfigManager.getInstance().getCheckerFunction()) : request;

    }

    /**
     * Retrofit interface. encoded = true inserts the path verbatim, so "user/list" keeps its slash
     * instead of becoming "user%2Flist".
     */
    interface WebApi {
        /**
         * get请求
         */
        @GET("{path}")//url片段
        Observable<String> get(@HeaderMap Map<String, String> headers,
                               @Path(value = "path", encoded = true) String path, @QueryMap Map<String, Object> params);

        /**
         * post查询参数
         */
        @POST("{path}")
        Observable<String> post(@HeaderMap Map<String, String> headers,
                                @Path(value = "path", encoded = true) String path, @QueryMap Map<String, Object> params);

        /**
         * post请求体
         */
        @POST("{path}")
        Observable<String> post(@HeaderMap Map<String, String> headers,
                                @Path(value = "path", encoded = true) String path, @Body RequestBody body);

        @POST("{path}")
        @FormUrlEncoded
        Observable<String> postWithEncoded(@HeaderMap Map<String, String> headers,
                                           @Path(value = "path", encoded = true) String path, @FieldMap Map<String, Object> params);


        /**
         * post单个文件
         */
        @Multipart
        @POST("{path}")
        Observable<String> postFile(@HeaderMap Map<String, String> headers,
                                    @Path(value = "path", encoded = true) String path, @Part MultipartBody.Part file);

        /**
         * post多个part
         */
        @Multipart
        @POST("{path}")
        Observable<String> postFiles(@HeaderMap Map<String, String> headers,
                                    @Path(value = "path", encoded = true) String path, @Part List<MultipartBody.Part> parts);

        /**
         * 下载文件
         */
        @GET
        @Streaming
        Call<ResponseBody> downloadFile(@HeaderMap Map<String, String> headers,
                                        @Url String fileUrl);

        /**
         * delete请求
         */
        @HTTP(method = "DELETE", path = "{path}", hasBody = true)
        Observable<String> delete(@HeaderMap Map<String, String> headers,
                                  @Path(value = "path", encoded = true) String path, @Body RequestBody body);

        /**
         * put请求
         */
        @PUT("{path}")
        Observable<String> put(@HeaderMap Map<String, String> headers,
                               @Path(value = "path", encoded = true) String path, @Body RequestBody body);
        /**
         * patch请求
         */
        @PATCH("{path}")
        Observable<String> patch(@HeaderMap Map<String, String> headers,
                                 @Path(value = "path", encoded = true) String path, @Body RequestBody body);
    }

    /**
     * 用于生成字符串参数
     */
    private static String generateParamString(Map<String, Object> params) {
        // Null or empty maps yield an empty body.
        if (params == null || params.isEmpty()) return "";
        int size = params.size();
        List<String> keyValueList = new ArrayList<>(size);
        Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();
            String key = next.getKey();
            Object value = next.getValue();
            if (key == null || value == null) {
                continue;
            }
            // Keys and values are URL-encoded as UTF-8 and joined, so {a=1, c=x} gives "a=1&c=x".
            // The order follows the map's iteration.
            String keyValue = encodeFormComponent(key) + "=" + encodeFormComponent(String.valueOf(value));
            keyValueList.add(keyValue);
        }
        // A "&" goes after every pair and the last one is cut off: "a=1&c=x&" becomes "a=1&c=x".
        StringBuilder builder = new StringBuilder();
        Iterator<String> keyValueIterator = keyValueList.iterator();
        while (keyValueIterator.hasNext()) {
            builder.append(keyValueIterator.next());
            builder.append("&");
        }
        // Reached when every entry had a null key or value; this return avoids calling substring
        // with an end index of -1.
        if (builder.length() == 0) return "";
        return builder.substring(0, builder.length() - 1);
    }

    /**
     * Uses URLEncoder form encoding, so a space becomes "+" and "&" becomes "%26". Every Java
     * platform must support UTF-8, so the checked exception is only rethrown unchecked.
     */
    private static String encodeFormComponent(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Converts every non-null value with String.valueOf, so numbers and booleans arrive as JSON
     * strings: {ok=true} gives {"ok":"true"}.
     */
    private String generateParamJson(Map<String, Object> params) {
        JSONObject jsonObject = new JSONObject();
        Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Object> next = iterator.next();
            String key = next.getKey();
            Object value = next.getValue();
            if (key == null || value == null) {
                continue;
            }
            jsonObject.put(key, String.valueOf(value));//只能是字符串
        }
        return jsonObject.toJSONString();

    }


    /**
     * T only types the data given to the JSON constructors. The constructor used decides which
     * fields are set, and so which HttpUtil methods have the input they read.
     */
    public static final class Builder<T> {

        private Map<String, String> mHeaders;
        private Map<String, Object> mParams;
        private String mPath, mJson;
        private File mFile;
        private List<File> mFiles;
        private String mDownloadUrl;
        private IClient mClient;
        private boolean mUseCache;


        /**
         * A null params becomes an empty map, so get and postParam can iterate it.
         */
        private Builder(String path, Map<String, Object> params) {
            mPath = path;
            mParams = params == null ? new HashMap<String, Object>() : params;
            mHeaders = new HashMap<>();
            mClient = ClientFactory.getCommonClient();
        }

        private Builder(String path, T data) {
            mPath = path;
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.disableHtmlEscaping();
            Gson gson = gsonBuilder.create();
            mJson = data == null ? null : gson.toJson(data);
            mHeaders = new HashMap<>();
            mClient = ClientFactory.getCommonClient();
        }

        /**
         * The string is used verbatim as the JSON body.
         */
        private Builder(String path, String data) {
            mPath = path;
            mJson = data;
            mHeaders = new HashMap<>();
            mClient = ClientFactory.getCommonClient();
        }

        /**
         * The list is serialised as a JSON array; a null list gives "".
         */
        private Builder(String path, List<T> data) {
            mPath = path;
            Gson gson = new Gson();
            mJson = data == null ? "" : gson.toJson(data);
            mHeaders = new HashMap<>();
            mClient = ClientFactory.getCommonClient();
        }

        private Builder(String path, File file) {
            mPath = path;
            mHeaders = new HashMap<>();
            mClient = ClientFactory.getCommonClient();
            mFile = file;
        }

        /**
         * params may be null here; postFilePar checks for that before iterating.
         */
        private Builder(String path, Map<String, Object>  params, File file) {
            mPath = path;
            mParams = params;
            mHeaders = new HashMap<>();
            mClient = ClientFactory.getCommonClient();
            mFile = file;
        }

        /**
         * Takes the list first, which keeps it a separate overload from Builder(String, List<T>).
         * Swapping the arguments selects list JSON instead of a file upload.
         */
        private Builder(List<File> files, String path) {
            mPath = path;
            mHeaders = new HashMap<>();
            mClient = ClientFactory.getCommonClient();
            mFiles = files;
        }

        /**
         * No path is set; the download client from ClientFactory replaces the common one.
         */
        private Builder(String url) {
            mHeaders = new HashMap<>();
            mClient = ClientFactory.getUploadFileClient();
            mDownloadUrl = url;
        }

        /**
         * Replaces the default map outright instead of merging; the given map is stored, not
         * copied.
         */
        public Builder headers(Map<String, String> headers) {//设置headers
            mHeaders = headers;
            return this;
        }


        public Builder client(IClient client) {//自定义client
            mClient = client;
            return this;
        }

        public Builder useCache(boolean useCache) {//是否使用缓存
            mUseCache = useCache;
            return this;
        }

        /**
         * Each call makes a new HttpUtil, and the header merge happens at that moment.
         */
        public HttpUtil build() {
            return new HttpUtil(this);
        }
    }

    /**
     * 创建一个新的Builder快捷入口
     */
    public static Builder newBuilder(String path, Map<String, Object> params) {
        return new Builder(path, params);
    }

    public static <T> Builder newBuilder(String path, T data) {
        // Java picks the most specific overload, so this one handles data whose static type is not
        // Map, String, List or File; Gson serialises it.
        return new Builder(path, data);
    }

    public static Builder newBuilder(String path, String data) {
        // A String lands here rather than in the generic overload, so JSON text is sent as is
        // instead of being Gson-quoted into a string literal.
        return new Builder(path, data);
    }

    public static <T> Builder newBuilder(String path, List<T> data) {
        // Used for list bodies sent by postListJson, putListJson, patchListJson and
        // deleteListJson.
        return new Builder(path, data);
    }

    public static Builder newBuilder(String path, Map<String, Object> params, File file) {
        return new Builder(path, params, file);
    }

    public static Builder newBuilder(String path, File file) {
        return new Builder(path, file);
    }

    public static Builder newBuilder(List<File> files, String path) {
        return new Builder(files, path);
    }

    //只传url的
    public static Builder newBuilder(String url) {
        // The only entry point that sets mDownloadUrl for downloadFile.
        return new Builder(url);
    }

    public static Builder newBuilder(HttpUtil source) {
        // Copies the path, params, client and cache flag, and shares the same header map object.
        // That map may already hold merged extra headers and a Content-Type. JSON text, files and
        // the download URL are not carried over.
        Builder builder = newBuilder(source.mPath, source.mParams);
        builder.mHeaders = source.mHeaders;
        builder.mClient = source.mClient;
        builder.mUseCache = source.mUseCache;
        return builder;
    }
}
