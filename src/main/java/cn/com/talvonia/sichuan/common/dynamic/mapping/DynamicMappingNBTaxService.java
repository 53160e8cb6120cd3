/*
 * Routes dynamic-layout paths under the NBTaxService prefix. fit claims a path when it also
 * mentions TaxMapTarget or RealNameRegister, and doAction opens the tax map screen for
 * TaxMapTarget.
 */
package cn.com.talvonia.sichuan.common.dynamic.mapping;

import android.content.Context;
import android.content.Intent;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.sichuan.activity.map.mapview.imp.TaxMapActivity;

import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor;

public class DynamicMappingNBTaxService extends IDynamicMappingInterceptor {

    private static final String RULE = "NBTaxService";
    private final static String TaxMapTarget = "TaxMapTarget";
    private final static String RealNameRegister = "RealNameRegister";


    @Override
    public boolean fit(String path) {
        if (path != null && path.startsWith(RULE)) {
            if (path.contains(TaxMapTarget)) {   //这里根据url
                return true;
            } else if (path.contains(RealNameRegister)) {   //这里根据url
                return true;
            }

        }
        return false;
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean bean) {
        // A claimed RealNameRegister path opens nothing yet still returns true, so it counts as
        // handled.
        if (bean.getPath().contains(TaxMapTarget)) {
            Intent intent = new Intent(context, TaxMapActivity.class);
            // Needed because context may not be an Activity, and starting an activity from any
            // other kind of context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        return true;
    }

}
