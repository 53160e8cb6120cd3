/*
 * Opens a URL in a new web activity for an "openView" bridge call, using startActivityForResult
 * with request code 39321. The JSON source carries either an http or https URL in "data", or a
 * "url" with an optional "title" and "screenOrientation". The target class is the one registered
 * with WebEvent, or X5WebNewActivity when none is registered.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.URLUtil;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.WebEvent;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.x5web.X5WebNewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开一个webView
 */
public class JSIOpenView extends AbsJSInterceptor {
    @Override
    public String doAction(Context context, String callbackId, String type, String source, SmgNativeToXCallback callback) {
        return openView(context, callbackId, type, source);
    }

    private String openView(Context context, String callbackId, String type, String source) {
        String data = "";
        // The substring test only decides whether to parse; a missing "data" key throws and leaves
        // data as "".
        if (StringUtil.isNotBlank(source) && source.contains("data")) {
            try {
                JSONObject json = new JSONObject(source);
                data = json.getString("data");

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        // An http or https link in "data" is used on its own, with no title or orientation; any
        // other data value falls to the "url" branch.
        if (StringUtil.isNotBlank(source) && source.contains("data")
                && (URLUtil.isHttpUrl(data) || URLUtil.isHttpsUrl(data))) {
            mBundle.putString("url", data);
        } else {
            String url = "";
            String title = "";
            String screenOrientation = "";
            try {
                JSONObject json = new JSONObject(source);
                url = json.getString("url");
                if (source.contains("title")) {
                    title = json.getString("title");
                    // An empty title becomes a single space so that it still goes into the bundle,
                    // while a source with no "title" puts no title extra at all.
                    title = title.equals("") ? " " : title;
                } else {
                    title = "";
                }
                if (source.contains("screenOrientation")) {
                    screenOrientation = json.getString("screenOrientation");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // With no usable "url", nothing is opened and the call returns "unsent".
            if (StringUtil.isEmpty(url)) {
                return "unsent";
            }
            if (StringUtil.isNotEmpty(title)) {
                mBundle.putString("title", title);
            }
            if (StringUtil.isNotEmpty(screenOrientation)) {
                mBundle.putString("screenOrientation", screenOrientation);
            }
            mBundle.putString("url", url);
        }
        intent.putExtras(mBundle);
        if(WebEvent.getInstance().getWebClass() == null){
            intent.setClass(context, X5WebNewActivity.class);
        }else {
            intent.setClass(context,WebEvent.getInstance().getWebClass());
        }
        ((Activity) context).startActivityForResult(intent,
                39321);
        return "unsent";
    }

    @Override
    protected String returnType() {
        return "openView";
    }
}
