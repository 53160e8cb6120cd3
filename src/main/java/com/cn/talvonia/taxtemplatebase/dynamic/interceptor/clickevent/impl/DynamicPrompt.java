/*
 * Click interceptor for entries whose extra info has a prompt field: doAction reads that field
 * again from the bean's extra info and shows it as a toast.
 */
package com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.impl;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

/**
 * desc 提示规则, 有提示信息时弹出提示
 */
public class DynamicPrompt extends IDynamicInterceptor {

    private static String key = "prompt";

    public DynamicPrompt(int priority) {
        super(priority);
    }

    @Override
    public boolean fit(String extraInfo) {
        return checkKey(extraInfo, key);
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean bean) {

        String promptMsg = getKey(bean.getExtraInfo(), key);

        // An empty or absent prompt returns false, so the click is not consumed; a non-empty one
        // returns true.
        if (!StringUtil.isEmpty(promptMsg)) {
            ToastTools.showToast(promptMsg);
            return true;

        }
        return false;
    }
}
