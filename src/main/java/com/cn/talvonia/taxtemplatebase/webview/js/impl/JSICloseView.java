/*
 * Finishes the hosting Activity at the page's request and can pass a result back to its caller.
 * doAction reads "ResultCode" and "ResultData" as strings from the JSON payload. finishActivity
 * then puts the data into the Intent extra "resultData", sets the result code if there is one, and
 * calls finish on every path.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关闭当前页面
 *@params {"ResultCode":8000, "ResultData":"resultdata"}
 */
public class JSICloseView extends AbsJSInterceptor {

    @Override
    public String doAction(Context context, String url, String callbackMethod,
                           String jsondata, SmgNativeToXCallback smgNativeToXCallback) {

        String resultData = "";
        String resultCode = "";
        if (StringUtil.isNotBlank(jsondata)) {
            JSONObject object;
            try {
                object = new JSONObject(jsondata);
                // The raw-text contains check runs before getString. If the text mentions
                // "ResultCode" but the object lacks that key, getString throws, and the catch
                // skips reading ResultData, leaving both values at "".
                if (jsondata.contains("ResultCode"))
                    resultCode = object.getString("ResultCode");

                if (jsondata.contains("ResultData"))
                    resultData = object.getString("ResultData");
            } catch (JSONException e){
                e.printStackTrace();
            }
        }
        return finishActivity(context, resultCode, resultData);
    }

    /**
     * 关闭当前页面，包含传递处理后的数据
     *
     * @param resultData 数据
     */
    private String finishActivity(Context context, String resultCode, String resultData) {
        Intent resultIntent = new Intent();
        // 返回数据 resultData
        if (StringUtil.isNotBlank(resultData)) {
            resultIntent.putExtra("resultData", resultData);
        }

        // 设置返回 resultCode 同时将数据带回
        if (StringUtil.isNotBlank(resultCode)) {
            try {
                ((Activity)context).setResult(Integer.parseInt(resultCode), resultIntent);
            } catch (Exception e){
                e.printStackTrace();
            }

        } else {
            // With no code but some data, result 9090 is used so the data still reaches the
            // caller. With neither, setResult is not called and the Activity keeps its default
            // result.
            if (StringUtil.isNotBlank(resultData)) {
                ((Activity)context).setResult(9090, resultIntent);
            }
        }
        ((Activity)context).finish();
        return "unsent";
    }

    @Override
    protected String returnType() {
        return "closeView";
    }
}
