/*
 * Turns an Apache HttpResponse into a NetResponse. build reads the status code, treats 200 and 204
 * as success, and throws NetException for 400, 401, 404, 500 and any failure while reading or
 * parsing. Every other code returns status false with no result. On 200 the body is read as text
 * and converted, in this order of preference, by a parse listener, as raw text, through
 * DefaultParser, or by Gson into the given class.
 */
package com.app.baseframework.net;

import com.app.baseframework.net.bean.DefaultParser;
import com.app.baseframework.net.bean.IHttpBaseParser;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.IParseListener;
import com.app.baseframework.util.JsonUtil;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.util.EntityUtils;

public class NetResponse<T> {
    /**
     * Used as the fallback charset when reading a 200 response body.
     */
    public static final String DEFAULT_CODED_FORMAT = "utf-8";
    /**
     * 请求的HTTP状态码.
     */
    public int statusCode;

    /**
     * 当请求成功完成时,值为{@code true}; 请求出现网络或其它问题,值为{@code false}.
     */
    public boolean status;

    /**
     * 结果数据
     */
    private Object result;


    /**
     * 此方法用于根据返回的HTTPResponse对象,进行消息的解析.
     *
     * @param response      HTTPResponse对象
     * @param clazz         用于封装返回的对象类
     * @param parseListener 返回消息的解析监听器
     * @return
     */
    public static NetResponse build(HttpResponse response, Class clazz, IParseListener parseListener) throws
            NetException {
        NetResponse netResponse = new NetResponse();
        // A null response throws before any status is read, so the error code is "0", the unset
        // int default.
        if (response == null) {
            throw new NetException("Timeout or Failed to connect to server,please check and re-try", netResponse
                    .statusCode + "");
        }

        netResponse.statusCode = response.getStatusLine().getStatusCode();
        netResponse.status = false;

        try {
            switch (netResponse.statusCode) {
                case HttpStatus.SC_OK:
                    netResponse.status = true;
                    // The body is read only for 200, with UTF-8 used when the entity names no
                    // charset.
                    String content = EntityUtils.toString(response.getEntity(), DEFAULT_CODED_FORMAT);
                    if (parseListener != null) {
                        netResponse.result = parseListener.parseData(content);
                    } else {
                        if (clazz == null) {
                            netResponse.result = content;
                        } else if (clazz == DefaultParser.class) {
                            // DefaultParser is parsed first, and the result is its iParser()
                            // value, not the parser object.
                            IHttpBaseParser defaultParser = (IHttpBaseParser) JsonUtil.getClazzByGson(content, DefaultParser.class);
                            netResponse.result = defaultParser.iParser();
                        } else {
                            netResponse.result = JsonUtil.getClazzByGson(content, clazz);
                        }
                    }
                    break;
                case HttpStatus.SC_NO_CONTENT:
                    // 204 counts as success and leaves the result null.
                    netResponse.status = true;
                    break;
                case HttpStatus.SC_BAD_REQUEST:
                    throw new NetException("Request Error", netResponse.statusCode + "");
                case HttpStatus.SC_UNAUTHORIZED:
                    throw new NetException("Unauthorized", netResponse.statusCode + "");
                case HttpStatus.SC_NOT_FOUND:
                    throw new NetException("Server Not Found", netResponse.statusCode + "");
                case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                    throw new NetException("Internal Server Error", netResponse.statusCode + "");
                // Other codes, such as 403 or 302, return normally with status false and no
                // result, so this case shows up only through status.
                default:
                    break;
            }
        } catch (NetException netException) {
            throw netException;
        } catch (Exception e) {
            // Read, parse or cast failures become a NetException with code "A9003" and the
            // original message; the original exception is not passed on.
            throw new NetException(e.getMessage(), "A9003");
        }
        return netResponse;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
