/*
 * Handles a dynamic-layout item whose rule contains the car-tax search route by opening
 * NBTaxWebviewActivity. The target is the item's visit path, or its path when that is empty.
 * doAction turns it into a "url" and "title" bundle, then picks the launch route from the item's
 * extra info. A TRANSITION value of "Y" goes through TransitionHandler, while any other value, or
 * extra info that is absent or lacks the TRANSITION text, uses a plain intent.
 */
package cn.com.talvonia.sichuan.common.dynamic.mapping;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.sichuan.activity.webview.NBTaxWebviewActivity;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activitytransition.TransitionHandler;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicMappingMyBrowser extends IDynamicMappingInterceptor {

    private static final String RULE = "appWeb/nativeApp/dist/index.html#/carTax/carSearch";

    @Override
    public boolean fit(String rules) {
        // Substring match, so any rule containing the route fits, including a full URL with host
        // and query; null never fits.
        return rules != null && rules.contains(RULE);
    }

    @Override
    public boolean doAction(Context ctx, DynamicLayoutContentBean contentBean) {
        // A visit path, which DynamicEnterpriseDataSource may have rewritten, takes precedence
        // over the raw path.
        String path = StringUtil.isEmpty(contentBean.getVisitPath()) ? contentBean.getPath() : contentBean.getVisitPath();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (StringUtil.isBlank(path)) {
            return false;
        } else if (path.contains("http")) {
            bundle.putString("url", path);
            bundle.putString("title", contentBean.getItemName());
        } else if (path.contains("htm")) {
            bundle.putString("url", "file:///android_asset/" + path);
            bundle.putString("title", contentBean.getItemName());
        }

        // The substring test skips JSON parsing for extra info that cannot hold the key; parse
        // failures are only logged.
        if (contentBean.getExtraInfo() != null && contentBean.getExtraInfo().contains("TRANSITION")) {
            try {
                JSONObject jsonObject = new JSONObject(contentBean.getExtraInfo());
                if (jsonObject.has("TRANSITION")) {
                    if(jsonObject.getString("TRANSITION").equals("Y")){
                        // This route casts ctx, so it needs ctx to be an Activity.
                        TransitionHandler.obtain().startActivity((Activity) ctx, null, bundle, NBTaxWebviewActivity.class);
                    }else{
                        intent.putExtras(bundle);
                        // NEW_TASK lets the start succeed when ctx is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setClass(ctx, NBTaxWebviewActivity.class);
                        ctx.startActivity(intent);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }catch (NullPointerException e){
                e.printStackTrace();
            }
        } else {

            intent.putExtras(bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(ctx, NBTaxWebviewActivity.class);
            ctx.startActivity(intent);
        }
        return true;
    }
}
