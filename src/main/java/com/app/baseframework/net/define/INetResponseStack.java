package com.app.baseframework.net.define;

import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;

/**
 * 网络响应栈:发送请求并把结果解析成NetResponse.
 */
public interface INetResponseStack {

    /**
     * Unlike INetRequestStack, an implementation returns the parsed result, not the raw HTTP
     * response.
     */
    NetResponse startRequest() throws NetException, Exception;
}
