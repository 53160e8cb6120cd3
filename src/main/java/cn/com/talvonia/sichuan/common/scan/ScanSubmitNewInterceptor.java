/*
 * Routes scanned codes containing the SU& marker to the scan-submit screen, passing the JSON text
 * that follows the marker and, when present, its QR_UPLOAD_URL value as KEY_SCANNING_URL.
 */
package cn.com.talvonia.sichuan.common.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.sichuan.activity.scansubmit.imps.ScanSubmitActivity;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanSubmitNewInterceptor implements IScanInterceptor{

    private final String FUNCTION_TAG = "SU&";

    @Override
    public boolean fit(String signature) {
        try {
            // Any text containing the marker fits, wherever the marker sits; null or empty text
            // does not.
            if(StringUtil.isNotEmpty(signature) && signature.contains(FUNCTION_TAG)){
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void doAction(Context context, String signature) {
        try {
            // Keeps everything after the first marker: for xSU&{...}, indexOf gives 1, and adding
            // the tag length 3 gives 4, so qr starts at the opening brace.
            String qr = signature.substring(signature.indexOf(FUNCTION_TAG) + FUNCTION_TAG.length());
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // If qr is not JSON or lacks QR_UPLOAD_URL, the parser or getString throws and only
            // the URL extra is left out; the screen still opens with KEY_SCANNING_CODE.
            try {
                JSONObject jsonObject = new JSONObject(qr);
                String qr_upload_url = jsonObject.getString("QR_UPLOAD_URL");
                if(StringUtil.isNotEmpty(qr_upload_url)){
                    bundle.putString("KEY_SCANNING_URL", qr_upload_url);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            bundle.putString("KEY_SCANNING_CODE", qr);
            intent.putExtras(bundle);
            intent.setClass(context, ScanSubmitActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastTools.showToast("请扫描有效的二维码");
        }
    }
}
