/*
 * Shows or hides the title bar of the hosting web activity for a "navBarHidden" bridge call, using
 * the "data" field of the JSON source: "0" hides the bar and "1" shows it. WebActivity and
 * X5WebActivity hosts are handled the same way, and any other context is left unchanged.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.WebActivity;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.x5web.X5WebActivity;

@Deprecated
public class JSINavBarHidden extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String source, SmgNativeToXCallback callback) {
        return navBarHidden(context, callbackId, type, source);
    }

    private String navBarHidden(Context context, String callbackId, String type, String source) {
        String data = JsonUtil.parserJsonString(source, "data");
        try {
            if (context instanceof WebActivity) {
                // onChangeTitleBarHidden(true) hides the bar; any data value other than "0" or "1"
                // leaves it as it is.
                if (data.equals("0")) {
                    ((WebActivity) context).onChangeTitleBarHidden(true);
                } else if (data.equals("1")) {
                    ((WebActivity) context).onChangeTitleBarHidden(false);
                }
            } else if (context instanceof X5WebActivity) {
                if (data.equals("0")) {
                    ((X5WebActivity) context).onChangeTitleBarHidden(true);
                } else if (data.equals("1")) {
                    ((X5WebActivity) context).onChangeTitleBarHidden(false);
                }
            }
            // Returns "unsent" after a normal pass, and "" only when an exception inside the block
            // is caught and printed.
            return "unsent";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected String returnType() {
        return "navBarHidden";
    }
}
