/*
 * Hosts a page in the X5 WebView and finishes itself when a login event arrives on the EventBus.
 * Before each load it syncs a token cookie, unless applyCookie is overridden to return false. It
 * also appends the user-agent suffix, routes downloads to an external app, and may load with
 * headers from the launch intent. While configuring settings it applies a text zoom taken from the
 * ELDER_SCALE query parameter of the "url" extra.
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

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.view.statusbar.StatusBarUtil;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.view.toast.ToastTools;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.x5web.X5WebEvent;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.webview.tunnel.IWebViewCallBack;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxX5WebView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class WebX5StandardActivity extends TaxX5WebView implements IWebViewCallBack{

    /**
     * Starts as the inherited USERAGENT; onCreate may add "/" and the area name.
     */
    public  String USER_AGENT = USERAGENT ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        // Paired with unregister in onDestroy.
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
    public boolean loadUrl(final WebView webView, String url) {

        onChangeMoreHeaderShow(false);
        // applyCookie is a hook that returns true here; a subclass can return false to skip cookie
        // syncing.
        if (applyCookie()) {
            syncCookie(webView, url, this);
        }
        String oldUserAgentString = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(oldUserAgentString + ";" + USER_AGENT);
        // Downloads aren't handled in the WebView: the URL is offered to any app that can view it
        // through a chooser, and a toast is shown when none resolves.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(intent, "请选择浏览器"));
                } else {
                    ToastTools.showToast("无可用浏览器");
                }
            }
        });
        Bundle bundle = getIntent().getExtras();
        //如果存在头部信息，添加头部信息进行加载
        if (bundle != null) {
            try {
                // The extra is JSON for a string map of header names to values.
                if (StringUtil.isNotEmpty(bundle.getString("additionalHttpHeaders"))) {
                    Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                    Map<String, String> map = gson.fromJson(bundle.getString("additionalHttpHeaders"), new TypeToken<Map<String, String>>() {
                    }.getType());
                    webView.loadUrl(url, map);
                    // Returns true only after loading with the headers; a missing extra or a parse
                    // failure ends in false.
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return false;
    }

    /**
     * 同步Cookie
     */
    private void syncCookie(WebView x5WebView, String url, Context mContext) {

        try {
            CookieSyncManager.createInstance(mContext);
            CookieManager cookieManager = CookieManager.getInstance();
            // Third-party cookies are enabled for this WebView on Lollipop and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.setAcceptThirdPartyCookies(x5WebView, true);
            }

            //true表示可以携带Cookie
            cookieManager.setAcceptCookie(true);
            // Session cookies are cleared before setCookie adds the token, so the fresh value
            // wins.
            cookieManager.removeSessionCookie();
            setCookie(cookieManager, url);

            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Protected so a subclass can change which cookies are set. With an empty token nothing is
     * set. Otherwise the base URL always gets the cookie, and the page URL gets it only when
     * WebStandardActivity.isSameHost matches the hosts.
     */
    protected void setCookie(CookieManager cookieManager, String url) {
        String token = UserManager.getInstance().getToken();
        String cookie = "DZSWJ_TGC=" + token;
        if (!TextUtils.isEmpty(token) && WebStandardActivity.isSameHost(url, GStandardConstantValue.EnvironmUrl.getBaseUrl())) {
            cookieManager.setCookie(url, cookie);
        }
        if (!TextUtils.isEmpty(token)) {
            cookieManager.setCookie(GStandardConstantValue.EnvironmUrl.getBaseUrl(), cookie);
        }
    }

    @Override
    public void configuratWebSetting(WebSettings webSettings) {
        super.configuratWebSetting(webSettings);
        //不使用缓存
        webSettings.setCacheMode(2);
        if (Build.VERSION.SDK_INT >= 21) {//设置混合内容模式，适配手机浏览器设置
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // The shared X5 config runs after the defaults above and can override them; saving
        // passwords is switched off after it.
        if (X5WebEvent.getInstance().getWebViewConfig() != null) {
            X5WebEvent.getInstance().getWebViewConfig().configuratWebSetting(webSettings);
        }
        //不保存密码
        webSettings.setSavePassword(false);
        setWebScale(webSettings);
    }

    /**
     * H5长者模式调整字体大小
     */

    private void setWebScale(WebSettings webSettings) {
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // The zoom comes from the ELDER_SCALE query parameter of the "url" extra: a value
                // of 150 sets text zoom to 150 percent.
                String webScale = bundle.getString("url");
                webScale = Uri.parse(webScale).getQueryParameter("ELDER_SCALE");
                // With no parameter the zoom is left unchanged. A missing "url" extra or a
                // non-numeric value throws inside the try and also leaves the zoom unchanged.
                if (TextUtils.isEmpty(webScale)) {
                    return;
                }
                webSettings.setTextZoom(Integer.parseInt(webScale));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean applyCookie() {
        return true;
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
