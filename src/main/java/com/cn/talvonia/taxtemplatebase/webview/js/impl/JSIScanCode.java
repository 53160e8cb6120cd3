/*
 * Sends a web page's scan request to a native scanner and later routes the scan content back
 * according to a per-request mode. doAction saves the callback key and type in fields, reads the
 * options from the JSON and starts scanning through ScanResultManager, returning "unsent" at once.
 * The result arrives separately through onActivityResult, which reads the resultType and
 * callbackId stored by the latest scanCode call. Because these are instance fields, a new scan
 * request made before the previous result arrives overwrites them, and the earlier result is then
 * handled with the newer settings.
 */
package com.cn.talvonia.taxtemplatebase.webview.js.impl;

import android.content.Context;
import android.content.Intent;

import com.app.baseframework.view.toast.ToastTools;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;
import com.talvonia.bundle.scan.IScanResultManager;

import org.json.JSONObject;

/**
 * 扫码功能
 */
public class JSIScanCode extends AbsJSInterceptor {
    //扫描结果返回类型，默认仅返回到web
    //nothing:无返回；showResult:仅展示结果；
    // sendToWeb:仅返回到web；scanInterceptor:仅由选项确定；scanIptAndsendToWeb：仅由选项确定并且返回到web
    // scanIptWithsendToWeb：选项结果和结果都返回
    String resultType = "sendToWeb";
    /**
     * Copied from the key in scanCode and passed back as the first argument of every web callback,
     * so the page can match the result to its request.
     */
    String callbackId;
    String type;

    @Override
    public String doAction(Context context, String key, String type, String _json, SmgNativeToXCallback smgNativeToXCallback) {
        return scanCode(context, key, type, _json);
    }

    private String scanCode(Context context, String key, String type, String json) {
        callbackId = key;
        this.type = type;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // resultType is required: getString throws if it is missing, the catch then skips
            // onStartScan, and resultType keeps its previous value.
            resultType = jsonObject.getString("resultType");
            String tips = "";
            if (jsonObject.has("tips")) {
                tips = jsonObject.getString("tips");
            }

            String style = "";
            if (jsonObject.has("style")) {
                style = jsonObject.getString("style");
            }

            // Flashlight and album flags stay strings and default to "0" when absent; only style
            // is turned into a boolean.
            String showFlashlight = "0";
            if (jsonObject.has("showFlashlight")) {
                showFlashlight = jsonObject.getString("showFlashlight");
            }

            String hideAlbum = "0";
            if (jsonObject.has("hideAlbum")) {
                hideAlbum = jsonObject.getString("hideAlbum");
            }
            // Only style "1" gives true, so for example style "2" or a missing style both give
            // false.
            ScanResultManager.getInstance().onStartScan(context, tips, "1".equals(style),showFlashlight,hideAlbum);
        } catch (Exception e) {
            // A malformed request is only logged, and the method still returns "unsent" without
            // starting a scan.
            e.printStackTrace();
        }
        return "unsent";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data, SmgNativeToXCallback smgNativeToXCallback) {
        super.onActivityResult(requestCode, resultCode, data, smgNativeToXCallback);
        //无返回
        if ("nothing".equals(resultType)) {

        }
        //仅展示结果
        else if ("showResult".equals(resultType)) {
            // Other result codes, such as a cancel, show nothing; SCAN_CONTENT is read only when
            // the code matches.
            if (resultCode == IScanResultManager.SCAN_RESULT_CODE) {
                ToastTools.showToast(data.getStringExtra("SCAN_CONTENT"));
            }
        }
        //仅由选项确定
        else if ("scanInterceptor".equals(resultType)) {
            ScanResultManager.getInstance().onActivityResult(smgNativeToXCallback.getContext(), requestCode, resultCode, data);
        }
        //仅由选项确定并且返回到web
        else if ("scanIptAndsendToWeb".equals(resultType)) {
            // The manager's return value decides the branch: true means it consumed the result, so
            // the web callback is skipped.
            boolean isScanIpt = ScanResultManager.getInstance().onActivityResult(smgNativeToXCallback.getContext(), requestCode, resultCode, data);
            //优先由自己处理
            if (!isScanIpt && resultCode == IScanResultManager.SCAN_RESULT_CODE) {
                //二维码/条码返回的
                String scanResult = data.getStringExtra("SCAN_CONTENT");
                //将结果返回web
                smgNativeToXCallback.callback(callbackId, returnType(), scanResult);
            }
        }
        //仅返回到web
        else if ("sendToWeb".equals(resultType)) {
            if (resultCode == IScanResultManager.SCAN_RESULT_CODE) {
                //二维码/条码返回的
                String scanResult = data.getStringExtra("SCAN_CONTENT");
                //将结果返回web
                smgNativeToXCallback.callback(callbackId, returnType(), scanResult);
            }
        }
        //选项结果和结果都返回
        else if ("scanIptWithsendToWeb".equals(resultType)) {
            // The manager's return value is ignored here, so the page receives a matching result
            // whether or not the manager handled it.
            ScanResultManager.getInstance().onActivityResult(smgNativeToXCallback.getContext(), requestCode, resultCode, data);
            if (resultCode == IScanResultManager.SCAN_RESULT_CODE) {
                //二维码/条码返回的
                String scanResult = data.getStringExtra("SCAN_CONTENT");
                //将结果返回web
                smgNativeToXCallback.callback(callbackId, returnType(), scanResult);
            }
        }
    }

    @Override
    protected String returnType() {
        // Sent as the second argument of callback, next to callbackId and the scan content.
        return "scanCode";
    }
}
