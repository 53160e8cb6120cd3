/*
 * Catches items whose rule is exactly one of three fixed names and answers each by starting a scan
 * through ScanResultManager, ignoring the item's content.
 */
package cn.com.talvonia.sichuan.common.dynamic.mapping;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;

public class DynamicMappingPictureUpload extends IDynamicMappingInterceptor {

    private static final String RULE = "PictureUpload";
    private static final String RULE1 = "JdfpQUery";

    private static final String RULE2 = "SCAN_FUNCTION";
    @Override
    public boolean fit(String rules) {
        // Exact, case-sensitive equality, unlike the substring match of the browser mapping; null
        // never fits.
        return rules != null && (rules.equals(RULE) || rules.equals(RULE1) || rules.equals(RULE2));
    }

    @Override
    public boolean doAction(Context ctx, DynamicLayoutContentBean contentBean) {
        ScanResultManager.getInstance().onStartScan(ctx,false);
        return true;
    }
}
