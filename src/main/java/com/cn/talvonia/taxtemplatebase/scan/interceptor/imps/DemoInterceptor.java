package com.cn.talvonia.taxtemplatebase.scan.interceptor.imps;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.app.baseframework.web.WebNewActivity;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

public class DemoInterceptor implements IScanInterceptor {
    /**该拦截器拦截的网址*/
    private static String FIT_CONTENT_WEB = "http://baidu.com";
    /**
     * Matches only data that starts with FIT_CONTENT_WEB and whose host is exactly its host, and
     * the match is case-sensitive. A null data throws inside the try, so it ends as false.
     */
    @Override
    public boolean fit(String data) {
        try {
            if (data.startsWith(FIT_CONTENT_WEB)
                    && Uri.parse(FIT_CONTENT_WEB).getHost().equals(Uri.parse(data).getHost())) {
                return true;
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Passes the whole scanned string to WebNewActivity as the extra "url". If building or
     * starting the intent fails, the error is swallowed and nothing opens.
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
