/*
 * Claims scanned text whose trimmed form begins with SCAR& and opens CarTaxActivity with the rest
 * of it. The scanner framework's fit check decides the match. doAction then logs a
 * gstandard_use_scan analytics event tagged with the prefix, removes the prefix with
 * StringUtil.remove and passes the remainder as the parameter extra.
 */
package cn.com.talvonia.sichuan.common.scan;

import android.content.Context;
import android.content.Intent;

import cn.com.talvonia.sichuan.activity.car_tax.main.imps.CarTaxActivity;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

import java.util.HashMap;

public class ScanCarTaxInterceptor implements IScanInterceptor {

    private final String FUNCTION_TAG = "SCAR&";

    @Override
    public boolean fit(String data) {
        try{
            if (StringUtil.isNotEmpty(data) && data.trim().startsWith(FUNCTION_TAG)) {
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void doAction(Context context, String data) {
        //大数据
        HashMap<String, String> map = new HashMap<>();
        map.put("qrCodeType",FUNCTION_TAG);
        // Logged before the try block, so the scan is counted even if the launch below fails.
        SMGAnalyticsManager.INSTANCE.onEvent(context,"gstandard_use_scan", map);
        try {
            String parameter = StringUtil.remove(data,FUNCTION_TAG);
            Intent intent = new Intent(context, CarTaxActivity.class);
            intent.putExtra("parameter",parameter);
            context.startActivity(intent);
        }catch (Exception e){
            ToastTools.showToast("请扫描有效的二维码");
        }
    }
}
