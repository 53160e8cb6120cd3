/*
 * Sends one NetRequest with HttpURLConnection and wraps the answer as an apache BasicHttpResponse.
 * startRequest sets the timeouts, method and headers, calls writeBody for methods that carry a
 * body, then calls toHttpResponse. That method copies the status and headers and hands the body
 * stream to the entity unread. The body is multipart form-data when the request is Multipart or
 * has file params, and JSON otherwise.
 */
package com.app.baseframework.net.imp;

import com.app.baseframework.net.ContentType;
import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NameValuePair;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.INetRequestStack;
import com.app.baseframework.net.plug.RequestParamsUtil;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.crypt.AESCrypt;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.DataOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * HttpURLConnection实现的网络请求栈,结果以apache的HttpResponse返回,供NetResponse解析.
 */
public class UrlNetStack implements INetRequestStack {
    /**
     * 未设置超时时间(0)时使用的超时时间,与ApacheNetStack相同.
     */
    private static final int DEFAULT_TIMEOUT = 30000;

    private NetRequest mRequest;
    private String mUserAgent;

    public UrlNetStack(NetRequest request, String userAgent) {
        this.mRequest = request;
        this.mUserAgent = userAgent;
    }

    @Override
    public HttpResponse startRequest() throws NetException, Exception {
        // openConnection does not connect yet, so every setting below still reaches the request.
        HttpURLConnection conn = (HttpURLConnection) new URL(mRequest.getFullUrl()).openConnection();
        // A timeout of 0 or less falls back to 30000 ms, used for both connect and read.
        int timeout = mRequest.getTimeout() > 0 ? mRequest.getTimeout() : DEFAULT_TIMEOUT;
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        conn.setUseCaches(false);
        // The enum name is upper-cased, so Get becomes GET.
        conn.setRequestMethod(mRequest.getRequestMethod().name().toUpperCase());
        conn.setRequestProperty("User-Agent", mUserAgent);
        // keep-alive lets the connection be reused; close ends it after this exchange.
        conn.setRequestProperty("Connection", mRequest.isLongConnection() ? "keep-alive" : "close");
        if (mRequest.getHeaderParams() != null) {
            for (NameValuePair pair : mRequest.getHeaderParams()) {
                // Each header value is sent as its String.valueOf text; these run after User-Agent
                // and Connection, so a pair with the same key replaces those.
                conn.setRequestProperty(pair.getKey(), String.valueOf(pair.getValue()));
            }
        }
        RequestMethod method = mRequest.getRequestMethod();
        // Get and Delete send no body; every other method writes one.
        if (method != RequestMethod.Get && method != RequestMethod.Delete) {
            writeBody(conn);
        }
        return toHttpResponse(conn);
    }

    /**
     * Multipart(或带文件参数)时以form-data发送查询参数和文件;否则发送JSON:
     * 有body时为body的JSON(按需AES加密),没有时为查询参数组成的JSON对象.
     */
    private void writeBody(HttpURLConnection conn) throws Exception {
        // Must come before getOutputStream, which otherwise throws.
        conn.setDoOutput(true);
        // Any file params force multipart even when the content type is not Multipart; the
        // request's body object is not sent on this path.
        if (mRequest.getContextType() == ContentType.Multipart || mRequest.getFileParams() != null) {
            // A random UUID is used as the boundary, so it is unlikely to appear inside a part.
            String boundary = UUID.randomUUID().toString();
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            try {
                if (mRequest.getQueryParams() != null) {
                    for (NameValuePair pair : mRequest.getQueryParams()) {
                        RequestParamsUtil.writeStringParams(out, boundary, pair.getKey(), String.valueOf(pair.getValue()));
                    }
                }
                if (mRequest.getFileParams() != null) {
                    for (NameValuePair pair : mRequest.getFileParams()) {
                        // Only File and InputStream values are uploaded; other value types are
                        // skipped without error.
                        if (pair.getValue() instanceof File) {
                            RequestParamsUtil.writeFileParams(out, boundary, (File) pair.getValue(), pair.getFilename(), pair.getKey());
                        } else if (pair.getValue() instanceof InputStream) {
                            RequestParamsUtil.writeFileParams(out, boundary, (InputStream) pair.getValue(), pair.getFilename(), pair.getKey());
                        }
                    }
                }
                // Ends the form with the boundary between two PREFIXes and a LINE_END, closing the
                // multipart body after the last part.
                out.writeBytes(RequestParamsUtil.PREFIX + boundary + RequestParamsUtil.PREFIX + RequestParamsUtil.LINE_END);
                out.flush();
                out.close();
            } catch (Exception e) {
                // Closes the stream and the connection before rethrowing the original exception to
                // the caller.
                try {
                    out.close();
                } catch (Exception ignored) {
                }
                conn.disconnect();
                throw e;
            }
            // The multipart body is complete, so the JSON path is skipped.
            return;
        }
        conn.setRequestProperty("Content-Type", "application/json;charset=utf-8");
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        Object body = mRequest.getBody();
        if (body != null) {
            // A String body is sent as it is; any other object is serialized with Gson.
            String data = body instanceof String ? (String) body : JsonUtil.getJsonStringByGson(body);
            // Encrypts only when the request asks for it and has a non-blank key; the ciphertext
            // replaces the JSON text.
            if (mRequest.isEncryptBody() && !StringUtil.isBlank(mRequest.getEncryptKey())) {
                data = AESCrypt.getInstance().encrypt(mRequest.getEncryptKey(), data);
            }
            // UTF-8 bytes match the charset declared in Content-Type.
            out.write(data.getBytes("utf-8"));
        } else {
            // With no body, the query params are sent as one JSON object.
            RequestParamsUtil.writeJsonParams(out, mRequest.getQueryParams());
        }
        out.flush();
        out.close();
    }

    private HttpResponse toHttpResponse(HttpURLConnection conn) throws Exception {
        // Sends the request if it has not gone yet and waits for the status line.
        int code = conn.getResponseCode();
        BasicHttpResponse response = new BasicHttpResponse(
                new BasicStatusLine(HttpVersion.HTTP_1_1, code, conn.getResponseMessage()));
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            // HttpURLConnection files the status line under a null key; it is already in the
            // BasicStatusLine.
            if (header.getKey() == null) {
                continue;
            }
            // Each value of a repeated header becomes its own header.
            for (String value : header.getValue()) {
                response.addHeader(header.getKey(), value);
            }
        }
        BasicHttpEntity entity = new BasicHttpEntity();
        // For codes of 400 and above getInputStream throws, so the error stream is read instead;
        // it may be null, leaving the entity without content.
        InputStream content = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
        if (content != null) {
            entity.setContent(content);
        }
        // HttpURLConnection reports -1 when the length is unknown.
        entity.setContentLength(conn.getContentLength());
        if (conn.getContentType() != null) {
            entity.setContentType(conn.getContentType());
        }
        // The body stream stays open; whoever reads the entity consumes it.
        response.setEntity(entity);
        return response;
    }
}
