/*
 * Handles scans whose trimmed text starts with "GSFP02:". After an analytics event, a logged-in
 * user is taken to ScanLoginCodeActivity with the code minus that prefix; otherwise the login
 * screen is shown.
 */
package cn.com.talvonia.sichuan.common.scan;

import android.content.Context;
import android.content.Intent;

import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil;
import cn.com.talvonia.sichuan.activity.scanlogincode.imps.ScanLoginCodeActivity;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

import java.util.HashMap;

/**
 * 作用描述
 * 配置登录码二维码扫码拦截器
 * GSFP02
 */
public class ScanLoginCodeInterceptor implements IScanInterceptor {
    private final String FUNCTION_TAG = "GSFP02:";

    @Override
    public boolean fit(String scanResult) {
        try {
            if (!StringUtil.isNotEmpty(scanResult)) {
                // 对象为空
                return false;
            }
            // Leading whitespace is ignored by this prefix test, but the string passed on later is
            // not trimmed.
            if (scanResult.trim().startsWith(FUNCTION_TAG)) {
                // 以启用扫码功能标识GSFP02打头
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    @Override
    public void doAction(Context context, String scanResult) {

        HashMap<String, String> params = new HashMap<>();
        params.put("qrCodeType", FUNCTION_TAG);
        SMGAnalyticsManager.INSTANCE.onEvent(context, "gstandard_use_scan", params);

        try {
            // 二维码拷贝并去除FUNCTION_TAG信息
            if (UserManager.getInstance().isLoginStatus()) {
                // 已登陆
                String temp = StringUtil.remove(scanResult, FUNCTION_TAG);
                // The tag-stripped code travels in the KEY_SCAN_LOGIN_CODE extra, which is the key
                // the activity must read.
                Intent intent = new Intent(context, ScanLoginCodeActivity.class);
                intent.putExtra("KEY_SCAN_LOGIN_CODE", temp);
                context.startActivity(intent);
            } else {
                // Logged-out users are sent to login and this scan is dropped; nothing here keeps
                // it for after login.
                GStandardLoginUtil.INSTANCE.showLogin(context);
            }
        } catch (Exception e) {
            // Any failure while starting the activity ends in the same invalid-code toast.
            ToastTools.showToast("请扫描有效的二维码");
        }
    }
}
