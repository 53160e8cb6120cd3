/*
 * Handles a click rule that matches when the extended data's navBarHidden value is exactly "Y". It
 * then opens the item's address through GStandardRouterUtil, preferring visitPath over path.
 */
package cn.com.talvonia.gstandard.common.dynamic.rule;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

public class DynamicNavBarHidden extends IDynamicInterceptor {

    private static final String key = "navBarHidden";

    private static final String RULE = "Y";

    public DynamicNavBarHidden(int order) {
        super(order);
    }

    @Override
    public boolean fit(String extended) {
        String value = getKey(extended, key);
        // A null value fails the match, as does any value other than upper-case "Y".
        if (value != null && value.equals(RULE)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean bean) {
        if (bean != null) {
            String path;
            // A non-empty visitPath wins, so a URL written there earlier, for example by
            // DynamicTgc, is the one that gets opened.
            if (StringUtil.isEmpty(bean.getVisitPath())) {
                path = bean.getPath();
            } else {
                path = bean.getVisitPath();
            }
            // Returns false when there is no bean or no path to open, and true only after handing
            // the path to the router.
            if (!StringUtil.isEmpty(path)) {
                GStandardRouterUtil.INSTANCE.openRouter(context, "", path, false);
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }
}
