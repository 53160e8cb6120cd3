/*
 * Click interceptor that opens a dynamic-area item's path in an external app: fit accepts only
 * extra info whose externalBrowser field is exactly "Y", and doAction then fires a VIEW intent for
 * that path.
 */
package com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

/**
 * desc 外部浏览器打开规则
 */
public class DynamicBrowser extends IDynamicInterceptor {

    private static final String key = "externalBrowser";
    private static final String RULE = "Y";

    public DynamicBrowser(int priority) {
        super(priority);
    }

    @Override
    public boolean fit(String extraInfo) {

        String value = getKey(extraInfo, key);
        // A missing key or unparseable JSON makes getKey return null, so this check also covers
        // those cases.
        if (value != null && value.equals(RULE)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean bean) {
        // Returns false without launching anything when there is nothing to open.
        if (context == null || bean == null || bean.getPath() == null) {
            return false;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(bean.getPath());
        intent.setData(content_url);
        context.startActivity(intent);
        return true;
    }


}
