/*
 * Claims scanned text beginning with SCAR& and opens ScanComplexQRNewActivity with the remainder.
 * fit tests the trimmed text for the tag. doAction records a gstandard_use_scan event carrying the
 * tag, strips the tag with StringUtil.remove and passes what is left under the upload_parameter
 * key.
 */
package cn.com.talvonia.sichuan.common.scan;

import android.content.Context;
import android.content.Intent;

import cn.com.talvonia.sichuan.activity.car_tax.complexnew.imps.ScanComplexQRNewActivity;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

import java.util.HashMap;

public class ScanComplexInterceptor implements IScanInterceptor {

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
        //埋点
        HashMap<String, String> map = new HashMap<>();
        map.put("qrCodeType",FUNCTION_TAG);
        // The event is sent outside the try, so it is recorded even when the activity cannot be
        // started.
        SMGAnalyticsManager.INSTANCE.onEvent(context,"gstandard_use_scan", map);
        try {
            String uploadParameter = StringUtil.remove(data,FUNCTION_TAG);
            Intent intent = new Intent(context, ScanComplexQRNewActivity.class);
            intent.putExtra("upload_parameter",uploadParameter);
            context.startActivity(intent);
        }catch (Exception e){
            ToastTools.showToast("请扫描有效的二维码");
        }
    }
}
