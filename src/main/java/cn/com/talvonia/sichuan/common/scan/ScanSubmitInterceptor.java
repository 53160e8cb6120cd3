/*
 * Routes a scanned code to the scan-submit screen when its text is a JSON object whose F_ID field
 * equals MOBILE_UPLOAD; fit makes that check and doAction opens ScanSubmitActivity with the
 * unchanged text under KEY_SCANNING_CODE.
 */
package cn.com.talvonia.sichuan.common.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.sichuan.activity.scansubmit.imps.ScanSubmitActivity;

import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanSubmitInterceptor implements IScanInterceptor{

    private final String DYNAMIC_FUNCTION_ID_KEY = "F_ID";

    @Override
    public boolean fit(String signature) {
        boolean result = false;
        try {
            // Any exception is swallowed, so an unreadable code reports false instead of throwing.
            result = checkQrCodeInfo(signature, DYNAMIC_FUNCTION_ID_KEY, "MOBILE_UPLOAD");
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    public void doAction(Context context, String signature) {
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString("KEY_SCANNING_CODE", signature);
            intent.putExtras(bundle);
            intent.setClass(context, ScanSubmitActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            // A failure to start the screen is shown to the user as a toast rather than thrown to
            // the caller.
            ToastTools.showToast("请扫描有效的二维码");
        }
    }

    /**
     * 检查二维码内容
     */
    private boolean checkQrCodeInfo(String content, String filedName, String comparedValue) {
        boolean result = false;
        // Null content, text that is not a JSON object, or a missing field all give false;
        // optString returns an empty string for a missing field, which never equals MOBILE_UPLOAD.
        if (content != null) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                String value = jsonObject.optString(filedName);
                if (value.equals(comparedValue)) {
                    result = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

}
