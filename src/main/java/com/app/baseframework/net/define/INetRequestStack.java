package com.app.baseframework.net.define;

import com.app.baseframework.net.bean.NetException;

import org.apache.http.HttpResponse;

/**
 * 网络请求栈:发送一次请求并返回HTTP响应.
 */
public interface INetRequestStack {

    /**
     * UrlNetStack implements this. The returned entity still holds the unread body stream.
     */
    HttpResponse startRequest() throws NetException, Exception;
}
