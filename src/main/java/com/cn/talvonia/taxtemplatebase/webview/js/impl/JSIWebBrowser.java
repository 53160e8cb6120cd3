/*
 * Opens a link from the web page in an external app through an ACTION_VIEW intent. Only http and
 * https URLs are launched; anything else is silently dropped, and "unsent" is always returned.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用外部浏览器打开链接
 */
public class JSIWebBrowser extends AbsJSInterceptor {


    @Override
    public String doAction(Context context, String key, String type, String _json, SmgNativeToXCallback smgNativeToXCallback) {
        return openBrowser(context, key, type, _json);
    }

    private String openBrowser(Context context, String key, String type, String _json) {
        String url = "";
        // The contains check is a plain substring test, so it passes for JSON whose value merely
        // contains "data"; getString still fails there and is caught.
        if(StringUtil.isNotBlank(_json) && _json.contains("data")){
            try {
                url = new JSONObject(_json).getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A parse failure leaves url as "", which matches neither scheme, so no intent is started.
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
        return "unsent";
    }

    @Override
    protected String returnType() {
        return "webBrowser";
    }

}
