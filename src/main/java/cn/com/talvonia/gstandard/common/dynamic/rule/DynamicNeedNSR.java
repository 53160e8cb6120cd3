/*
 * Handles a click rule that matches when the NSR_NEED value is "Y". For a user whom
 * GStandardUserTypeUtil does not report as a company, it shows a toast and returns true; company
 * users get false.
 */
package cn.com.talvonia.gstandard.common.dynamic.rule;

import android.content.Context;

import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;
import cn.com.talvonia.gstandard.common.utils.GStandardUserTypeUtil;

import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.dynamic.interceptor.clickevent.define.IDynamicInterceptor;

public class DynamicNeedNSR extends IDynamicInterceptor {

    private String key = "NSR_NEED";

    public DynamicNeedNSR(int order) {
        super(order);
    }

    @Override
    public boolean fit(String extended) {
        // The result of getKey is compared only after checkKey passes.
        if (checkKey(extended, key)) {
            return getKey(extended, key).equals("Y");
        }
        return false;
    }

    @Override
    public boolean doAction(Context context, DynamicLayoutContentBean bean) {
        if (!GStandardUserTypeUtil.INSTANCE.isCompany()) {
            ToastTools.showToast("请选择企业后使用该功能");
            return  true;
        }
        return false;
    }
}
