/*
 * Turns a "nativeNotification" bridge call into a broadcast. The JSON source gives the intent
 * action in "noticeKey" and a receiver class inside this app's own package in "noticeDataString".
 * The call returns "" once the broadcast is sent and "unsent" otherwise.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class JSINativeNotification extends AbsJSInterceptor {

    @Override
    protected String returnType() {
        return "nativeNotification";
    }

    @Override
    public String doAction(Context context, String callbackId, String type, String source, SmgNativeToXCallback callback) {
        if(StringUtil.isNotBlank(source)){
            try {
                JSONObject json = new JSONObject(source);
                if(json.has("noticeKey") && json.has("noticeDataString")){
                    Intent intent = new Intent(json.getString("noticeKey"));
                    // The explicit component, built from the app's package name and the given
                    // class name, sends the broadcast to that one receiver; the null permission
                    // means receivers need no permission.
                    intent.setComponent(
                            new ComponentName(context.getPackageName(), json.getString("noticeDataString")
                        )
                    );
                    context.sendBroadcast(intent,null);
                    return "";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Reached for a blank source, unparsable JSON, or a missing "noticeKey" or
        // "noticeDataString".
        return "unsent";
    }
}
