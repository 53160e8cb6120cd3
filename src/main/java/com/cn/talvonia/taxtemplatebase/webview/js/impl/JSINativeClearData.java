/*
 * Clears every value held by PreferencesJSUtil when the page asks, ignoring the payload, and
 * returns an empty string.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.webview.js.PreferencesJSUtil;

/**
 * 清除缓存
 */
public class JSINativeClearData extends AbsJSInterceptor {
    @Override
    public String doAction(Context context, String url, String callbackMethod,
                           String jsondata, SmgNativeToXCallback smgNativeToXCallback) {

        PreferencesJSUtil.clearAll();
        return "";
    }

    @Override
    protected String returnType() {
        return "nativeClearCache";
    }
}
