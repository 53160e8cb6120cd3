/*
 * Sends scanned http or https links to the same router call used for native routes, passing the
 * full URL unchanged.
 */
package cn.com.talvonia.gstandard.common.scan;

import android.content.Context;

import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil;

/**
 * 扫描结果是网址（http/https）时，在应用的网页容器中打开
 */
public class ScanUrlInterceptor implements IScanInterceptor {

    @Override
    public boolean fit(String data) {
        return data != null && (data.startsWith("http://") || data.startsWith("https://"));
    }

    @Override
    public void doAction(Context context, String data) {
        GStandardRouterUtil.INSTANCE.openRouter(context, null, data, false);
    }
}
