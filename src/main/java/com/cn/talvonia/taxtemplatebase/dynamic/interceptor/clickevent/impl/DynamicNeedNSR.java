/*
 * Deprecated click interceptor for home-page entries whose extra info sets NSR_NEED to "Y": when
 * no current company is selected it shows a toast asking the user to pick one and returns true.
 */
package com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.impl;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

/**
 * desc 首页-判断是否需要纳税人
 *
 * @Deprecated 准备去除
 */
@Deprecated
public class DynamicNeedNSR extends IDynamicInterceptor {

    private String key = "NSR_NEED";

    public DynamicNeedNSR(int priority) {
        super(priority);
    }

    @Override
    public boolean fit(String extraInfo) {
        // checkKey runs first so getKey is only reached when the field exists.
        if (checkKey(extraInfo, key)) {
            String value = getKey(extraInfo, key);
            if (value.equals("Y")) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean bean) {
        if (UserManager.getInstance().getCurrentCompany() == null) {
            ToastTools.showToast("请选择企业后使用该功能");
            return true;
        }
        // With a company selected the click is not consumed here.
        return false;
    }
}
