/*
 * Shows an image passed from the web page in a dialog fragment. The "data" string is pulled from
 * the JSON, URL-decoded and handed to IMGShowDialogFragment under the "value" argument, and
 * "unsent" is always returned.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.view.IMGShowDialogFragment;

import java.net.URLDecoder;

import org.json.JSONObject;

/**
 * 图片浏览
 */
public class JSIShowImage extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String key, String type, String _json, SmgNativeToXCallback smgNativeToXCallback) {
        return showImage(context, key, type, _json);
    }

    private String showImage(Context context, String key, String type, String _json) {
        IMGShowDialogFragment imgShowDialogFragment = new IMGShowDialogFragment();
        Bundle bundle = new Bundle();
        String base64 = parserSourceData(_json);
        // Decoding failures, including a null value when "data" is absent, are only logged and
        // leave base64 unchanged.
        try {
            base64 = URLDecoder.decode(base64);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no usable data no dialog is created, and the call still returns "unsent".
        if (!StringUtil.isEmpty(base64)) {
            bundle.putString("value", base64);
            imgShowDialogFragment.setArguments(bundle);
            // The cast requires the calling context to be an AppCompatActivity; any other context
            // throws ClassCastException here, outside the try.
            AppCompatActivity appCompatActivity = (AppCompatActivity) context;
            imgShowDialogFragment.show(appCompatActivity.getSupportFragmentManager(), "photo");
        }
        return "unsent";
    }

    /**
     * Returns null both when the JSON cannot be parsed and when it has no "data" key, so the
     * caller cannot tell these apart.
     */
    private String parserSourceData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("data")) {
                return jsonObject.getString("data");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected String returnType() {
        return "photobrowse";
    }

}
