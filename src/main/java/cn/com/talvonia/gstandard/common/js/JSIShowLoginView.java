/*
 * Answers a script request by opening the login screen through GStandardLoginUtil, then returns an
 * empty string without using the callback. A private helper removes all WebView cookies. On API 21
 * and above it uses the asynchronous removeAllCookies followed by flush; below that it uses
 * removeAllCookie followed by a CookieSyncManager sync.
 */
package cn.com.talvonia.gstandard.common.js;

import android.content.Context;
import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import cn.com.talvonia.gstandard.common.utils.GStandardLoginUtil;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.web.js.SmgNativeToXCallback;
import com.app.baseframework.web.js.define.AbsJSInterceptor;

/**
 * 显示登录页面
 */

public class JSIShowLoginView extends AbsJSInterceptor {
    @Override
    public String doAction(Context context, String requestTag, String cbId, String parameters, SmgNativeToXCallback callBack) {
        GStandardLoginUtil.showLogin(context);
        return "";
    }

    @Override
    protected String returnType() {
        return "showLogin";
    }
    /**
     * 清除cookie
     */
    private void clearCookie() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean value) {
                }
            });
            CookieManager.getInstance().flush();
        } else {
            // createInstance has to run before CookieSyncManager.getInstance on these versions;
            // otherwise getInstance throws IllegalStateException.
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(BaseApplication.app);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        }
    }

}
