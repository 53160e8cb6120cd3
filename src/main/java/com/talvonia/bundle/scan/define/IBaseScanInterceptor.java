/*
 * Implementations are asked in registration order by IScanResultManager, and the first whose fit
 * returns true gets doAction.
 */
package com.talvonia.bundle.scan.define;

import android.content.Context;

/**
 * 扫码结果拦截器：fit 判断是否处理该扫码内容，doAction 处理。
 */
public interface IBaseScanInterceptor {

    boolean fit(String data);

    void doAction(Context context, String data);
}
