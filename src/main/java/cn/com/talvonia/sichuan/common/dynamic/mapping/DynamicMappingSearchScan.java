/*
 * Dynamic-layout mapping that opens the QR search-scan screen when a layout entry's rule is
 * exactly "NativeCarTaxQuery"; fit returns false for a null rule.
 */
package cn.com.talvonia.sichuan.common.dynamic.mapping;

import android.content.Context;
import android.content.Intent;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.sichuan.activity.car_tax.searchscan.SearchScanActivity;

import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor;

/**
 * 二维码搜索页
 */

public class DynamicMappingSearchScan extends IDynamicMappingInterceptor {

    //扫描二维码
    private static final String RULE = "NativeCarTaxQuery";

    @Override
    public boolean fit(String rule) {
        return rule != null && rule.equals(RULE);
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean bean) {
        Intent intent = new Intent(context, SearchScanActivity.class);
        // Needed because the context may not be an Activity; the bean content is not used, and the
        // action always reports itself as handled.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
