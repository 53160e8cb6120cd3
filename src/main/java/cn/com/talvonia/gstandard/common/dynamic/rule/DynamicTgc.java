/*
 * Handles click rules for items whose PARSER_TYPE is "tgc". When GStandardManager enables it,
 * UrlUtil.appendTgc appends the user token to the item's path and the result is stored in
 * visitPath, which DynamicNavBarHidden prefers when it opens the item. It returns false in every
 * case.
 */
package cn.com.talvonia.gstandard.common.dynamic.rule;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.utils.UrlUtil;

import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

public class DynamicTgc extends IDynamicInterceptor {

    private static final String key = "PARSER_TYPE";
    private static final String RULE = "tgc";

    public DynamicTgc(int order) {
        super(order);
    }

    @Override
    public boolean fit(String extended) {
        if (checkKey(extended,key)){
            return this.getKey(extended, key).equals(RULE);
        }
        return false;
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean bean) {
        // With the switch off, the bean is left untouched.
        if (!GStandardManager.INSTANCE.getDynamicClickAppendTgc()) {
            return false;
        }

        if (bean != null) {
            // Any exception while building the URL is only printed, and visitPath keeps its
            // previous value.
            try {
                bean.setVisitPath(UrlUtil.appendTgc(bean.getPath(), UserManager.getInstance().getToken()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
