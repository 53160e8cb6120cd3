/*
 * Follows the same flow as TaxWebView but on the X5 WebView. It installs TaxX5WebViewClient and
 * may load the first URL with headers from the intent. It adjusts the X5 settings before the
 * X5WebEvent config runs and forwards activity results through X5JSIManager. Messages for the page
 * go through the inherited webUtil and are dropped while it is null.
 */
package com.cn.talvonia.taxtemplatebase.webview.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.SmgX5NativeToJsCallback;
import com.app.baseframework.web.js.X5JSIManager;
import com.app.baseframework.web.x5web.X5WebActivity;
import com.app.baseframework.web.x5web.X5WebEvent;
import com.app.baseframework.web.x5web.X5WebView;
import com.cn.talvonia.taxtemplatebase.webview.tunnel.IWebViewCallBack;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

public class TaxX5WebView extends X5WebActivity implements IWebViewCallBack {
    /**
     * Appended after a semicolon to the X5 user agent, e.g. "<stock UA>;TalvoniaApp".
     */
    public static String USERAGENT = "TalvoniaApp";
    /**
     * 是否启用友盟H5统计监听
     */
    public static boolean isHybirdListener = false;


    /**
     * Gives the X5 view a TaxX5WebViewClient, which adds preload interception and the hybrid flag
     * checks.
     */
    @Override
    public void loadUrl(X5WebView x5WebView) {
        x5WebView.setWebViewClient(new TaxX5WebViewClient());
    }

    /**
     * Returns true only after loading url with the headers from the "additionalHttpHeaders" extra,
     * a JSON object such as {"Accept-Language":"zh-CN"} turned into a string map. No bundle, an
     * empty extra or a parse failure gives false.
     */
    @Override
    public boolean loadUrl(WebView webView, String url) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                if (StringUtil.isNotEmpty(bundle.getString("additionalHttpHeaders"))) {
                    Map<String,String> additionalHttpHeaders = new GsonBuilder()
                            .enableComplexMapKeySerialization()
                            .create().fromJson(bundle.getString("additionalHttpHeaders"),
                                    new TypeToken<Map<String, String>>() {
                                    }.getType());
                    webView.loadUrl(url, additionalHttpHeaders);
                    return true;
                }
            }catch (Exception e) {
                // A bad JSON value is printed and treated as no headers.
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Base settings are applied first, then the overrides below, then any X5WebEvent config, which
     * sees and may change all of them.
     */
    @Override
    public void configuratWebSetting(WebSettings settings){
        super.configuratWebSetting(settings);

        // 使用 CacheMode 明确指定不适用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置UA标识的，设置webview的UA标识，使服务器端可以识别满足条件的访问标识
        settings.setUserAgentString(settings.getUserAgentString()+";"+USERAGENT);
        // false 不保存用户名密码
        settings.setSavePassword(false);
        // 使用mixed模式, 允许webview对https和http混合模式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The platform constant is passed to the X5 settings; the check is on the Android SDK
            // level, not the X5 core.
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if(X5WebEvent.getInstance().getWebViewConfig()!=null) {
            X5WebEvent.getInstance().getWebViewConfig().configuratWebSetting(settings);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 36866 bypasses the base handler only; the broadcast below still gets it.
        if(resultCode != 36866) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // The callback wraps webUtil so X5 JS interfaces can answer into the page.
        X5JSIManager.getInstance().broadcastActivityResult(requestCode, resultCode, data, new SmgX5NativeToJsCallback(webUtil));
    }


    /**
     * Ignored until webUtil exists; a null Boolean would fail when unboxed.
     */
    public void setWebViewJS(Boolean enabled) {
        if(webUtil != null) {
            webUtil.getWebView().getSettings().setJavaScriptEnabled(enabled);
        }
    }

    /**
     * No-op while webUtil is null; otherwise the name, data and callback ID go to the page
     * unchanged.
     */
    @Override
    public void sendToWebView(String funcName, String functionData, String callBackId) {
        if(webUtil != null) {
            webUtil.sendMsgToJs(funcName, functionData, callBackId);
        }
    }

    /**
     * Forwards errorBean together with the message to webUtil.
     */
    @Override
    public void sendToWebView(String funcName, String functionData, String callBackId, JsErrorBean errorBean) {
        if(webUtil != null) {
            webUtil.sendMsgToJs(funcName, functionData, callBackId, errorBean);
        }
    }

    /**
     * Returns false for every progress value and does nothing else with the event.
     */
    @Override
    public boolean onProgressChange(View view, WebView webView, int i) {
        return false;
    }
}
