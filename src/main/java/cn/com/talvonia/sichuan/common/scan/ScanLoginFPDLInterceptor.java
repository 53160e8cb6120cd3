/*
 * Handles scans containing "GSFPDL03:". After an analytics event, a logged-in user's code is split
 * at the tag, and the text after it is read as hex and AES-decrypted with a fixed key. If the
 * result is non-empty, it is passed in a Bundle under "data" to ScanLoginFpdlActivity. Logged-out
 * users get the login screen instead.
 */
package cn.com.talvonia.sichuan.common.scan;

import android.content.Context;
import android.os.Bundle;

import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil;
import cn.com.talvonia.sichuan.activity.scanloginfpdl.imp.ScanLoginFpdlActivity;
import cn.com.talvonia.sichuan.common.utils.AESUtils;
import cn.com.talvonia.smganalytics.SMGAnalyticsManager;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.util.activityswitch.AcSwitchBean;
import com.app.baseframework.util.activityswitch.SwitchController;
import com.app.baseframework.view.toast.ToastTools;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

import java.util.HashMap;

/**
 * 作用描述
 * 配置登录码二维码扫码拦截器
 * GSFPDL03
 */
public class ScanLoginFPDLInterceptor implements IScanInterceptor {
    private final String FUNCTION_TAG = "GSFPDL03:";
    String TAG = "";

    @Override
    public boolean fit(String scanResult) {
        try {
            if (!StringUtil.isNotEmpty(scanResult)) {
                // 对象为空
                return false;
            }
            // 包含扫码功能标识GSFPDL03:
            if (scanResult.trim().contains(FUNCTION_TAG)) {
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
                // Takes the part right after the first tag. If nothing follows the tag, split
                // drops the empty tail, index 1 is out of range, and the outer catch shows the
                // toast.
                String cipherHex = scanResult.split(FUNCTION_TAG)[1];
                Bundle bundle = new Bundle();
                String data = "";
                try {
                    // The hex is turned into bytes, decrypted and read with the platform charset.
                    // Bad hex or a wrong key lands in this inner catch.
                    data = new String(AESUtils.decrypt(AESUtils.parseHexStr2Byte(cipherHex), "YOUR_AES_KEY_16B"));
                } catch (Exception e) {
                    ToastTools.showToast("请扫描有效的二维码");
                    return;
                }
                // A decryption that yields empty text is refused the same way as a failed one.
                if (StringUtil.isEmpty(data)) {
                    ToastTools.showToast("请扫描有效的二维码");
                    return;
                }
                bundle.putString("data", data);
                SwitchController.switchActivity(AcSwitchBean.obtain(context)
                        .addActivity(ScanLoginFpdlActivity.class)
                        .addBundle(bundle));
            } else {
                GStandardLoginUtil.INSTANCE.showLogin(context);
            }
        } catch (Exception e) {
            // Catches failures outside decryption, such as a missing part after the tag or a
            // failed activity switch.
            ToastTools.showToast("请扫描有效的二维码");
        }
    }
}
