/*
 * Immutable request parameter. value holds text, a File or an InputStream; filename is set only by
 * the three-argument constructor.
 */
package com.app.baseframework.net.bean;

/**
 * 请求参数:键值对,文件参数另带文件名.
 */
public class NameValuePair {

    private String key;

    /**
     * UrlNetStack uploads File and InputStream values and sends other values as their string form.
     */
    private Object value;

    /**
     * Null unless the three-argument constructor was used.
     */
    private String filename;

    public NameValuePair(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public NameValuePair(String key, Object value, String filename) {
        this(key, value);
        this.filename = filename;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }

    public String getFilename() {
        return filename;
    }
}
