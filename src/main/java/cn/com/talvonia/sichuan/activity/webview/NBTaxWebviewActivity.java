/*
 * X5 web screen that sets the app's user-agent tag before the base activity is created. While the
 * user is logged in, it places the login token as two cookies on the page's origin. When the page
 * is on a different origin, the same two cookies are also set on the configured base URL. It
 * closes itself on a clear-all-web event.
 */
package cn.com.talvonia.sichuan.activity.webview;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import cn.com.talvonia.gstandard.activity.web.WebX5StandardActivity;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.sichuan.common.event.ClearAllWebEvent;

import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.webview.tunnel.IWebViewCallBack;
import com.tencent.smtt.sdk.CookieManager;

import org.simple.eventbus.Subscriber;

public class NBTaxWebviewActivity extends WebX5StandardActivity implements IWebViewCallBack {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is already in place when the base setup runs.
        USER_AGENT = "talvoniaAPP/SiChuanTax";
        super.onCreate(savedInstanceState);
    }

    @Override
    protected boolean applyCookie() {
        return UserManager.getInstance().isLoginStatus();
    }

    @Override
    protected void setCookie(CookieManager cookieManager, String url) {
        Uri uri = Uri.parse(url);
        String urlHost = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "");
        cookieManager.setCookie(urlHost,
                "DZSWJ_TGC=" + UserManager.getInstance().getToken());
        cookieManager.setCookie(urlHost,
                "SSO_LOGIN_TGC=" + UserManager.getInstance().getToken());

        // Skipped when the page origin already equals the base URL, so the same cookies are not
        // written twice.
        if(! TextUtils.equals(urlHost, GStandardConstantValue.EnvironmUrl.getBaseUrl())){
            cookieManager.setCookie(GStandardConstantValue.EnvironmUrl.getBaseUrl(),
                    "DZSWJ_TGC=" + UserManager.getInstance().getToken());
            cookieManager.setCookie(GStandardConstantValue.EnvironmUrl.getBaseUrl(),
                    "SSO_LOGIN_TGC=" + UserManager.getInstance().getToken());
        }
    }

    @Subscriber
    public void handleEventClearAllWeb(ClearAllWebEvent event) {
        finish();
    }
}
