/*
 * Adds no members, so JSON building and request parameters share one key-value type.
 */
package com.app.baseframework.bean;

/**
 * 键值对,用于拼装返回给页面的JSON(见JsonUtil.getJsonStringByList).与请求参数的键值对同为一类.
 */
public class NameValuePair extends com.app.baseframework.net.bean.NameValuePair {

    public NameValuePair(String key, Object value) {
        super(key, value);
    }
}
