/*
 * Web screen for a vehicle-tax page. It appends an app tag to the user agent, loads the URL with
 * extra HTTP headers taken from the launching intent, and intercepts back navigation based on a
 * "taxType" value kept in DataUtil. Each load first clears "pageType" and "taxType" to empty
 * strings, so the back prompts appear only after something stores one of the three recognised
 * values. The screen registers with EventBus while it lives and closes itself on a login event or
 * a clear-all-web event. Activity results are broadcast to the page's JS handlers.
 */
package cn.com.talvonia.sichuan.activity.webview;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.gstandard.common.view.statusbar.StatusBarUtil;
import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.car_tax.DataUtil;
import cn.com.talvonia.sichuan.common.event.ClearAllWebEvent;

import com.app.baseframework.util.StringUtil;
import com.app.baseframework.web.WebActivity;
import com.app.baseframework.web.bean.JsErrorBean;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.js.SmgNativeToJsCallback;
import com.cn.talvonia.taxtemplatebase.webview.tunnel.IWebViewCallBack;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebViewClient;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class CarTaxPerviewActivity extends WebActivity implements IWebViewCallBack {

    /**
     * Appended after a semicolon to the user agent the WebView already reports, each time the
     * two-argument loadUrl runs.
     */
    private static String USER_AGENT = "talvoniaAPP/SiChuanTax";
    public static boolean isHybirdListener = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure to style the status bar is only logged, so it does not stop the screen from
        // opening.
        try {
            StatusBarUtil.getInstance().setBaseStatusBar(this, R.color.colorPrimaryStandard, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Pairs with the unregister in onDestroy; without it the @Subscriber methods below would
        // receive no events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 监听登录退出的通知
     */
    @Subscriber
    public void handleEventLogInOut(LogInOutEvent event) {
        // Only a login event closes the page; a logout event is ignored here.
        if (event.isLogin()) {
            finish();
        }
    }

    @Subscriber
    public void handleEventClearAllWeb(ClearAllWebEvent event) {
        finish();
    }

    @Override
    protected void loadUrl(WebView webView) {
        // This overload only installs TaxWebViewClient and loads nothing itself.
        webView.setWebViewClient(new TaxWebViewClient());
    }

    @Override
    protected boolean loadUrl(WebView webView, String url) {
        String useragent = webView.getSettings().getUserAgentString();
        webView.getSettings().setUserAgentString(useragent + ";" + USER_AGENT);


        Bundle bundle;
        bundle = getIntent().getExtras();

        try {
            // Both flags are reset before the header check, so back handling starts from the empty
            // state even when this method returns false.
            DataUtil.saveValue("pageType", "");
            DataUtil.saveValue("taxType", "");
            // The page is loaded here only when the intent carries a non-empty
            // "additionalHttpHeaders" JSON object; for example, {"a":"b"} becomes a one-entry
            // header map. The method returns true in that case, and false when the headers are
            // missing or any exception occurs while parsing or loading.
            if (bundle != null && StringUtil.isNotEmpty(bundle.getString("additionalHttpHeaders"))) {

                Gson gson = new GsonBuilder().enableComplexMapKeySerialization().create();
                Map<String, String> additionalHttpHeaders = gson.fromJson(bundle.getString("additionalHttpHeaders"), new TypeToken<Map<String, String>>() {
                }.getType());

                syncCookie(url, CarTaxPerviewActivity.this);
                webView.loadUrl(url, additionalHttpHeaders);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * 同步cookie处理
     *
     * @param url
     * @param context
     */
    public static void syncCookie(String url, Context context) {
        // Turns on cookie acceptance and flushes the cookie store through CookieSyncManager before
        // the page is requested with its headers.
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.getCookie("tgc");

        CookieSyncManager.getInstance().sync();
    }

    @Override
    protected void configuratWebSetting(WebSettings settings) {
        super.configuratWebSetting(settings);
        // Caching is turned off, so each visit fetches the page fresh. These settings are applied
        // after the base configuration, so they override it for caching, file access and saved
        // passwords.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 5.0以上以兼容模式加载http和https混合的页面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setAllowFileAccess(false);
        settings.setSavePassword(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Sends every activity result to the registered JS handlers, with a callback bound to the
        // current webUtil so that replies reach this page.
        JSIManager.getInstance().broadcastActivityResult(requestCode, resultCode, data, new SmgNativeToJsCallback(webUtil));
    }

    public void openWebViewJS() {
        // Does nothing until webUtil exists. When it runs, it keeps file access off while enabling
        // JavaScript.
        if (webUtil != null) {
            webUtil.getWebView().getSettings().setAllowFileAccess(false);
            webUtil.getWebView().getSettings().setJavaScriptEnabled(true);
        }
    }


    @Override
    public void sendToWebView(String jsBackId, String type, String msg) {
        // Both overloads drop the message without notice when webUtil is not set.
        if (webUtil != null) {
            webUtil.sendMsgToJs(jsBackId, type, msg);
        }
    }

    @Override
    public void sendToWebView(String jsBackId, String type, String msg, JsErrorBean errorBean) {
        if (webUtil != null) {
            webUtil.sendMsgToJs(jsBackId, type, msg, errorBean);
        }
    }

    @Override
    public boolean onBackEvent() {
        // Back handling depends on taxType. "hadDeclare" asks for confirmation and leaves with
        // 10012, and "hadSign" asks and leaves with 10011. "hadpay" finishes at once with 10011.
        // Any other value returns false, leaving the event unconsumed.
        if (DataUtil.getValue("taxType").equals("hadDeclare")) {
            showDialog2();
            return true;
        } else if (DataUtil.getValue("taxType").equals("hadSign")) {
            showDialog3();
            return true;
        } else if (DataUtil.getValue("taxType").equals("hadpay")) {
            setResult(10011);
            finish();
            return true;
        }
        return false;
    }

    @Override
    public boolean onWebGoBackEvent() {
        // Applies the same taxType rules as onBackEvent to the web-level go-back event.
        if (DataUtil.getValue("taxType").equals("hadDeclare")) {
            showDialog2();
            return true;
        } else if (DataUtil.getValue("taxType").equals("hadSign")) {
            showDialog3();
            return true;
        } else if (DataUtil.getValue("taxType").equals("hadpay")) {
            setResult(10011);
            finish();
            return true;
        }
        return false;
    }

    //签名页面返回
    private void showDialog2() {
        // Cancel only dismisses the dialog; confirming sets result 10012 and finishes.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您还未签名及缴款，是否退出？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(10012);
                finish();
            }
        });
        builder.show();
    }

    //已申报缴款页面返回
    private void showDialog3() {
        // Differs from showDialog2 only in its message and in confirming with 10011, the same code
        // the "hadpay" path uses.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您还未缴款，是否退出？");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                setResult(10011);
                finish();
            }
        });
        builder.show();
    }
}
