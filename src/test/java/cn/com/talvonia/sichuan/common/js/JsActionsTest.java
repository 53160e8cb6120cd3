package cn.com.talvonia.sichuan.common.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.smgmap.SMGMap;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.web.IHandleRequestTypeListener;
import com.app.baseframework.web.JavaScriptInterface;
import com.app.baseframework.web.WebEvent;
import com.app.baseframework.web.WebUtil;
import com.app.baseframework.web.js.JSIManager;
import com.app.baseframework.web.js.SmgNativeToJsCallback;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxWebView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The app's JS actions (W4), called from the page side: the page posts {callbackId,type,argument} to window.android
 * and hears the answer through SMGNativeJS.nativeCallback(callbackId, type, data, error).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class JsActionsTest {
    private static final String URL = "http://127.0.0.1:8080/page.html";

    /**
     * The app's registration of its actions and of the page's request listener.
     */
    @BeforeClass
    public static void register() {
        JSIManager.getInstance().addInterceptor(new JSISMGAppScheme());
        JSIManager.getInstance().addInterceptor(new JSILocation());
        JSIManager.getInstance().addInterceptor(new JSINativeOpenAlipayCertificationInAPP());
        WebEvent.getInstance().setHandleRequestTypeListener(new IHandleRequestTypeListener() {
            @Override
            public String handleRequestType(Context context, String requestType, String requestBody, String withSMGRequestBody, WebUtil webUtil) {
                return JSIManager.getInstance().doAction(context, requestType == null ? "" : requestType, requestBody, withSMGRequestBody, new SmgNativeToJsCallback(webUtil));
            }
        });
    }

    private WebView webView;

    private TaxWebView open() {
        TaxWebView page = Robolectric.buildActivity(TaxWebView.class,
                new Intent(BaseApplication.app, TaxWebView.class).putExtra("url", URL)).setup().get();
        webView = page.findViewById(R.id.webView);
        return page;
    }

    private String call(String message) {
        ((JavaScriptInterface) shadowOf(webView).getJavascriptInterface("android")).postMessage(message);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void appSchemeIsTheAppsWebScheme() {
        open();
        assertEquals("javascript:SMGNativeJS.nativeCallback('s1','SMGAppScheme','{\"appScheme\":\"smgsctax://web\"}','')",
                call("{\"callbackId\":\"s1\",\"type\":\"SMGAppScheme\",\"argument\":{}}"));
    }

    @Test
    public void locateAnswersThatTheMapHasNoFix() {
        shadowOf(BaseApplication.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SMGMap.INSTANCE.init(BaseApplication.app);
        open();
        String answer = call("{\"callbackId\":\"l1\",\"type\":\"locate\",\"argument\":{}}");
        // the result is the data and its code the error
        assertTrue(answer, answer.startsWith("javascript:SMGNativeJS.nativeCallback('l1','locate','{\"isSuccess\":false,\"errCode\":\"62\""));
        assertTrue(answer, answer.contains("','{\"code\":\"62\""));
    }

    @Test
    public void alipayCertificationInAppAnswersEmptyWithOrWithoutItsFields() {
        open();
        assertEquals("javascript:SMGNativeJS.nativeCallback('a1','NativeOpenAlipayCertificationInApp','','')",
                call("{\"callbackId\":\"a1\",\"type\":\"NativeOpenAlipayCertificationInApp\",\"argument\":{\"data\":{\"bizNo\":\"B1\",\"merchantID\":\"M1\"}}}"));
        assertEquals("javascript:SMGNativeJS.nativeCallback('a2','NativeOpenAlipayCertificationInApp','','')",
                call("{\"callbackId\":\"a2\",\"type\":\"NativeOpenAlipayCertificationInApp\",\"argument\":{\"data\":{}}}"));
    }
}
