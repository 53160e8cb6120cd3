/*
 * Entry point for HTTP requests, holding a user agent per instance. Each execute method first
 * validates the request in preNetRequest, then builds a UrlNetStack from the request and the user
 * agent. executeAsync wraps that stack in DefaultNetResponseStack and a NetAsyncTask, and queues
 * it through NetQueue. executeSync runs the same stack on the calling thread. executeFileAsync
 * runs a FileDownloadAsyncTask on the thread pool. The cookie store, the HTTP context and the
 * debug flag are static, so every instance shares them.
 */
package com.app.baseframework.net;

import android.content.Context;

import com.app.baseframework.manager.ThreadPoolManager;
import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.net.define.IFileNetResultListener;
import com.app.baseframework.net.define.INetRequestStack;
import com.app.baseframework.net.imp.UrlNetStack;
import com.app.baseframework.net.thread.FileDownloadAsyncTask;
import com.app.baseframework.net.thread.NetAsyncTask;
import com.app.baseframework.util.LogUtil;
import com.app.baseframework.util.NetUtil;
import com.app.baseframework.util.StringUtil;

import org.apache.http.client.CookieStore;
import org.apache.http.client.protocol.ClientContext;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * 网络连接类
 */
public class NetConnection {

    private static final String DEFAULT_USERAGENT = "android";

    private String mUserAgent;

    /**
     * Static, so one cookie store is shared by every NetConnection; the static block registers it
     * in httpContext.
     */
    private static final CookieStore cookieStore = new BasicCookieStore();

    private static final HttpContext httpContext = new BasicHttpContext();

    /**
     * Once openDebugModel sets it, every instance logs requests; no method here sets it back to
     * false.
     */
    private static boolean isStartDebug = false;


    private NetConnection() {
        this(DEFAULT_USERAGENT);
    }

    private NetConnection(String userAgent) {
        mUserAgent = userAgent;
    }

    static {
        httpContext.setAttribute(ClientContext.COOKIE_STORE, cookieStore);
    }

    /**
     * 开启调试模式
     * 输出当前网络操作日志
     */
    public static void openDebugModel() {
        isStartDebug = true;
    }

    /**
     * 获取实例
     *
     * @return
     */
    public static NetConnection obtain() {
        return new NetConnection();
    }

    /**
     * @param userAgent 指定userAgent
     * @return
     */
    public static NetConnection obtain(String userAgent) {
        return new NetConnection(userAgent);
    }

    /**
     * @return 返回 UserAgent
     */
    private String getUserAgent() {
        // A null or blank agent, such as from obtain(""), falls back to "android".
        if (StringUtil.isBlank(mUserAgent)) {
            return DEFAULT_USERAGENT;
        }
        return mUserAgent;
    }

    /**
     * 开始请求（异步网络线程）
     *
     * @return
     */
    public NetCall executeAsync(Context context, NetRequest request) {

        // Validation failures throw here, before anything is queued.
        preNetRequest(context, request);

        // The request's target class and parse listener are passed on to shape the parsed
        // response.
        DefaultNetResponseStack stack = new DefaultNetResponseStack(createNetStack(request), request.getClazz(), request.getParseListener());

        NetAsyncTask asyncTask = new NetAsyncTask(stack,
                request.getINetResultListener(), request.getTag());
        // addQueue starts the task at once; the returned NetCall is the only handle for cancelling
        // it.
        return NetQueue.getInstance().addQueue(asyncTask);
    }

    /**
     * 在当前线程中获取网络数据
     *
     * @param request
     * @return
     * @throws Exception
     */
    public NetResponse executeSync(Context context, NetRequest request)
            throws Exception {
        preNetRequest(context, request);
        // Connectivity is checked twice: in preNetRequest with the given context, and again in
        // startRequest with the application context.
        return new DefaultNetResponseStack(createNetStack(request), request.getClazz(), request.getParseListener()).startRequest();
    }

    /**
     * 创建请求
     *
     * @param request 当前请求
     * @return
     */
    private INetRequestStack createNetStack(NetRequest request) {
        return new UrlNetStack(request, getUserAgent());
    }

    /**
     * 下载文件
     *
     * @param request
     */
    public void executeFileAsync(NetRequest request, IFileNetResultListener listener) {
        // A null context skips the connectivity check. No DefaultNetResponseStack is used here
        // either, so downloads get no network check from this class.
        preNetRequest(null, request);
        FileDownloadAsyncTask asyncTask = new FileDownloadAsyncTask(
                createNetStack(request), listener, request.getFullUrl());
        asyncTask.executeOnExecutor(
                ThreadPoolManager.getInstance().getThreadPool(false));
    }

    /**
     * 请求时的一些处理工作
     */
    private void preNetRequest(Context context, NetRequest request) {
        // The unchecked exception reaches the caller directly, on the caller's thread.
        if (request == null) {
            throw new UnsupportedOperationException("请求参数不能为NULL");
        }
        if (isStartDebug) {
            netLog(request);
        }
        if (context != null) {
            boolean isConnection = NetUtil.isNetworkAvailable(context);
            if (!isConnection) {
                throw new UnsupportedOperationException("当前网络不可用");
            }
        }
    }

    /**
     * 开启调试模式，打印当前日志
     *
     * @param request 当前请求
     */
    private void netLog(NetRequest request) {

        try {

            StringBuilder builder = new StringBuilder();
            // Always true when called from preNetRequest, which rejects a null request first.
            if (request != null) {
                builder.append("Request Method:[" + request.getRequestMethod().toString() + "] ");
                builder.append(" RequestUrl:[" + request.getFullUrl() + "]");
                //网络打印日志
                StringBuilder header = new StringBuilder();
                if (request.getHeaderParams() != null) {
                    for (NameValuePair param : request.getHeaderParams()) {
                        // A null parameter value throws here, and the outer catch drops the whole
                        // log line.
                        header.append(param.getKey() + ":" + param.getValue().toString() + "  ");
                    }
                }
                builder.append(" RequestHeader:[" + header.toString() + "]");

                StringBuilder body = new StringBuilder();
                if (request.getQueryParams() != null) {
                    for (NameValuePair param : request.getQueryParams()) {
                        body.append(param.getKey() + ":" + param.getValue().toString() + "   ");
                    }
                }
                builder.append(" RequestBody:[" + body.toString() + "]");
            }
            LogUtil.d(getClass().getName(), builder.toString());

        } catch (Exception e) {
            // Logging errors are printed and never stop the request.
            e.printStackTrace();
        }
    }

}
