/*
 * Handles the "openOutWeb" call from a page. It parses the JSON data and starts the web screen
 * class set in WebEvent, or WebNewActivity when none is set. The url goes in as an extra, and so
 * does the title when it is not blank. It always returns "unsent".
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.content.Intent;
import android.webkit.URLUtil;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.WebEvent;
import com.app.baseframework.web.WebNewActivity;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONObject;

/**
 * Opens an outside http(s) page in a new web screen of the app: {"url":..., "title":...}.
 */
public class JSIOpenOutWeb extends AbsJSInterceptor {
    @Override
    public String doAction(Context context, String callbackId, String type, String data, SmgNativeToXCallback callback) {
        try {
            JSONObject json = new JSONObject(data);
            String url = json.optString("url");
            // Only http and https urls are opened; anything else, including a missing url
            // (optString gives ""), does nothing.
            if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                Intent intent = new Intent(context, WebEvent.getInstance().getWebClass() == null
                        ? WebNewActivity.class : WebEvent.getInstance().getWebClass());
                intent.putExtra("url", url);
                if (StringUtil.isNotBlank(json.optString("title"))) {
                    intent.putExtra("title", json.optString("title"));
                }
                context.startActivity(intent);
            }
        } catch (Exception e) {
            // Any exception, from parsing or from startActivity, is only logged, and the page
            // still gets "unsent".
            e.printStackTrace();
        }
        return "unsent";
    }

    @Override
    protected String returnType() {
        return "openOutWeb";
    }
}
