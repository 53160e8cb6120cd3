/*
 * Dials a phone number on request from a web page. doAction reads the optional "data" field from
 * the JSON payload and passes it to CallPhone.call. It then returns the marker string "unsent"
 * instead of a result. returnType reports the name "callPhone".
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.nativefunction.CallPhone;

import org.json.JSONException;
import org.json.JSONObject;

public class JSICallPhone extends AbsJSInterceptor{
    @Override
    public String doAction(Context context, String url, String callbackMethod,
                           String jsondata, SmgNativeToXCallback smgNativeToXCallback) {

        return callPhone(context, url, callbackMethod, jsondata);
    }

    private String callPhone(Context context, String url, String callbackMethod, String jsondata){

        String data = "";
        // The substring test is only a quick pre-filter, and the actual key lookup is done by
        // getString. If the JSON is invalid or the key is missing, getString throws, the catch
        // leaves data as "", and CallPhone.call still runs with that empty string.
        if (StringUtil.isNotBlank(jsondata) && jsondata.contains("data")) {
            JSONObject object;
            try {
                object = new JSONObject(jsondata);
                data = object.getString("data");

            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        CallPhone.call(context, data);
        return "unsent";
    }

    @Override
    protected String returnType() {
        return "callPhone";
    }
}
