/*
 * Answers a "nativeGetData" bridge call by reading one stored string: doAction hands the JSON
 * source to getData, which looks up the "data" field through PreferencesJSUtil and returns the
 * stored value directly as the call's result.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.webview.js.PreferencesJSUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JSINativeGetData extends AbsJSInterceptor {
    @Override
    public String doAction(Context context, String callbackId, String type, String source, SmgNativeToXCallback callback) {
        return getData(source);
    }

    private String getData(String source) {
        // Stays "error" when source is blank, when it lacks the substring "data", or when it fails
        // to parse; a missing "data" key throws JSONException and also leaves "error".
        String value = "error";
        String key;
        if (StringUtil.isNotBlank(source) && source.contains("data")) {
            try {
                JSONObject json = new JSONObject(source);
                key = json.getString("data");
                value = PreferencesJSUtil.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    @Override
    protected String returnType() {
        return "nativeGetData";
    }
}
