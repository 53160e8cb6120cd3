/*
 * Handles the "nativeRouter" call from a page. It reads "url" from the JSON data and, if it is not
 * blank, opens it through SMGRouterBox as an SMGJSRouter path, passing getNoRssult() as the result
 * argument. It always returns "unsent" and does not use the callback.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox;

import org.json.JSONObject;

/**
 * Opens an smg route from the page: {"url":"smg...://..."} goes to SMGRouterBox as an SMGJSRouter path.
 */
public class JSINativeRouter extends AbsJSInterceptor {
    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        String url = "";
        try {
            url = new JSONObject(data).optString("url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (StringUtil.isNotBlank(url)) {
            SMGRouterBox.Companion.getInstance().onAction(context, SMGRouterBox.Companion.getSMGJSRouter(), url, SMGRouterBox.Companion.getNoRssult());
        }
        return "unsent";
    }

    @Override
    protected String returnType() {
        return "nativeRouter";
    }
}
