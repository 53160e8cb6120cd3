/*
 * Reports grid clicks to SMGAnalyticsManager as a "clickGrid" event, carrying the item name under
 * the "moudleName" key.
 */
package cn.com.talvonia.sichuan.common.dynamic.rule;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;

import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

import java.util.HashMap;

/**
 * 栏目点击埋点统计
 */
public class DynamicTrace extends IDynamicInterceptor {


    public DynamicTrace(int priority) {
        super(priority);
    }

    @Override
    public boolean fit(String rule) {
        // Fits any rule, including null, so each click that reaches this interceptor is traced.
        return true;
    }

    @Override
    public boolean doAction(Context ctx, DynamicLayoutContentBean contentBean) {
        HashMap<String, String> data = new HashMap<>();
        data.put("moudleName", contentBean.getItemName());

        SMGAnalyticsManager.INSTANCE.onEvent(ctx, "clickGrid", data);
        return false;
    }
}
