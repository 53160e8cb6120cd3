/*
 * Handles scans whose trimmed text contains "SL&". After an analytics event, a logged-in user's
 * text after the marker is decrypted with DefaultAES and parsed into a ScanLoginBean.
 * ScanLoginActivity is then opened with the bean as the parcelable "data". Logged-out users are
 * sent to login instead.
 */
package cn.com.talvonia.sichuan.common.scan;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil;
import cn.com.talvonia.sichuan.activity.scanlogin.ScanLoginBean;
import cn.com.talvonia.sichuan.activity.scanlogin.imps.ScanLoginActivity;
import cn.com.talvonia.sichuan.common.net.security.DefaultAES;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;

import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

import java.util.HashMap;

/**
 * 作用描述
 * 配置登陆二维码拦截器
 */
public class ScanLoginInterceptor implements IScanInterceptor {
    private static final String FIT_STR = "SL&";

    @Override
    public boolean fit(String scanResult) {
        // Empty text never fits; the trim affects only this check.
        if (!TextUtils.isEmpty(scanResult)) {
            // 根据规则对二维码进行判断
            return scanResult.trim().contains(FIT_STR);
        }
        return false;
    }

    @Override
    public void doAction(Context context, String scanResult) {

        HashMap<String, String> params = new HashMap<>();
        params.put("qrCodeType", FIT_STR);
        SMGAnalyticsManager.INSTANCE.onEvent(context, "gstandard_use_scan", params);

        if (UserManager.getInstance().isLoginStatus()) {
            Bundle bundle = new Bundle();
            // -1: a code that ends at the marker still has its (empty) part, refused below
            String origin = scanResult.split(FIT_STR, -1)[1];
            // A null result from the parse is refused below with the same toast as an exception.
            ScanLoginBean mBean = null;
            try {
                // AES解密后解析
                mBean = (ScanLoginBean) JsonUtil.getClazzByGson(new DefaultAES().decrypt(origin, "YOUR_SCAN_LOGIN_AES_KEY"),
                        ScanLoginBean.class);
            } catch (Exception e) {
                // Decryption or JSON errors end the scan with a toast, and no activity is opened.
                ToastTools.showToast("请扫描有效的二维码");
                return;
            }
            if (null == mBean) {
                ToastTools.showToast("请扫描有效的二维码");
                return;
            }
            // putParcelable needs ScanLoginBean to implement Parcelable; the bean goes under the
            // "data" key.
            bundle.putParcelable("data", mBean);

            /**
             * 拉起扫码页面
             */
            SwitchController.switchActivity(AcSwitchBean.obtain(context)
                    .addActivity(ScanLoginActivity.class)
                    .addBundle(bundle));
        } else {
            // Logged-out users get only the login screen, and nothing from the scan is decrypted.
            GStandardLoginUtil.INSTANCE.showLogin(context);
        }
    }
}
