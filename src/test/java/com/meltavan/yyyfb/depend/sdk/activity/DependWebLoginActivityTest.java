/*
 * Drives the web login screen under Robolectric. One test follows the SDK's h5Login call into the
 * started intent and the screen's WebView. It then sends a bridge message the way the page would
 * and polls until JavaScript carrying the callback id and the device's fingerprint answer is
 * evaluated. The other test checks that after a failed image load, a back press is still handed to
 * the page. The first test points the SDK at a local backend through the depend.sdk.url system
 * property and clears that property in finally, so later tests in the JVM are not redirected.
 */
package com.meltavan.yyyfb.depend.sdk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meltavan.yyyfb.depend.sdk.R;
import com.meltavan.yyyfb.depend.sdk.core.CredibleAuthSDK;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.H5LoginParam;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DependWebLoginActivityTest {

    @Test
    public void loginPageAsksForFingerprintAndHearsTheDeviceHasNoIfaa() throws Exception {
        try (BackendServer server = BackendServer.start(0)) {
            // The property is set before init and registerApp, and the assertion on the started
            // URL proves the SDK read it.
            System.setProperty("depend.sdk.url", server.baseUrl());
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            CredibleAuthSDK sdk = CredibleAuthSDK.getInstance();
            sdk.init(caller);
            sdk.registerApp("abcdefgh12345678", "sign-key", "sichuan");
            H5LoginParam param = new H5LoginParam();
            param.appToken = "app-token";
            // The callback is left empty: this test watches only the started intent and the bridge
            // answer.
            sdk.h5Login(caller, param, result -> {
            });

            // h5Login does not load anything itself; it starts DependWebLoginActivity from the
            // caller with the page address in the "url" extra.
            Intent started = shadowOf(caller).getNextStartedActivity();
            assertEquals(DependWebLoginActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(server.baseUrl() + "/h5/", started.getStringExtra("url"));
            // The screen is built from that exact intent, so it sees the same url extra.
            Activity screen = Robolectric.buildActivity(DependWebLoginActivity.class, started).setup().get();
            WebView web = screen.findViewById(R.id.web_view);
            // Robolectric's WebView loads no pages, so the finish event is delivered to the
            // screen's client by hand before the bridge is used.
            shadowOf(web).getWebViewClient().onPageFinished(web, started.getStringExtra("url"));

            // The page calls the app through the bridge.
            Object nativeSide = shadowOf(web).getJavascriptInterface("WebViewJavascriptBridgeNative");
            // getDeclaredMethod searches only the runtime class itself, and setAccessible lets the
            // call through even when that class or method is not public.
            Method send = nativeSide.getClass().getDeclaredMethod("send", String.class);
            send.setAccessible(true);
            // handlerName picks the biometrics handler, data is an empty JSON object passed as a
            // string, and callbackId is the token the answer must echo.
            send.invoke(nativeSide, "{\"handlerName\":\"biometricsAuth\",\"data\":\"{}\",\"callbackId\":\"cb_page_1\"}");

            // Waits up to 10 s: each pass runs the work posted to the main looper, sleeps 20 ms so
            // other threads can progress, then rereads the last evaluated script, stopping as soon
            // as cb_page_1 shows up.
            long end = System.currentTimeMillis() + 10000;
            String js = "";
            while (!js.contains("cb_page_1") && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
                // String.valueOf turns a null (nothing evaluated yet) into "null", so contains
                // never throws.
                js = String.valueOf(shadowOf(web).getLastEvaluatedJavascript());
            }
            // Passing js as the message makes a failure print the script that was actually
            // evaluated; together the three checks require the callback id, the support message
            // and a false value in it.
            assertTrue(js, js.contains("cb_page_1"));
            assertTrue(js, js.contains("终端不支持 IFAA : 此设备不支持IFAA"));
            assertTrue(js, js.contains("false"));
        } finally {
            System.clearProperty("depend.sdk.url");
        }
    }

    @Test
    public void backAfterAnImageFailedToLoadGoesToThePage() {
        // The address is only handed to the screen as its url extra; every page event is fired by
        // hand, so nothing is fetched from it.
        String url = "http://127.0.0.1:1/h5/";
        Activity screen = Robolectric.buildActivity(DependWebLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DependWebLoginActivity.class).putExtra("url", url)).setup().get();
        WebView web = screen.findViewById(R.id.web_view);
        WebViewClient client = shadowOf(web).getWebViewClient();
        client.onPageFinished(web, url);
        // An image of the page fails; the page itself loaded.
        WebResourceRequest image = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> false);
        // A null error object is passed, so the client must not need its details.
        client.onReceivedError(web, image, null);

        // After only a sub-resource failed, back must stay in the page: the screen keeps running
        // and evaluates JavaScript naming onBackPressed.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        String js = String.valueOf(shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(js, js.contains("onBackPressed"));
    }
}
