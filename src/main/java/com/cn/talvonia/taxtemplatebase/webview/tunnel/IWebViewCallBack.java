/*
 * Contract for pushing a named function call, its data and a callback ID from native code into a
 * page, optionally with an error.
 */
package com.cn.talvonia.taxtemplatebase.webview.tunnel;

import com.app.baseframework.web.bean.JsErrorBean;

/**
 * webview async callback. Entry.
 *
 */
public interface IWebViewCallBack {

    void sendToWebView(String funcName, String functionData, String callBackId);

    void sendToWebView(String funcName, String functionData, String callBackId, JsErrorBean errorBean);
}
