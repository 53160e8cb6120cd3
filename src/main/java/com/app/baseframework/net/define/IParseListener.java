package com.app.baseframework.net.define;

/**
 * 自定义的返回消息解析,解析后的结果作为NetResponse的结果.
 */
public interface IParseListener {

    /**
     * Receives the response body as text and returns any object.
     */
    Object parseData(String data);
}
