/*
 * Sets the title text of the hosting WebActivity or X5WebActivity to the "data" field of a
 * "navBarTitle" bridge call's JSON source; for any other context it does nothing.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.WebActivity;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.x5web.X5WebActivity;

@Deprecated
public class JSINavBarTitle extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String callbackId, String type, String source, SmgNativeToXCallback callback) {
        return steTitle(context, source);
    }

    private String steTitle(Context context, String source) {
        try {
            String data = JsonUtil.parserJsonString(source, "data");
            if (context instanceof WebActivity) {
                ((WebActivity) context).onChangeTitleContent(data);
            }else if(context instanceof X5WebActivity){
                ((X5WebActivity)context).onChangeTitleContent(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns "unsent" in every case: when the title was set, when the context was another
        // type, and when an exception was caught and printed.
        return "unsent";
    }



    @Override
    protected String returnType() {
        return "navBarTitle";
    }
}
