package com.cn.talvonia.taxtemplatebase.scan.interceptor.imps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.app.baseframework.web.WebNewActivity;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

public class ScanCheckInterceptor implements IScanInterceptor{
    /**该拦截器拦截的网址*/
    private static String FIT_CONTENT_TAX = "http://baidu.com";
    private static String FIT_CONTENT_WWW = "http://www.etax-gd.gov.cn";
    /**
     * Matches data that starts with either prefix and whose host is exactly that prefix's host,
     * and the match is case-sensitive. A null data
     * throws inside the try, so it ends as false.
     */
    @Override
    public boolean fit(String data) {
        try {
            if ((data.startsWith(FIT_CONTENT_TAX) && hostMatches(data, FIT_CONTENT_TAX))
                    || (data.startsWith(FIT_CONTENT_WWW) && hostMatches(data, FIT_CONTENT_WWW))) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    private static boolean hostMatches(String data, String prefix) {
        String host = Uri.parse(data).getHost();
        return host != null && host.equals(Uri.parse(prefix).getHost());
    }

    /**
     * Passes the full scanned string to WebNewActivity under the extra key "url". Any failure to
     * start the activity is silently dropped.
     */
    @Override
    public void doAction(Context context, String data) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("url", data);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(context,
                    WebNewActivity.class);
            context.startActivity(intent);
        } catch (Exception ex) {
        }
    }
}
