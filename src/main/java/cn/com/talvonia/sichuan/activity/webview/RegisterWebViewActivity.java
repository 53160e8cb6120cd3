/*
 * Web activity that shows a page in a WebView with an extended user agent, optional extra request
 * headers and no cache. It is registered on EventBus from onCreate to onDestroy, and closes itself
 * on a login event or a clear-all-web event. Data arriving through onNewIntent and
 * onActivityResult is passed back into the page. sendToWebView lets native code send messages to
 * JavaScript once webUtil exists.
 */
package cn.com.talvonia.sichuan.activity.webview;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.gstandard.common.view.statusbar.StatusBarUtil;
import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.common.event.ClearAllWebEvent;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.WebActivity;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.js.SmgNativeToJsCallback;
import com.cn.talvonia.taxtemplatebase.webview.tunnel.IWebViewCallBack;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebViewClient;
import com.google.gson.Gson;

import java.util.Map;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class RegisterWebViewActivity extends WebActivity implements IWebViewCallBack {
    private static String USER_AGENT = "talvoniaAPP/SiChuanTax";
    public static boolean isHybirdListener = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A status-bar failure is only printed, so the page still opens.
        try {
            StatusBarUtil.getInstance().setBaseStatusBar(this, R.color.colorPrimaryStandard, false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Registered here and unregistered in onDestroy before super, so the bus keeps no
        // reference to a finished activity.
        EventBus.getDefault().register(this);

    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscriber
    public void handleEventLogInOut(LogInOutEvent logEvent) {
        // Only a login closes the page; a logout event leaves it open.
        if (logEvent.isLogin()) {
            finish();
        }
    }

    @Subscriber
    public void handleEventClearAllWeb(ClearAllWebEvent event) {
        finish();
    }

    @Override
    protected void loadUrl(WebView webView) {
        // Only installs TaxWebViewClient; this overload loads no URL.
        webView.setWebViewClient(new TaxWebViewClient());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs only when the new intent carries a data URI; JavaScript is enabled first so that
        // the javascript: call can run.
        if (null != intent && null != intent.getData()) {
            webUtil.getWebView().getSettings().setJavaScriptEnabled(true);
            // 回调数据按 JS 字符串字面量转义后传入
            webUtil.getWebView().loadUrl("javascript:AlipayCertificationCallback(" + JSONObject.quote(intent.getData().toString()) + ")");
        }
    }

    @Override
    protected boolean loadUrl(WebView webView, String url) {
        String userAgent = webView.getSettings().getUserAgentString();
        // Appends ";talvoniaAPP/SiChuanTax" to the existing agent string, so pages can recognise
        // this app.
        webView.getSettings().setUserAgentString(userAgent + ";" + USER_AGENT);
        // Extra headers come from the launching intent as a JSON object string under
        // "additionalHttpHeaders"; for example {"X-A":"1"} becomes the map {X-A=1} and is sent
        // with the URL.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                if (StringUtil.isNotEmpty(bundle.getString("additionalHttpHeaders"))) {
                    Gson gson =
                            new com.google.gson.GsonBuilder()
                                    .disableHtmlEscaping()
                                    .create();
                    Map<String, String> header = gson.fromJson(
                            bundle.getString("additionalHttpHeaders"), new com.google.gson.reflect.TypeToken<Map<String, String>>() {
                            }.getType());
                    webView.loadUrl(url, header);
                    // true means this method loaded the page itself; false is returned when there
                    // are no extras or headers, or when parsing fails.
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    protected void configuratWebSetting(WebSettings webSettings) {
        super.configuratWebSetting(webSettings);
        // LOAD_NO_CACHE fetches every page from the network and ignores cached copies.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // setMixedContentMode exists only from API 21, hence the version check; compatibility mode
        // lets an HTTPS page load some HTTP content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each activity result is broadcast through JSIManager with a callback bound to webUtil,
        // so a JavaScript interceptor can answer the page.
        JSIManager.getInstance().broadcastActivityResult(requestCode, resultCode, data, new SmgNativeToJsCallback(webUtil));
    }

    /**
     * 设置页面js信息
     */
    public void openWebViewJS() {
        // Does nothing while webUtil is null.
        if (null != webUtil) {
            webUtil.getWebView().getSettings().setJavaScriptEnabled(true);
        }
    }


    @Override
    public void sendToWebView(String functionName, String callbackId, String params) {
        if (webUtil != null)
            webUtil.sendMsgToJs(functionName, callbackId, params);
    }


    @Override
    public void sendToWebView(String functionName, String callbackId, String params, JsErrorBean errorBean) {
        if (webUtil != null) {
            webUtil.sendMsgToJs(functionName, callbackId, params, errorBean);
        }
    }
}
