/*
 * Opens the native camera in one of two modes, chosen by the "data" field of the JSON payload.
 * Exactly "0" selects Camera.openCamera. Any other value selects Camera.openCameraWithBase64,
 * including a missing or unparseable field, which leaves data as "". The method returns "unsent"
 * at once, and this class does not deliver the captured image.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.app.baseframework.web.nativefunction.Camera;

import org.json.JSONException;
import org.json.JSONObject;

/**
*拍照功能
*@params {"data":类型} 0:图片路径 其他:图片转base64
*/
public class JSICamera extends AbsJSInterceptor{
    @Override
    public String doAction(Context context, String url, String callbackMethod,
                           String jsondata, SmgNativeToXCallback smgNativeToXCallback) {

        return getCamera(context, url, callbackMethod, jsondata);
    }

    private String getCamera(Context context, String url, String callbackMethod, String jsondata){

        String data = "";
        if (StringUtil.isNotBlank(jsondata) && jsondata.contains("data")) {
            JSONObject object;
            try {
                object = new JSONObject(jsondata);
                data = object.getString("data");

            } catch (JSONException e){
                e.printStackTrace();
            }
        }

        // getString turns a JSON number into text, so {"data":"0"} and {"data":0} both pick
        // openCamera, while {"data":"00"} or an empty payload picks the Base64 branch. The cast
        // requires the context to be an Activity.
        if (data.equals("0"))
            Camera.openCamera((Activity)context);
        else
            Camera.openCameraWithBase64((Activity)context);
        return "unsent";
    }

    @Override
    protected String returnType() {
        return "camera";
    }
}
