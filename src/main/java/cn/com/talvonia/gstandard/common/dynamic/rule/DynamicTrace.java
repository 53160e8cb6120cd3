/*
 * Matches every click and, through SMGAnalyticsManager, logs a gstandard_click_dynamicMenu
 * analytics event carrying the item's name and ID, then returns false.
 */
package cn.com.talvonia.gstandard.common.dynamic.rule;

import android.content.Context;
import android.text.TextUtils;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;

import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

import java.util.HashMap;

public class DynamicTrace extends IDynamicInterceptor {

    public DynamicTrace(int order) {
        super(order);
    }

    @Override
    public boolean fit(String extended) {
        return true;
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean bean) {
        // The event is sent only when both the name and the ID are non-empty, so no record ever
        // carries just one of them.
        if (!TextUtils.isEmpty(bean.getItemName()) && !TextUtils.isEmpty(bean.getItemID())) {
            HashMap<String, String> value = new HashMap<>();
            value.put("itemName", bean.getItemName());
            value.put("itemID", bean.getItemID());
            SMGAnalyticsManager.INSTANCE.onEvent(context,"gstandard_click_dynamicMenu",value);
        }
        return false;
    }
}
