/*
 * Click interceptor for web links in the dynamic area, applied when extra info sets navBarHidden
 * to "Y". doAction picks the URL and passes it in a Bundle under "url". It then switches to the
 * web activity class registered with WebEvent, falling back to TaxX5WebView when none is
 * registered.
 */
package com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.impl;

import android.content.Context;
import android.os.Bundle;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.app.baseframework.web.WebEvent;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxX5WebView;

/**
 * navBarHidden：用于控制动态区域跳转时，标题栏是否需要隐藏  Y-需要隐藏，N-不隐藏
 */
public class DynamicNavBarHidden extends IDynamicInterceptor {

    private static final String key = "navBarHidden";
    private static final String RULE = "Y";

    public DynamicNavBarHidden(int priority) {
        super(priority);
    }

    @Override
    public boolean fit(String extraInfo) {
        String value = getKey(extraInfo, key);
        if (value != null && value.equals(RULE)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean bean) {

        if (bean != null) {
            // visitPath wins when non-empty, so a rewritten URL such as the token-bearing one
            // DynamicTgc stores there is the one opened; otherwise the raw path is used.
            String url = StringUtil.isEmpty(bean.getVisitPath()) ? bean.getPath() : bean.getVisitPath();
            // Only URLs containing "http" are opened; anything else falls through to false.
            if (!StringUtil.isBlank(url) && url.contains("http")) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                if (WebEvent.getInstance().getWebClass() == null) {
                    SwitchController.switchActivity(AcSwitchBean.obtain(context).addActivity(TaxX5WebView.class).addBundle(bundle));
                } else {
                    SwitchController.switchActivity(AcSwitchBean.obtain(context).addActivity(WebEvent.getInstance().getWebClass()).addBundle(bundle));
                }
                return true;
            }
        }
        return false;
    }
}
