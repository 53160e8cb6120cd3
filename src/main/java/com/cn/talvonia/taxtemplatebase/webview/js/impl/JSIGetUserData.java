/*
 * Returns the current account info from UserManager's singleton, serialized to JSON with Gson. The
 * payload and callback are ignored, and any exception returns the plain string "error".
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

/**
*获取当前登录用户信息
*@return json数据
*/
@Deprecated
public class JSIGetUserData extends AbsJSInterceptor{
    @Override
    public String doAction(Context context, String url, String callbackMethod,
                           String jsondata, SmgNativeToXCallback smgNativeToXCallback) {

        return getUserData();
    }

    private String getUserData(){

        try {
            return JsonUtil.getJsonStringByGson(UserManager.getInstance().getAccountInfo());
        } catch(Exception e){
            e.printStackTrace();
            return "error";
        }
    }

    @Override
    protected String returnType() {
        return "getUserData";
    }
}
