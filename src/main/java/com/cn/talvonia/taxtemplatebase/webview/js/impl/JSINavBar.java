/*
 * For a "navBar" bridge call, starts a new instance of the calling context's own activity class
 * and passes the JSON "url" and optional "title" to it as bundle extras.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSINavBar extends AbsJSInterceptor {
    @Override
    public String doAction(Context context, String callbackId, String type, String source, SmgNativeToXCallback callback) {
        return openNavBar(context, source);
    }

    private String openNavBar(Context context, String source) {
        String url = "";
        String title = "";
        try {
            // A source that is not JSON or has no "url" throws here and returns "unsent" before
            // any activity starts; optString gives "" when "title" is absent.
            JSONObject json = new JSONObject(source);
            url = json.getString("url");
            title = json.optString("title");
        } catch (JSONException e) {
            e.printStackTrace();
            return "unsent";
        }
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        // An empty or absent title is stored as a single space, so the "title" extra is always
        // present and non-empty.
        mBundle.putString("title", StringUtil.isNotEmpty(title) ? title : " ");
        mBundle.putString("url", url);
        intent.putExtras(mBundle);
        intent.setClass(context, context.getClass());
        context.startActivity(intent);
        return "unsent";
    }

    @Override
    protected String returnType() {
        return "navBar";
    }
}
