/*
 * Handles scans whose text contains "type=SCANDW": fit accepts them, and doAction logs an
 * analytics event, then hands the whole scanned string to the system as a VIEW intent URI.
 */
package cn.com.talvonia.sichuan.common.scan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.com.talvonia.smganalytics.SMGAnalyticsManager;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

import java.util.HashMap;

public class SCANDWInterceptor implements IScanInterceptor {
    static String scanRule = "type=SCANDW";

    @Override
    public boolean fit(String scanResult) {
        try {
            // This is a plain substring test, so the marker may appear anywhere in the text, such
            // as inside a URL query.
            if (StringUtil.isNotEmpty(scanResult) && scanResult.contains(scanRule)) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void doAction(Context context, String scanResult) {

        HashMap<String, String> params = new HashMap<>();
        params.put("qrCodeType", scanRule);
        // The event is sent before the intent, so it is logged even when no activity can open the
        // code.
        SMGAnalyticsManager.INSTANCE.onEvent(context, "gstandard_use_scan", params);

        try {

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(scanResult);
            intent.setData(content_url);
            // This throws ActivityNotFoundException when nothing handles the URI; the catch turns
            // that into a toast.
            context.startActivity(intent);

        } catch (Exception e) {
            ToastTools.showToast("请扫描有效的二维码");
        }
    }


}
