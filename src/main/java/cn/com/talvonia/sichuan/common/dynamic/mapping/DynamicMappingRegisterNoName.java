/*
 * Answers the NativeRegisterNoName rule by opening NBTaxWebviewActivity at the web app's
 * smrzRegister route under the current environment's base URL, passing just a "url" extra and
 * ignoring the item's content.
 */
package cn.com.talvonia.sichuan.common.dynamic.mapping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.sichuan.activity.webview.NBTaxWebviewActivity;
import cn.com.talvonia.sichuan.common.constant.ConstantValue;

import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.mapping.define.IDynamicMappingInterceptor;

/**
 * 非实名注册
 */
public class DynamicMappingRegisterNoName extends IDynamicMappingInterceptor {
    private static final String RULE = "NativeRegisterNoName";

    @Override
    public boolean fit(String rules) {
        // Exact match only; a null rule returns false rather than throwing.
        return rules != null && rules.equals(RULE);
    }

    @Override
    public boolean doAction(Context ctx, DynamicLayoutContentBean contentBean) {
        String url = TextUtils.concat(ConstantValue.EnvironmUrl.getBaseUrl(), "/wszx-web/appWeb/www/index.html#/App/smrzRegister").toString();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        Intent intent = new Intent(ctx, NBTaxWebviewActivity.class);
        intent.putExtras(bundle);
        // NEW_TASK is needed when ctx is an application or service context rather than an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
        return true;
    }

}
