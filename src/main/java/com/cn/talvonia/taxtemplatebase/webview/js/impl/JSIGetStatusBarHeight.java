/*
 * Returns the status bar height as a string, in pixels by default. It converts to dp only when the
 * payload's "data" field is exactly "dpi". Any other value, a missing field or a parse failure
 * keeps pixels.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.util.DensityUtil;
import com.app.baseframework.util.ScreenUtil;
import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONObject;

/**
 * 获取顶部状态栏高度
 */
public class JSIGetStatusBarHeight extends AbsJSInterceptor {
    @Override
    public String doAction(Context context, String url, String callbackMethod, String jsondata, SmgNativeToXCallback smgNativeToXCallback) {
        String dpi = "pixel";
        if (StringUtil.isNotBlank(jsondata)) {
            try {
                JSONObject sourceData = new JSONObject(jsondata);
                if (sourceData.has("data")) {
                    dpi = sourceData.getString("data");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The int cast truncates the dp value: a px2dp result of 24.5 returns "24".
        int barHeight = "dpi".equals(dpi) ? (int) DensityUtil.px2dp(ScreenUtil.getStatusBarHeight(context)) : ScreenUtil.getStatusBarHeight(context);
        return String.valueOf(barHeight);
    }

    @Override
    protected String returnType() {
        return "getStatusBarHeight";
    }
}
