/*
 * Stores one key/value string pair from a "nativeSaveData" bridge call through PreferencesJSUtil;
 * the "nativeGetData" interceptor reads such values back by key. Returns "" on success and "error"
 * otherwise.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.webview.js.PreferencesJSUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JSINativeSaveData extends AbsJSInterceptor{
    @Override
    public String doAction(Context context, String callbackId, String type, String source, SmgNativeToXCallback callback) {
        return saveData(source);
    }

    /** * {"key":"xxx","value":"xxxx"} */
    private String saveData(String source) {
        String value;
        String data;
            if (StringUtil.isNotBlank(source)) {
                try {
                    JSONObject json = new JSONObject(source);
                    // Both keys must be present: {"key":"token","value":"abc"} stores "abc" under
                    // "token" and returns "", while {"key":"token"} alone skips the store and
                    // falls through to "error", as do a blank source and bad JSON.
                    if(json.has("key") && json.has("value")){
                        data = json.getString("key");
                        value = json.getString("value");
                        PreferencesJSUtil.putString(data, value);
                        return "";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        return "error";
    }

    @Override
    protected String returnType() {
        return "nativeSaveData";
    }

}
