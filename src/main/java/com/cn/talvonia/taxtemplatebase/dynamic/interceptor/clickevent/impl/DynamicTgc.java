/*
 * Deprecated interceptor for extra info with PARSER_TYPE "tgc": doAction copies the item's path
 * into visitPath with the user's token added as a DZSWJ_TGC query parameter, placed before any #
 * fragment, and returns false on every path.
 */
package com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.impl;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

/**
 * desc TGC规则
 *
 * @Deprecated 准备去除
 */
@Deprecated
public class DynamicTgc extends IDynamicInterceptor {

    private static final String key = "PARSER_TYPE";
    private final static String RULE = "tgc";

    public DynamicTgc(int priority) {
        super(priority);
    }

    @Override
    public boolean fit(String extraInfo) {
        if (checkKey(extraInfo, key)) {
            String value = getKey(extraInfo, key);
            if (value.equals(RULE)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean bean) {

        if (bean != null) {
            try {
                if (bean.getPath().split("#", 2)[0].contains("?")) {
                    bean.setVisitPath(parserPath(bean.getPath(), "&DZSWJ_TGC=" + UserManager.getInstance().getToken()));
                } else {
                    bean.setVisitPath(parserPath(bean.getPath(), "?DZSWJ_TGC=" + UserManager.getInstance().getToken()));
                }
            } catch (Exception e) {
                // Any failure, such as a null path, is logged and leaves visitPath unchanged.
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 将参数插入到url的锚点(#)之前
     */
    private String parserPath(String path, String value) {
        if (path.contains("#")) {
            String[] urls = path.split("#");
            // With more than one #, the split yields over two parts and the value is simply
            // appended at the end.
            return urls.length == 2 ? (urls[0] + value + "#" + urls[1]) : path + value;
        }
        return path + value;
    }
}
