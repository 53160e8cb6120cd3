/*
 * Fallback scan handler. fit accepts any non-empty result, and doAction shows the scanned text in
 * a dialog whose single button only closes it.
 */
package cn.com.talvonia.gstandard.common.scan;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

/**
 * 其它拦截器都不处理的扫描结果：显示扫描到的文字
 */
public class ScanDefaultInterceptor implements IScanInterceptor {

    @Override
    public boolean fit(String data) {
        return !TextUtils.isEmpty(data);
    }

    @Override
    public void doAction(Context context, String data) {
        new AlertDialog.Builder(context)
                .setTitle("扫描结果")
                .setMessage(data)
                .setPositiveButton("确定", null)
                .show();
    }
}
