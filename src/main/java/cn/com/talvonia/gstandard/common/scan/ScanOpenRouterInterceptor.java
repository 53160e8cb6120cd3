/*
 * Passes scanned text to the app router when it starts with the native route prefix and contains a
 * scheme separator; the whole raw string goes to openRouter unchanged.
 */
package cn.com.talvonia.gstandard.common.scan;

import android.content.Context;

import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil;

/**
 * 扫描结果是本应用的原生路由（smg…://…）时，按路由打开
 */
public class ScanOpenRouterInterceptor implements IScanInterceptor {

    private static final String RULE_NATIVE_ROUTER = "smg";

    @Override
    public boolean fit(String data) {
        // Both checks must hold: "smgabc" without "://" is rejected, while any "smg…://…" string
        // fits.
        return data != null && data.startsWith(RULE_NATIVE_ROUTER) && data.contains("://");
    }

    @Override
    public void doAction(Context context, String data) {
        GStandardRouterUtil.INSTANCE.openRouter(context, null, data, false);
    }
}
