/*
 * Hosts a page in the system WebView and finishes itself when a login event arrives on the
 * EventBus. Before each load it sets a token cookie, appends the app's user-agent suffix, and may
 * load with extra HTTP headers passed in the launch intent. It also forwards JavaScript toggling
 * and messages to the base class's webUtil. The X5 variant reuses the static syncCookie host check
 * from here.
 */
package cn.com.talvonia.gstandard.activity.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.view.statusbar.StatusBarUtil;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.WebEvent;
import com.app.baseframework.web.bean.JsErrorBean;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.webview.tunnel.IWebViewCallBack;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebView;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebViewClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class WebStandardActivity extends TaxWebView implements IWebViewCallBack {
    /**
     * Starts as the inherited USERAGENT; onCreate may add "/" and the area name, so a value of "X"
     * becomes "X/area".
     */
    public  String USER_AGENT = USERAGENT ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar setup failures are only printed, so the activity still opens.
        try {
            ViewGroup contentFrameLayout = (ViewGroup) this.findViewById(android.R.id.content);
            View parentView = contentFrameLayout.getChildAt(0);
            parentView.setFitsSystemWindows(true);
            StatusBarUtil.getInstance().setBaseStatusBar(this, R.color.colorPrimaryStandard, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (GStandardManager.INSTANCE.getConfig() != null && GStandardManager.INSTANCE.getConfig().getAppInfo() != null && !TextUtils.isEmpty(GStandardManager.INSTANCE.getConfig().getAppInfo().getAreaEnglish())) {
            USER_AGENT = USER_AGENT + "/" + GStandardManager.INSTANCE.getConfig().getAppInfo().getAreaEnglish();
        }
        // Registration here is paired with unregister in onDestroy, so login events reach this
        // activity only while it exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscriber
    public void handleEventLogInOut(LogInOutEvent logInOutEvent) {
        if (logInOutEvent.isLogin()) {
            finish();
        }
    }

    @Override
    protected void loadUrl(WebView webView) {
        //设置webviewclient
        webView.setWebViewClient(new TaxWebViewClient());
    }

    @Override
    protected boolean loadUrl(WebView webView, String url) {
        syncCookie(url, this);
        String oldUserAgentString = webView.getSettings().getUserAgentString();
        // Adds ";" and USER_AGENT after the WebView's current user-agent string.
        webView.getSettings().setUserAgentString(oldUserAgentString + ";" + USER_AGENT);
        Bundle bundle = getIntent().getExtras();
        //如果存在头部信息，添加头部信息进行加载
        if (bundle != null) {
            try {
                // The extra is JSON for a string map, for example {"k":"v"}, which becomes a
                // header map of k to v.
                if (StringUtil.isNotEmpty(bundle.getString("additionalHttpHeaders"))) {
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    Map<String, String> map = gson.fromJson(bundle.getString("additionalHttpHeaders"), new TypeToken<Map<String, String>>() {
                    }.getType());
                    webView.loadUrl(url, map);
                    // Returns true only after loading with the headers; a missing extra, an empty
                    // value or a parse failure ends in false.
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    public static void syncCookie(String url, Context mContext) {
        try {

            CookieSyncManager.createInstance(mContext);
            CookieManager cookieManager = CookieManager.getInstance();
            //true表示可以携带Cookie
            cookieManager.setAcceptCookie(true);
            // Session cookies are cleared before the token cookie is set, so the new value
            // replaces any earlier session copy.
            cookieManager.removeSessionCookie();
            String token = UserManager.getInstance().getToken();
            if (!TextUtils.isEmpty(token)) {
                String cookie = "DZSWJ_TGC=" + token;
                String baseUrl = GStandardConstantValue.EnvironmUrl.getBaseUrl();
                // The page URL gets the token cookie only when its host matches the base URL's
                // host; the base URL always gets it when a token exists.
                if (isSameHost(url, baseUrl)) {
                    cookieManager.setCookie(url, cookie);
                }
                cookieManager.setCookie(baseUrl, cookie);
            }

            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Host names are compared ignoring case, so "Host.A" and "host.a" match; false when either
     * string is null or the URL has no host.
     */
    static boolean isSameHost(String url, String baseUrl) {
        if (url == null || baseUrl == null) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(baseUrl).getHost());
    }

    @Override
    protected void configuratWebSetting(WebSettings webSettings) {
        super.configuratWebSetting(webSettings);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        if (Build.VERSION.SDK_INT >= 21) {//设置混合内容模式，适配手机浏览器设置
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The shared config runs after the cache and mixed-content settings, so it can override
        // them; saving passwords is turned off after it, so the config can't turn that back on.
        if (WebEvent.getInstance().getWebViewConfig()!=null) {
            WebEvent.getInstance().getWebViewConfig().configuratWebSetting(webSettings);
        }
        //不保存密码
        webSettings.setSavePassword(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setWebViewJS(Boolean isCan) {
        if (webUtil != null) {
            webUtil.getWebView().getSettings().setJavaScriptEnabled(isCan);
        }
    }

    @Override
    public void sendToWebView(String type, String msg, String title) {
        if (webUtil != null) {
            webUtil.sendMsgToJs(type, msg, title);
        }
    }

    @Override
    public void sendToWebView(String jsHandler, String data, String responseId, JsErrorBean jsErrorBean) {
        if (webUtil != null) {
            webUtil.sendMsgToJs(jsHandler, data, responseId, jsErrorBean);
        }
    }
}
