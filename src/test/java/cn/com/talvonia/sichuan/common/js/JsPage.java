package cn.com.talvonia.sichuan.common.js;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import cn.com.talvonia.sichuan.R;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.web.JavaScriptInterface;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebView;

import org.robolectric.Robolectric;

/**
 * A page of the app's web screen, seen from the page side: it posts {callbackId,type,argument} to window.android
 * and hears the answer through SMGNativeJS.nativeCallback(callbackId, type, data, error).
 */
abstract class JsPage {
    static final String URL = "http://127.0.0.1:8080/page.html";

    TaxWebView page;
    WebView webView;

    TaxWebView open() {
        page = Robolectric.buildActivity(TaxWebView.class,
                new Intent(BaseApplication.app, TaxWebView.class).putExtra("url", URL)).setup().get();
        webView = page.findViewById(R.id.webView);
        return page;
    }

    /** The page posts its request without waiting for the answer. */
    void post(String callbackId, String type, String argument) {
        ((JavaScriptInterface) shadowOf(webView).getJavascriptInterface("android")).postMessage(
                "{\"callbackId\":\"" + callbackId + "\",\"type\":\"" + type + "\",\"argument\":" + argument + "}");
    }

    /** The page calls type with the argument (JSON) and gets back what was loaded last. */
    String call(String callbackId, String type, String argument) {
        post(callbackId, type, argument);
        return lastLoaded();
    }

    String lastLoaded() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    static String answer(String callbackId, String type, String data, String error) {
        return "javascript:SMGNativeJS.nativeCallback('" + callbackId + "','" + type + "','" + data + "','" + error + "')";
    }
}
