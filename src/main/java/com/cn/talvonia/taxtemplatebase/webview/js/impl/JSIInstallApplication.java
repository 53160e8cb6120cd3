/*
 * Downloads and installs an APK from the URL given in "APPURL". doAction saves url and
 * callbackMethod in fields before calling installApp, because the error path needs them for its
 * callback, and then returns "unsent". Only a JSON failure is reported, through the callback with
 * code "9999". A null or empty payload, or a missing key, returns silently.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;

import com.app.baseframework.util.DateUtil;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.common.constant.ConstantValue;
import com.cn.talvonia.taxtemplatebase.common.updateapk.DownloadApk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *安装app
 */
public class JSIInstallApplication extends AbsJSInterceptor {
    String callbackId;
    String type;

    @Override
    public String doAction(Context context, String url, String callbackMethod,
                           String jsondata, SmgNativeToXCallback smgNativeToXCallback) {
        this.callbackId = url;
        this.type = callbackMethod;
        installApp(context, jsondata, smgNativeToXCallback);
        return "unsent";
    }

    private void installApp(Context context, String jsondata, SmgNativeToXCallback smgNativeToXCallback) {
        if (jsondata == null || jsondata.equals(""))
            return ;

        JSONObject data;
        try {
            data = new JSONObject(jsondata);
            if (data.has("APPURL")) {
                // The file name is a fixed prefix, the current date-time from DateUtil and ".apk".
                // It is saved under ConstantValue.APK_PATH_TALVONIA.
                String apkName = "Talvonia"+ DateUtil.getCurrentDateTime() + ".apk";
                new DownloadApk(context,data.getString("APPURL"), ConstantValue.APK_PATH_TALVONIA, apkName, -1, true).startDownloadApk();
            }
        } catch (JSONException e) {
            JsErrorBean bean = new JsErrorBean();
            bean.setCode("9999");
            bean.setMsg("无法安装指定地址的app，请检查APPURL是否正确");
            // Sends empty data together with the error bean to the stored callback.
            smgNativeToXCallback.callback(callbackId, type, "", bean);
            e.printStackTrace();
        }
    }

    @Override
    protected String returnType() {
        return "installApplication";
    }
}
