/*
 * Intercepts a network response and looks for a session timeout. If one is found, it shows a long
 * toast, logs out, opens the login screen and returns false so the caller drops the response;
 * otherwise it returns true. A GStandardHttpObjectParser result is read through isSuccess and its
 * message field. Any other result is parsed as JSON from its toString text.
 */
package cn.com.talvonia.sclogin.common.base;

import android.widget.Toast;

import cn.com.talvonia.gstandard.common.net.bean.GStandardHttpObjectParser;
import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil;
import cn.com.talvonia.gstandard.common.utils.GStandardLogoutUtil;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.NetResponse;
import com.talvonia.booster.instrument.ShadowToast;

import org.json.JSONObject;

/**
 * 拦截框架返回的数据，检查是否过期，若过期弹toast，返回登录页面
 */
public class SCLoginBaseResponeFilter {

    /**
     * 前端过滤器
     */
    public static Boolean check(NetResponse response, String requstSign) {
        return checkTGCTimeout(response, requstSign);
    }

    /**
     * 检查TGC超时
     */
    private static Boolean checkTGCTimeout(NetResponse response, String requstSign) {
        if (response != null) {
            try {
                if (response.getResult() instanceof GStandardHttpObjectParser) {
                    if (!((GStandardHttpObjectParser) response.getResult()).isSuccess()
                            && "ajaxSessionTimeOut".equals(((GStandardHttpObjectParser) response.getResult()).message)) {
                        ShadowToast.show(Toast.makeText(BaseApplication.app, "登录过期，请重新登录。", Toast.LENGTH_LONG));

                        // Logout runs before the login screen opens, so the login page starts from
                        // a cleared session.
                        GStandardLogoutUtil.INSTANCE.logout(BaseApplication.app, false);
                        GStandardLoginUtil.showLogin(BaseApplication.app);
                        return false;
                    }
                } else {
                    // A result that is not valid JSON throws here. The catch below prints the
                    // error and the method returns true, so such responses pass on unchanged.
                    JSONObject jsonObject = new JSONObject(response.getResult().toString());
                    // A missing "success" counts as failure. Even so, only a "message" equal to
                    // "ajaxSessionTimeOut" leads to logout; other failures still return true.
                    if (!jsonObject.has("success") || !jsonObject.getBoolean("success")) {
                        if (jsonObject.has("message") && "ajaxSessionTimeOut".equals(jsonObject.getString("message"))) {
                            ShadowToast.show(Toast.makeText(BaseApplication.app, "登录过期，请重新登录。", Toast.LENGTH_LONG));

                            GStandardLogoutUtil.INSTANCE.logout(BaseApplication.app, false);
                            GStandardLoginUtil.showLogin(BaseApplication.app);
                            return false;
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return true;
    }
}
