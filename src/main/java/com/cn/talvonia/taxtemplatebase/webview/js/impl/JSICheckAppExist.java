/*
 * Reports synchronously whether a package is installed, returning "1" or "0". checkApp reads the
 * package name from the "PackageScheme" field and asks PackageManager for its PackageInfo. A
 * successful lookup means the package is installed.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.content.pm.PackageManager;

import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测app是否安装，PackageScheme为要检测的包名
 */
public class JSICheckAppExist extends AbsJSInterceptor{


    @Override
    public String doAction(Context context, String url, String callbackMethod,
                           String jsondata, SmgNativeToXCallback smgNativeToXCallback) {
        return checkApp(context, jsondata)?"1":"0";
    }

    private boolean checkApp(Context context, String jsondata){
        // A null or empty payload counts as "not installed". A JSON failure also returns false, so
        // the page cannot tell bad input apart from an absent app.
        if (jsondata == null || jsondata.equals(""))
            return false;

        JSONObject data;
        try {
            data = new JSONObject(jsondata);
            if (data.has("PackageScheme")){
                PackageManager pm = context.getPackageManager();
                try {
                    // Flags 0 asks only whether the package exists. NameNotFoundException is the
                    // only signal that the app is absent.
                    pm.getPackageInfo(data.getString("PackageScheme"), 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }

            }else
                return false;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    protected String returnType() {
        return "checkApp";
    }
}
