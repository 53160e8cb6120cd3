/*
 * Claims scanned text beginning with SCARTEST& and opens CarTaxActivity in test mode. fit matches
 * the trimmed text against the tag. doAction logs the scan analytics event, strips the tag and
 * starts the activity with the remainder plus a TEST flag set to true.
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

public class ScanCarTaxTestInterceptor implements IScanInterceptor {

    private final String FUNCTION_TAG = "SCARTEST&";

    @Override
    public boolean fit(String data) {
        try{
            // Text starting with SCAR& fails this check, because its fifth character is an
            // ampersand where this tag has T.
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
        SMGAnalyticsManager.INSTANCE.onEvent(context,"gstandard_use_scan", map);
        try {
            String parameter = StringUtil.remove(data,FUNCTION_TAG);
            Intent intent = new Intent(context, CarTaxActivity.class);
            intent.putExtra("parameter",parameter);
            // Apart from the tag, this extra is what separates the test launch from the regular
            // car tax one.
            intent.putExtra("TEST",true);
            context.startActivity(intent);
        }catch (Exception e){
            ToastTools.showToast("请扫描有效的二维码");
        }
    }
}
