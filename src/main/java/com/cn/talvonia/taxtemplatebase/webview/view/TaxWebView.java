/*
 * Activity that hosts the stock Android WebView for the template and adapts the base WebActivity
 * to it. It installs TaxWebViewClient and can load the first URL with extra HTTP headers taken
 * from the launching intent. It adjusts the settings before any shared WebEvent config gets the
 * last word. Activity results are broadcast through JSIManager. The IWebViewCallBack methods relay
 * messages to the page through the inherited webUtil and do nothing while it is null.
 */
package com.cn.talvonia.taxtemplatebase.webview.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.WebActivity;
import com.app.baseframework.web.WebEvent;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.js.SmgNativeToJsCallback;
import com.cn.talvonia.taxtemplatebase.webview.tunnel.IWebViewCallBack;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * 政务服务webview模板<br />
 * 在此类可复写进行外部重写的webview内容
 *
 */
public class TaxWebView extends WebActivity implements IWebViewCallBack {
    /**
     * Appended to the stock user agent after a semicolon, e.g. "...Mobile
     * Safari/537.36;TalvoniaApp", so the server can recognise the app.
     */
    public static String USERAGENT = "TalvoniaApp";
    /**
     * 是否启用友盟H5统计监听
     */
    public static boolean isHybirdListener = false;


    /**
     * Installs TaxWebViewClient so page-finish handling, URL override and request interception
     * follow that class.
     */
    @Override
    protected void loadUrl(WebView webView) {
        webView.setWebViewClient(new TaxWebViewClient());
    }

    /**
     * Returns true only when the page was loaded here with headers. The "additionalHttpHeaders"
     * extra must hold a JSON object of string values; for example, {"X-Token":"abc"} becomes a
     * one-entry map sent with the request. A missing bundle, a missing or empty extra, or JSON
     * that fails to parse all end in false with nothing loaded here.
     */
    @Override
    protected boolean loadUrl(WebView webView, String url) {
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
                // Parse errors are only printed; control falls through to return false.
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Runs the base setup first so that the lines below override it.
     */
    @Override
    protected void configuratWebSetting(WebSettings settings){
        super.configuratWebSetting(settings);

        // 使用 CacheMode 明确指定不适用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置UA标识的，设置webview的UA标识，使服务器端可以识别满足条件的访问标识
        settings.setUserAgentString(settings.getUserAgentString()+";"+USERAGENT);
        // false 不保存用户名密码
        settings.setSavePassword(false);
        // 使用mixed模式, 允许webview对https和http混合模式
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // The shared WebEvent config, when one is registered, runs last and may change any of the
        // choices above.
        if(WebEvent.getInstance().getWebViewConfig()!=null) {
            WebEvent.getInstance().getWebViewConfig().configuratWebSetting(settings);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with code 36866 skip the base handling, but every result, that one included, is
        // still broadcast below.
        if(resultCode != 36866) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        // The callback wraps the current webUtil so listeners can answer into the page.
        JSIManager.getInstance().broadcastActivityResult(requestCode, resultCode, data, new SmgNativeToJsCallback(webUtil));
    }


    /**
     * enabled is unboxed, so it must be non-null; the call is ignored while webUtil is null.
     */
    public void setWebViewJS(Boolean enabled) {
        if(webUtil != null) {
            webUtil.getWebView().getSettings().setJavaScriptEnabled(enabled);
        }
    }

    /**
     * Drops the message silently while webUtil is null; otherwise the name, data and callback ID
     * go to webUtil unchanged.
     */
    @Override
    public void sendToWebView(String funcName, String functionData, String callBackId) {
        if(webUtil != null) {
            webUtil.sendMsgToJs(funcName, functionData, callBackId);
        }
    }

    /**
     * Same as the three-argument form, but hands errorBean to webUtil together with the message.
     */
    @Override
    public void sendToWebView(String funcName, String functionData, String callBackId, JsErrorBean errorBean) {
        if(webUtil != null) {
            webUtil.sendMsgToJs(funcName, functionData, callBackId, errorBean);
        }
    }
}
