/*
 * Answers the NativeCarTaxDeclare rule by opening NBTaxWebviewActivity on a fixed page under the
 * current environment's base URL, with a fixed title; the item's own paths are never read.
 */
package cn.com.talvonia.sichuan.common.dynamic.mapping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.sichuan.activity.car_tax.DataUtil;
import cn.com.talvonia.sichuan.activity.webview.NBTaxWebviewActivity;
import cn.com.talvonia.sichuan.common.constant.ConstantValue;

import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor;

public class DynamicMappingPromptScan extends IDynamicMappingInterceptor {

    private static final String RULE = "NativeCarTaxDeclare";

    @Override
    public boolean fit(String rules) {
        return rules != null && rules.equals(RULE);
    }

    @Override
    public boolean doAction(Context ctx, DynamicLayoutContentBean contentBean) {
        Bundle bundle = new Bundle();

        Intent intent = new Intent();

        bundle.putString("title", "选择身份");

        // The value DataUtil holds under "tgc" at click time is appended as the DZSWJ_TGC query
        // parameter of the hash route.
        bundle.putString("url", ConstantValue.EnvironmUrl.getBaseUrl() + "/wszx-web/appWeb/nativeApp/dist/index.html#/carTaxNew/identity?DZSWJ_TGC="+ DataUtil.getValue("tgc"));
        intent.putExtras(bundle);
        // NEW_TASK is set so the start works from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(ctx, NBTaxWebviewActivity.class);
        ctx.startActivity(intent);

        return true;
    }
}
