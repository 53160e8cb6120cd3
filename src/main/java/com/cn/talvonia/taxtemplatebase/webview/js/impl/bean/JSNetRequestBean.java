/*
 * Serializable holder for a network request described by the web page: target URL, content type,
 * request type and tag, header pairs, parameter list and raw body.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl.bean;

import com.app.baseframework.net.bean.NameValuePair;

import java.io.Serializable;
import java.util.List;

public class JSNetRequestBean implements Serializable {
    public String url;
    public String contenttype;
    public String type;
    public String tag;
    public List<NameValuePair> headparams;
    public List<JSNetParam> params;
    public String body;

}
