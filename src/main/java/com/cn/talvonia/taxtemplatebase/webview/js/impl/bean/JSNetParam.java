/*
 * Serializable holder for one request parameter from the page; type defaults to NET_TYPE_PARAM
 * ("0"), and NET_TYPE_FILE ("1") is the other declared value.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl.bean;

import java.io.Serializable;

public class JSNetParam implements Serializable {
    public static final String NET_TYPE_PARAM = "0";
    public static final String NET_TYPE_FILE = "1";
    public String key;
    public String name;
    public String value;
    public String type = NET_TYPE_PARAM;

}
