/*
 * Shows or hides the hosting web activity's waiting view when the page asks. Only "data" equal to
 * "1" shows it; any other value hides it. Contexts that are neither WebActivity nor X5WebActivity
 * are ignored.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.WebActivity;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.x5web.X5WebActivity;

/**
 * 显示/隐藏等待框
 * @deprecated 已停用
 */
@Deprecated
public class JSIWaittingView extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String key, String type, String _json, SmgNativeToXCallback smgNativeToXCallback) {
        return showWaiting(context, key, type, _json);
    }

    private String showWaiting(Context context, String key, String type, String _json) {
        try {
            // The flag is compared with the string "1", so a numeric 1 or "true" from the page
            // hides the view.
            String isShow = JsonUtil.parserJsonString(_json,"data");
            if(context instanceof WebActivity){
                if("1".equals(isShow)) {
                    ((WebActivity)context).onShowWaitingView(true);
                }else{
                    ((WebActivity)context).onShowWaitingView(false);
                }
            }else if(context instanceof X5WebActivity){
                if("1".equals(isShow)) {
                    ((X5WebActivity)context).onShowWaitingView(true);
                }else{
                    ((X5WebActivity)context).onShowWaitingView(false);
                }
            }
            // "unsent" is returned even when the context type matched neither branch and nothing
            // happened.
            return "unsent";
        } catch (Exception e) {
            e.printStackTrace();
            // An empty string, not "unsent", signals that parsing or the view call threw.
            return "";
        }
    }

    @Override
    protected String returnType() {
        return "waittingView";
    }

}
