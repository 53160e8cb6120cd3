/*
 * Rewrites a clicked item's address so the page receives the logged-in party's identifier as a
 * _lot query parameter. fit accepts a rule only when checkKey finds the enterpriseDataSource key
 * and getKey returns "FXGroup". doAction launches nothing itself. Instead it stores the new
 * address in the item's visit path, so a handler that prefers the visit path, such as
 * DynamicMappingMyBrowser, opens it.
 */
package cn.com.talvonia.sichuan.common.dynamic.rule;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.sichuan.common.user.bean.CompanyBean;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;

import com.app.baseframework.util.StringUtil;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

/**
 * desc   : 动态布局拦截 - 为地址添加企业信息
 */

public class DynamicEnterpriseDataSource extends IDynamicInterceptor {

    private String key = "enterpriseDataSource";

    public DynamicEnterpriseDataSource(int priority) {
        super(priority);
    }

    @Override
    public boolean fit(String rule) {

        if (checkKey(rule, key)) {
            return getKey(rule, key).equals("FXGroup");
        }

        return false;
    }

    @Override
    public boolean doAction(Context ctx, DynamicLayoutContentBean contentBean) {
        // Nothing is rewritten for a null item or when no one is logged in; any exception inside
        // is only logged, and the result is false in every case.
        if (contentBean != null && UserManager.getInstance().isLoginStatus()) {
            try {
                String path = StringUtil.isNotEmpty(contentBean.getVisitPath()) ?
                        contentBean.getVisitPath() : contentBean.getPath();

                CompanyBean companyBean = (CompanyBean) UserManager.getInstance().getCurrentCompany();
                String nsrsbh;
                // Without a current company the user's identity card number is sent; with one, its
                // nsrsbhGs is used.
                if (companyBean == null) {
                    UserCommonBean userCommonBean = (UserCommonBean) UserManager.getInstance().getCurrentUser();
                    nsrsbh = userCommonBean.getIdentityCardNo();
                } else {
                    nsrsbh = companyBean.nsrsbhGs;
                }

                if (path.split("#", 2)[0].contains("?")) {
                    contentBean.setVisitPath(parserPath(path, "&" + "_lot=" + nsrsbh));
                } else {
                    contentBean.setVisitPath(parserPath(path, "?" + "_lot=" + nsrsbh));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    private String parserPath(String path, String suffix) {
        if (path.contains("#")) {
            String[] sources = path.split("#");
            if (sources.length == 2) {
                return sources[0] + suffix + "#" + sources[1];
            }

        }
        return path + suffix;
    }
}
