/*
 * Opens the photo picker for a "photo" bridge call through the Photo helper, choosing by the JSON
 * "data" field. A value of "0" calls openPhoto; any other value, including a missing or unparsable
 * one, calls openPhotoWithBase64. No photo result is returned here, and the call always answers
 * "unsent".
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.nativefunction.Photo;

import org.json.JSONException;
import org.json.JSONObject;

public class JSIPhoto extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String source, SmgNativeToXCallback callback) {

        return openPhoto(context,callbackId,type,source);
    }

    private String openPhoto(Context context,String callbackId, String type, String source){
        String getValue = "";
        if (StringUtil.isNotBlank(source) && source.contains("data")) {
            try {
                JSONObject jsonObject = new JSONObject(source);
                getValue = jsonObject.getString("data");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if(getValue.equals("0")){
            // Both branches cast the context to Activity, so the call needs an activity context.
            Photo.openPhoto((Activity) context);
        }else {
            Photo.openPhotoWithBase64((Activity) context);
        }
        return "unsent";
    }
    @Override
    protected String returnType() {
        return "photo";
    }
}
