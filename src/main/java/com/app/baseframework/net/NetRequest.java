/*
 * Describes one HTTP call and starts it. Callers fill a NetRequest either through setters after
 * obtain() or through the nested Builder, then call a doRequest method, which passes the object
 * itself to NetConnection for async, sync or file execution. Query, header and file parameters are
 * kept in lists of NameValuePair that are created when first needed. getFullUrl joins the base and
 * method paths, then for Get requests either fills {key} placeholders (REST mode) or appends an
 * encoded query string. Encrypting a single String parameter uses the key from setEncrypt, so
 * setEncrypt has to be called before any add...Param call with encrypt set to true.
 */
package com.app.baseframework.net;

import android.content.Context;
import android.net.Uri;

import com.app.baseframework.net.bean.DefaultParser;
import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.net.define.IFileNetResultListener;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.net.define.IParseListener;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.crypt.AESCrypt;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fields are plain and unsynchronized, and the doRequest methods pass this same instance to
 * NetConnection rather than a copy.
 */
public class NetRequest {
    /**
     * Used only by castToString, so it affects Date values in an encoded query string but not REST
     * placeholders, which use toString.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * URL的分隔符
     */
    public static final String NET_URL_SPLIT = "/";
    /**
     * 请求标识,用于区分不同的请求.
     */
    private String tag;
    /**
     * 请求的基础路径
     */
    private String baseUrl;
    /**
     * 请求的方法(模块名)名
     */
    private String methodUrl;
    /**
     * 请求的参数队列,用于设置URL后面的参数.
     */
    private List<NameValuePair> queryParams;
    /**
     * 用于添加文件的参数
     */
    private List<NameValuePair> fileParams;
    /**
     * 用于添加Header部分的参数
     */
    private List<NameValuePair> headerParams;
    /**
     * 发送的默认消息
     */
    private Object body = null;
    /**
     * 返回时的结果解析类
     */
    private Class clazz;
    /**
     * 返回时的解析监听器
     */
    private IParseListener parseListener;
    /**
     * 消息的发送与解析格式
     */
    private ContentType contentType;
    /**
     * 结果返回时的监听器,以此来实现回调
     */
    private INetResultListener resultListener;
    /**
     * URL路径中是否支持REST风格
     */
    private boolean isRestFull;
    /**
     * 是否是HTTPs请求.
     */
    private boolean isHttps;
    /**
     * 请求方法,指明是Post还是Get.
     */
    private RequestMethod requestMethod = RequestMethod.Get;
    /**
     * 加密密钥
     */
    private String encryptKey;
    /**
     * 加密Key的大小
     */
    private int encryptSize;
    /**
     * 请求的Body部分，是否加密
     */
    private boolean isEncryptBody;
    /**
     * 是否是长连接
     */
    private boolean isLongConnection;
    /**
     * 请求超时时间,默认为0.
     */
    private int timeout;

    /**
     * Private, so instances come only from obtain() or Builder.build(). It sets the defaults:
     * plain HTTP, no REST placeholders, empty method path, DefaultParser, timeout 0 and Json, plus
     * Get from the field initializer.
     */
    private NetRequest() {
        setHttps(false);
        setRestFull(false);
        setLongConnection(false);
        methodUrl = "";
        isEncryptBody = false;
        setClazz(DefaultParser.class);
        setTimeout(0);
        contentType = ContentType.Json;
    }

    /**
     * The defaults are applied first and then every Builder field is copied over them, including
     * unset ones. An unset parser or format therefore ends up null rather than DefaultParser or
     * Json; the Builder's method starts as Get.
     */
    private NetRequest(Builder builder) {
        setHttps(false);
        setRestFull(false);
        setLongConnection(false);
        methodUrl = "";
        isEncryptBody = false;
        setClazz(DefaultParser.class);
        setTimeout(0);
        contentType = ContentType.Json;

        // The parameter lists are taken by reference, so this request and the Builder share them,
        // and query() or header() calls made on the Builder after build() also change this
        // request.
        this.tag = builder.tag;
        this.baseUrl = builder.baseUrl;
        this.headerParams = builder.headerParams;
        this.queryParams = builder.queryParams;
        this.body = builder.body;
        this.clazz = builder.clazz;
        this.contentType = builder.contentType;
        this.methodUrl = builder.methodUrl;
        this.requestMethod = builder.requestMethod;
        this.resultListener = builder.resultListener;
    }

    /**
     * 实例化一个请求类.
     *
     * @return
     */
    public static NetRequest obtain() {
        // Each call returns a new instance; nothing is pooled or reused.
        return new NetRequest();
    }

    public void setRequestMethod(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }

    /**
     * 设置URL的查询参数.
     *
     * @param queryParams
     */
    public void setQueryParams(List<NameValuePair> queryParams) {
        // A null list throws rather than clearing the stored parameters.
        if (queryParams == null) {
            throw new UnsupportedOperationException("查询参数列表不能为NULL");
        }
        // With nothing stored yet, the caller's list is kept by reference without key checks, so
        // later addQueryParam calls append into the caller's own list, and duplicate keys inside
        // it are kept.
        if (this.queryParams == null) {
            this.queryParams = queryParams;
        } else {
            // Otherwise pairs are merged one by one, and a key already stored, compared ignoring
            // case, keeps its old value: stored [Id=1] plus [id=2, name=x] gives [Id=1, name=x]. A
            // blank key throws partway through, after earlier pairs were already added.
            for (NameValuePair pair : queryParams) {
                if (StringUtil.isBlank(pair.getKey())) {
                    throw new UnsupportedOperationException("查询参数Key值不能为空");
                }
                boolean exists = false;
                for (NameValuePair existing : this.queryParams) {
                    if (pair.getKey().equalsIgnoreCase(existing.getKey())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    this.queryParams.add(pair);
                }
            }
        }
    }

    /**
     * Same adopt-or-merge rules as setQueryParams, applied to the header list.
     */
    public void setHeaderParams(List<NameValuePair> headerParams) {
        if (headerParams == null) {
            throw new UnsupportedOperationException("查询参数列表不能为NULL");
        }
        if (this.headerParams == null) {
            this.headerParams = headerParams;
        } else {
            for (NameValuePair pair : headerParams) {
                if (StringUtil.isBlank(pair.getKey())) {
                    throw new UnsupportedOperationException("查询参数Key值不能为空");
                }
                boolean exists = false;
                for (NameValuePair existing : this.headerParams) {
                    if (pair.getKey().equalsIgnoreCase(existing.getKey())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    this.headerParams.add(pair);
                }
            }
        }
    }

    /**
     * Same adopt-or-merge rules as setQueryParams; merged pairs are added exactly as given.
     */
    public void setFileParams(List<NameValuePair> fileParams) {
        if (fileParams == null) {
            throw new UnsupportedOperationException("流文件参数列表不能为NULL");
        }
        if (this.fileParams == null) {
            this.fileParams = fileParams;
        } else {
            for (NameValuePair pair : fileParams) {
                if (StringUtil.isBlank(pair.getKey())) {
                    throw new UnsupportedOperationException("查询参数Key值不能为空");
                }
                boolean exists = false;
                for (NameValuePair existing : this.fileParams) {
                    if (pair.getKey().equalsIgnoreCase(existing.getKey())) {
                        exists = true;
                        break;
                    }
                }
                if (!exists) {
                    this.fileParams.add(pair);
                }
            }
        }
    }

    /**
     * 设置请求的基础路径.
     *
     * @param baseUrl
     */
    public void setBaseUrl(String baseUrl) {
        // Only this setter rejects a blank URL; the Builder's url() and doFileRequestAsyn assign
        // the field directly.
        if (StringUtil.isBlank(baseUrl)) {
            throw new UnsupportedOperationException("基础地址不能为空");
        }
        this.baseUrl = baseUrl;
    }

    /**
     * 设置请求的方法路径.
     *
     * @param methodUrl
     */
    public void setMethodUrl(String methodUrl) {
        // There is no check here, and a blank method path makes getFullUrl use the base URL alone.
        this.methodUrl = methodUrl;
    }

    /**
     * 请求结果监听器.获取到结果及异常后会调用此监听器.
     *
     * @param listener
     */
    public void setINetResultListener(INetResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * 获取请求结果监听器
     *
     * @return
     */
    public INetResultListener getINetResultListener() {
        return resultListener;
    }

    public IParseListener getParseListener() {
        return parseListener;
    }

    /**
     * In NetResponse.build, a non-null parse listener is used instead of the parser class.
     */
    public void setParseListener(IParseListener parseListener) {
        this.parseListener = parseListener;
    }

    /**
     * 添加Header参数.
     *
     * @param key
     * @param value
     */
    public void addHeaderParam(String key, Object value) {
        // Appends without looking for an existing key, so adding the same header twice keeps both
        // pairs, unlike the merge in setHeaderParams.
        if (StringUtil.isBlank(key)) {
            throw new UnsupportedOperationException("参数Key值不能为空");
        }
        if (this.headerParams == null) {
            this.headerParams = new ArrayList<NameValuePair>();
        }
        this.headerParams.add(new NameValuePair(key, value));
    }

    public void addHeaderParam(String key, Object value, boolean encrypt) {
        // Only String values are encrypted when encrypt is true, with the key last given to
        // setEncrypt; other values pass through unchanged. If encryption throws (e.g. no key set),
        // this throws and nothing is added, so the plain value is never sent.
        if (encrypt && value instanceof String) {
            try {
                value = AESCrypt.getInstance().encrypt(encryptKey, (String) value);
            } catch (Exception e) {
                throw new UnsupportedOperationException("参数加密失败", e);
            }
        }
        addHeaderParam(key, value);
    }

    /**
     * 添加URL的查询参数.
     *
     * @param key
     * @param value
     */
    public void addQueryParam(String key, Object value) {
        // Appends like addHeaderParam, so a repeated key appears twice in the query string: a=1
        // added twice gives "?a=1&a=1".
        if (StringUtil.isBlank(key)) {
            throw new UnsupportedOperationException("参数Key值不能为空");
        }
        if (this.queryParams == null) {
            this.queryParams = new ArrayList<NameValuePair>();
        }
        this.queryParams.add(new NameValuePair(key, value));
    }

    public void addQueryParam(String key, Object value, boolean encrypt) {
        // Same as the header variant: with encrypt, String values are encrypted with encryptKey,
        // and a failure throws and adds nothing.
        if (encrypt && value instanceof String) {
            try {
                value = AESCrypt.getInstance().encrypt(encryptKey, (String) value);
            } catch (Exception e) {
                throw new UnsupportedOperationException("参数加密失败", e);
            }
        }
        addQueryParam(key, value);
    }

    /**
     * 添加文件到消息中.文件类型为"default",见{@see #addFileParam(String key, Object value, String fileType)}.
     *
     * @param key
     * @param value
     */
    public void addFileParam(String key, Object value) {
        addFileParam(key, value, "default");
    }

    /**
     * 添加文件到消息中.
     *
     * @param key
     * @param value
     * @param fileType 文件类型.
     */
    public void addFileParam(String key, Object value, String fileType) {
        // The file type is stored as the pair's third value, and keys may repeat, as with the
        // other add methods.
        if (StringUtil.isBlank(key)) {
            throw new UnsupportedOperationException("参数Key值不能为空");
        }
        if (this.fileParams == null) {
            this.fileParams = new ArrayList<NameValuePair>();
        }
        this.fileParams.add(new NameValuePair(key, value, fileType));
    }

    /**
     * 设置网络请求的消息格式及解析格式.
     *
     * @param contentType
     */
    public void setContentType(ContentType contentType) {
        // There is no null check; a null format is stored and returned by getContextType.
        this.contentType = contentType;
    }

    /**
     * 获取请求的方法
     *
     * @return
     */
    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    /**
     * 获取URL的查询参数队列.
     *
     * @return
     */
    public List<NameValuePair> getQueryParams() {
        // Returns the stored list itself, so changes to it change this request. It is null if no
        // query parameter was ever set or added.
        return queryParams;
    }

    /**
     * 获取文件参数队列.
     *
     * @return
     */
    public List<NameValuePair> getFileParams() {
        // Returns the live list or null, as getQueryParams does.
        return fileParams;
    }

    /**
     * 获取Header参数
     *
     * @return
     */
    public List<NameValuePair> getHeaderParams() {
        // Returns the live list or null, as getQueryParams does.
        return headerParams;
    }

    /**
     * 获取请求的基础路径
     *
     * @return
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * 获取请求的方法路径
     *
     * @return
     */
    public String getMethodUrl() {
        return methodUrl;
    }

    public boolean isHttps() {
        return isHttps;
    }

    public void setHttps(boolean isHttps) {
        this.isHttps = isHttps;
    }

    /**
     * 获取请求标识
     *
     * @return
     */
    public String getTag() {
        return tag;
    }

    /**
     * 设置请求标识
     *
     * @param tag
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Query parameters are added only for Get requests that have a query list; for any other
     * method, or with no list, fullUrl comes back unchanged.
     */
    public String getFullMethodUrl(String fullUrl) {
        StringBuilder builder = new StringBuilder(fullUrl);
        if (this.queryParams != null && requestMethod.equals(RequestMethod.Get)) {
            // REST mode replaces each "{key}" with the value's toString, without URL encoding and
            // with a case-sensitive match. Pairs with a null value or no matching placeholder add
            // nothing, and placeholders left unmatched stay as literal text. Example:
            // "static/expert/{listName}.conf" with listName=a gives "static/expert/a.conf".
            if (isRestFull) {
                String temp = builder.toString();
                for (NameValuePair pair : queryParams) {
                    if (pair.getValue() != null) {
                        temp = temp.replace("{" + pair.getKey() + "}", pair.getValue().toString());
                    }
                }
                return temp;
            } else {
                // Null values are skipped, and keys and values are URL encoded.
                // For example, a=1, b=null, c=x&y gives "?a=1&c=x%26y".
                StringBuilder temp = new StringBuilder();
                for (NameValuePair pair : this.queryParams) {
                    if (pair.getValue() != null) {
                        temp.append(Uri.encode(pair.getKey())).append("=");
                        temp.append(Uri.encode(castToString(pair.getValue()))).append("&");
                    }
                }
                // Only the final '&' is removed. When every value was null the text is empty and
                // no bare "?" is appended.
                if (temp.length() > 0) {
                    if (temp.charAt(temp.length() - 1) == '&') {
                        temp.deleteCharAt(temp.length() - 1);
                    }
                    builder.append("?").append(temp);
                }
            }
        }
        return builder.toString();
    }

    public String getFullUrl() {
        StringBuilder stringBuilder = new StringBuilder("");
        if (!StringUtil.isBlank(this.getBaseUrl())) {
            stringBuilder.append(this.getBaseUrl());
            if (!StringUtil.isBlank(this.getMethodUrl())) {
                if (stringBuilder.toString().endsWith(NET_URL_SPLIT)) {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                if (this.getMethodUrl().startsWith(NET_URL_SPLIT)) {
                    stringBuilder.append(this.getMethodUrl());
                } else {
                    stringBuilder.append(NET_URL_SPLIT).append(this.getMethodUrl());
                }
            }
        }
        // Escaping runs after the query string is built, where query parameters were already
        // encoded, so it affects the URL paths and REST values. A space becomes "%20", and a double
        // quote becomes "%26quot%3b", which decodes to the text &quot;.
        String fullUrl = getFullMethodUrl(stringBuilder.toString()).replace(" ", "%20");
        fullUrl = fullUrl.replace("\"", "%26quot%3b");
        return fullUrl;
    }

    //将输入的参数转成String
    private String castToString(Object obj) {
        // A null becomes "", though getFullMethodUrl already skips null values before calling
        // this.
        if (obj == null) {
            return "";
        }
        if (obj instanceof Date) {
            // A new formatter is made on every call, using the default time zone and the Chinese
            // locale. Types other than Date use toString, so an Integer 5 becomes "5".
            SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.CHINA);
            return format.format(obj);
        } else {
            return obj.toString();
        }
    }

    /**
     * 发送异步请求到服务端.通过监听器{@see INetResultListener}将结果返回.
     */
    public NetCall doRequestAsynWithResult() {
        // Passes a null Context and returns the NetCall that NetConnection.executeAsync gives
        // back.
        return doRequestAsynWithResult(null);
    }

    /**
     * 发送异步请求到服务端.通过监听器{@see INetResultListener}将结果返回.
     */
    public void doRequestAsyn() {
        doRequestAsyn(null);
    }

    /**
     * 发送异步请求到服务端.通过监听器{@see INetResultListener}将结果返回.
     *
     * @param context 上下文
     */
    public void doRequestAsyn(Context context) {
        // The NetCall returned by executeAsync is dropped, so the caller gets no handle on this
        // call.
        NetConnection.obtain().executeAsync(context, this);
    }

    public void doRequestAsyn(Context context, String account) {
        // Same as doRequestAsyn(Context), but the connection is obtained with the given account
        // string.
        NetConnection.obtain(account).executeAsync(context, this);
    }

    public NetCall doRequestAsynWithResult(Context context) {
        return NetConnection.obtain().executeAsync(context, this);
    }

    /**
     * 以同步的方式发送请求到服务端.
     *
     * @return 返回结果
     * @throws Exception 当网络连接异常,或出现解析错误时.
     */
    public NetResponse doRequestSync() throws Exception {
        return doRequestSync(null);
    }

    /**
     * 以同步的方式发送请求到服务端.
     *
     * @return 返回结果
     * @throws Exception 当网络连接异常,或出现解析错误时.
     */
    public NetResponse doRequestSync(Context context) throws Exception {
        // Returns executeSync's result directly, and its exceptions reach the caller unchanged.
        return NetConnection.obtain().executeSync(context, this);
    }

    /**
     * 异步下载文件.通过此方法,可以下载相关文件.
     */
    public void doFileRequestAsyn(String url, IFileNetResultListener fileNetResultListener) {
        // Overwrites baseUrl without the blank check in setBaseUrl and forces Get. methodUrl and
        // any query parameters stay on the request.
        this.baseUrl = url;
        this.requestMethod = RequestMethod.Get;
        NetConnection.obtain().executeFileAsync(this, fileNetResultListener);
    }

    public Class getClazz() {
        return clazz;
    }

    /**
     * NetResponse.build returns the raw response text for a null class. For DefaultParser it
     * returns iParser()'s result, and it parses JSON with Gson into any other class.
     */
    public void setClazz(Class clazz) {
        this.clazz = clazz;
    }

    public boolean isRestFull() {
        return isRestFull;
    }

    /**
     * 设置请求的方法支持REST风格的URL,如: static/expert/{listName}.conf <br>
     * 可以设置添加的参数直接添加在URL中,不需要通过在URL后面接参数进行设置.但前提是,需要在URL中存在对应的标识符.<br>
     * 使用{@see #addQueryParam(String key, Object value)}等方法做参数的添加.<br>
     * isRestFull为{@code true}支持REST风格,为{@code false}不支持REST风格.<br>
     * 默认为{@code false}.
     *
     * @param isRestFull
     */
    public void setRestFull(boolean isRestFull) {
        this.isRestFull = isRestFull;
    }

    public int getEncryptSize() {
        return encryptSize;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    /**
     * 设置加密的Key和Key Size.
     *
     * @param encryptSize
     * @param encryptKey
     */
    public void setEncrypt(int encryptSize, String encryptKey) {
        // encryptSize is only stored and returned by getEncryptSize. encryptKey is what the
        // add...Param overloads pass to AESCrypt when encrypt is true.
        this.encryptSize = encryptSize;
        this.encryptKey = encryptKey;
    }

    /**
     * 设置加密密钥
     *
     * @param encryptKey
     */
    public void setEncrypt(String encryptKey) {
        // Fixes the size at 128; the two-argument form is needed for any other size.
        setEncrypt(128, encryptKey);
    }

    /**
     * 判断主体内容是否加密
     *
     * @return
     */
    public boolean isEncryptBody() {
        return isEncryptBody;
    }

    /**
     * 设置是否对body加密.
     *
     * @param encryptBody
     */
    public void setEncryptBody(boolean encryptBody) {
        // Only stored here; no method in this class encrypts the body.
        isEncryptBody = encryptBody;
    }

    /**
     * 返回请求主体信息.
     *
     * @return
     */
    public Object getBody() {
        return body;
    }

    /**
     * 设置请求主体信息.
     *
     * @param body
     */
    public void setBody(Object body) {
        this.body = body;
    }

    public boolean isLongConnection() {
        return isLongConnection;
    }

    /**
     * 设置请求为长连接.
     *
     * @param longConnection
     */
    public void setLongConnection(boolean longConnection) {
        isLongConnection = longConnection;
    }

    public int getTimeout() {
        return timeout;
    }

    /**
     * 设置请求的超时时间,默认为0.
     *
     * @param timeout 超时时间
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /**
     * 获取消息的格式及返回的数据格式.
     *
     * @return
     */
    public ContentType getContextType() {
        // Returns the format from setContentType or the Builder's encode(), or Json by default.
        return contentType;
    }

    /**
     * Builder模式构建.简化对象的属性的添加.
     */
    public static class Builder {
        /**
         * The Builder covers only these fields. HTTPS, REST mode, file parameters, encryption,
         * timeout, long connection and parse listener keep their constructor defaults and are set
         * on the built request instead.
         */
        private String tag;
        private String baseUrl;
        private String methodUrl;
        private List<NameValuePair> queryParams;
        private List<NameValuePair> headerParams;
        private Object body = null;
        private Class clazz;
        private ContentType contentType;
        private INetResultListener resultListener;
        private RequestMethod requestMethod = RequestMethod.Get;

        public Builder() {
        }

        /**
         * 设置消息的URL..
         *
         * @param url
         * @return
         */
        public Builder url(String url) {
            this.baseUrl = url;
            return this;
        }

        /**
         * 设置消息请求的方法.
         *
         * @param requestMethod {@see RequestMethod#Get,RequestMethod#Post,RequestMethod#Delete,RequestMethod#Put}
         * @return
         */
        public Builder requestMethod(RequestMethod requestMethod) {
            this.requestMethod = requestMethod;
            return this;
        }

        /**
         * 设置URL的查询参数.
         *
         * @param key   关键字
         * @param value 值,
         * @return
         */
        public Builder query(String key, Object value) {
            // Appends like addQueryParam, with no merging of repeated keys.
            if (StringUtil.isBlank(key)) {
                throw new UnsupportedOperationException("参数Key值不能为空");
            }
            if (this.queryParams == null) {
                this.queryParams = new ArrayList<NameValuePair>();
            }
            this.queryParams.add(new NameValuePair(key, value));
            return this;
        }

        /**
         * 为信息请求添加Header参数.
         *
         * @param key
         * @param value
         * @return
         */
        public Builder header(String key, Object value) {
            // Appends like addHeaderParam, so repeated keys are all kept.
            if (StringUtil.isBlank(key)) {
                throw new UnsupportedOperationException("参数Key值不能为空");
            }
            if (this.headerParams == null) {
                this.headerParams = new ArrayList<NameValuePair>();
            }
            this.headerParams.add(new NameValuePair(key, value));
            return this;
        }


        /**
         * 添加请求结果的监听器.
         *
         * @param resultListener
         * @return
         */
        public Builder resultListener(INetResultListener resultListener) {
            this.resultListener = resultListener;
            return this;
        }

        /**
         * 设置请求的方法路径
         *
         * @param method
         * @return
         */
        public Builder method(String method) {
            methodUrl = method;
            return this;
        }

        /**
         * 设置消息的标识.该标识用于区分消息的种类.
         *
         * @param tag
         * @return
         */
        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * 将返回的结果以一个类来封装.这样在解析输出结果符合对象格式的应用场合时,可直接以类方式封装返回结果.
         *
         * @param clazz
         * @return
         */
        public Builder parser(Class clazz) {
            this.clazz = clazz;
            return this;
        }

        /**
         * 将消息的主体以对象方式添加进来.
         *
         * @param clazzObject
         * @return
         */
        public Builder body(Object clazzObject) {
            this.body = clazzObject;
            return this;
        }

        /**
         * 添加消息的解析格式,解析消息的格式以及输出消息的格式.
         * @param contentType {@see ContentType#Json,ContentType#Multipart,ContentType#UrlEncode,ContentType#Xml}
         * @return
         */
        public Builder encode(ContentType contentType) {
            this.contentType = contentType;
            return this;
        }

        /**
         * 绑定参数,返回一个NetRequest的实体.
         *
         * @return
         */
        public NetRequest build() {
            // Can be called more than once, but every request built this way shares the same
            // parameter lists, so adding to one adds to all.
            return new NetRequest(this);
        }
    }
}
