/*
 * Claims scanned text beginning with SDA&, decodes the rest from Base64 and opens
 * DocumentTaxActivity with the decoded string. fit tests the trimmed text for the tag. doAction
 * logs the scan analytics event, strips the tag, runs the remainder through getStringFromBase64
 * and passes the result as the parameter extra.
 */
package cn.com.talvonia.sichuan.common.scan;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import cn.com.talvonia.sichuan.activity.car_tax.document.imp.DocumentTaxActivity;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

import java.util.HashMap;

public class ScanDocumentInterceptor implements IScanInterceptor {

    private final String FUNCTION_TAG = "SDA&";
    static String TAG = "getStringFromBase64";

    @Override
    public boolean fit(String data) {
        try {
            if (StringUtil.isNotEmpty(data) && data.trim().startsWith(FUNCTION_TAG)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void doAction(Context context, String data) {

        //埋点
        HashMap<String, String> map = new HashMap<>();
        map.put("qrCodeType", FUNCTION_TAG);
        SMGAnalyticsManager.INSTANCE.onEvent(context, "gstandard_use_scan", map);
        try {
            String pDataString = StringUtil.remove(data, FUNCTION_TAG);
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which the catch
            // below turns into the invalid QR code toast.
            String parameter = getStringFromBase64(pDataString);
            Intent intent = new Intent(context, DocumentTaxActivity.class);
            intent.putExtra("parameter", parameter);
            context.startActivity(intent);
        } catch (Exception e) {
            ToastTools.showToast("请扫描有效的二维码");
        }
    }

    /**
     * 对base64编码后的字符串解码
     */
    public static String getStringFromBase64(String base64) {
        if (!TextUtils.isEmpty(base64) && !TextUtils.isEmpty(base64)) {
            // The decoded bytes become a string in the platform default charset, which is UTF-8 on
            // Android.
            byte[] bytes = Base64.decode(base64.getBytes(), Base64.DEFAULT);
            return new String(bytes);
        }
        // Null or empty input yields an empty string rather than an exception.
        return "";
    }
}
