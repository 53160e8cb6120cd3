/*
 * Exercises the web screens and the page-to-native bridge under Robolectric, with
 * AppBaseApplication as the application so its listeners and interceptors are registered. Each
 * test opens a screen with a url extra and takes the "android" interface that the screen put on
 * its WebView. It posts a JSON message with callbackId, type and argument, then idles the main
 * looper. Finally it reads the last loaded URL, a javascript: callback carrying callbackId, type,
 * data and error. Some tests instead inspect a started activity, a fragment, notifications or a
 * router listener's answer.
 */
package com.app.baseframework.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.app.baseframework.MainActivityTest;
import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.web.x5web.IHandleX5RouterTypeListener;
import com.app.baseframework.web.x5web.X5JavaScriptInterface;
import com.app.baseframework.web.x5web.X5WebActivity;
import com.app.baseframework.web.x5web.X5WebEvent;
import com.app.baseframework.web.x5web.X5WebUtil;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseApplication;
import com.cn.talvonia.taxtemplatebase.common.updateapk.DownloadApk;
import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox;
import com.talvonia.bundle.scan.CaptureActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The web screens and the JS bridge: page -> WebEvent / X5WebEvent listener -> JSIManager / X5JSIManager ->
 * interceptor -> answer to the page, as AppBaseApplication registers them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppBaseApplication.class)
public class WebBridgeTest {
    /**
     * The tests compare only the URL that the screens pass on; the page's content plays no part.
     */
    private static final String URL = "http://127.0.0.1:8080/page.html";

    private static Intent intent(Class<?> screen) {
        // Screens read the address from the "url" extra; BaseApplication.app must already be set
        // by the running application.
        return new Intent(BaseApplication.app, screen).putExtra("url", URL);
    }

    private static String lastLoaded(android.view.View webView) {
        // Idling first lets callbacks that the bridge posted to the main thread reach loadUrl;
        // without it the previous URL would be read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf((WebView) webView).getLastLoadedUrl();
    }

    @Test
    public void webActivityOpensTheIntentsUrl() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent(WebActivity.class)).setup().get();
        assertEquals(URL, lastLoaded(activity.findViewById(R.id.webView)));
    }

    @Test
    public void x5WebActivityOpensTheIntentsUrl() {
        X5WebActivity activity = Robolectric.buildActivity(X5WebActivity.class, intent(X5WebActivity.class)).setup().get();
        // without the X5 core, the X5 WebView hands the page to the system WebView inside it
        com.tencent.smtt.sdk.WebView x5 = activity.findViewById(R.id.x5WebView);
        assertEquals(URL, lastLoaded(x5.getView()));
    }

    @Test
    public void pageRequestGetsTheInterceptorsAnswer() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent(WebActivity.class)).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        JavaScriptInterface page = (JavaScriptInterface) shadowOf(webView).getJavascriptInterface("android");

        page.postMessage("{\"callbackId\":\"cb1\",\"type\":\"nativeSaveData\",\"argument\":{\"key\":\"k1\",\"value\":\"v1\"}}");
        // The answer carries callbackId, type, data and error in that order; a save answers with
        // empty data and an empty error.
        assertEquals("javascript:SMGNativeJS.nativeCallback('cb1','nativeSaveData','','')", lastLoaded(webView));
        page.postMessage("{\"callbackId\":\"cb2\",\"type\":\"nativeGetData\",\"argument\":{\"data\":\"k1\"}}");
        // Reading back "v1" shows that a value saved by one message stays available to later
        // messages on the same screen.
        assertEquals("javascript:SMGNativeJS.nativeCallback('cb2','nativeGetData','v1','')", lastLoaded(webView));
    }

    /** The page's side of the bridge on an X5 page (window.android). */
    private static X5JavaScriptInterface page(X5WebActivity activity) {
        com.tencent.smtt.sdk.WebView x5 = activity.findViewById(R.id.x5WebView);
        // The X5 screen registers the interface on the system WebView inside it, so the shadow is
        // taken from getView() cast to WebView.
        return (X5JavaScriptInterface) shadowOf((WebView) x5.getView()).getJavascriptInterface("android");
    }

    @Test
    public void x5PageRequestReachesTheSameInterceptors() {
        X5WebActivity activity = Robolectric.buildActivity(X5WebActivity.class, intent(X5WebActivity.class)).setup().get();
        com.tencent.smtt.sdk.WebView x5 = activity.findViewById(R.id.x5WebView);
        X5JavaScriptInterface page = page(activity);

        page.postMessage("{\"callbackId\":\"x1\",\"type\":\"nativeSaveData\",\"argument\":{\"key\":\"k2\",\"value\":\"v2\"}}");
        // The save goes through the X5 bridge to the same interceptors as on the plain screen, so
        // only the read's answer needs checking.
        page.postMessage("{\"callbackId\":\"x2\",\"type\":\"nativeGetData\",\"argument\":{\"data\":\"k2\"}}");
        assertEquals("javascript:SMGNativeJS.nativeCallback('x2','nativeGetData','v2','')", lastLoaded(x5.getView()));
    }

    /** photobrowse on an X5 page (JSIShowImage casts the page to AppCompatActivity) shows the picture over it. */
    @Test
    public void x5PagePhotoBrowseShowsThePicture() {
        X5WebActivity activity = Robolectric.buildActivity(X5WebActivity.class, intent(X5WebActivity.class)).setup().get();
        X5JavaScriptInterface page = page(activity);

        page.postMessage("{\"callbackId\":\"x5\",\"type\":\"photobrowse\",\"argument\":{\"data\":\"http%3A%2F%2F127.0.0.1%2Fa.png\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        // The picture is detected as a fragment tagged "photo" on the page's own fragment manager.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("photo"));
    }

    /** photobrowse on a WebNewActivity page, opened as a banner tap opens it, shows the picture over it. */
    @Test
    public void webNewPagePhotoBrowseShowsThePicture() {
        // NEW_TASK matches how a banner tap starts the screen, and photobrowse must still attach
        // its fragment to it.
        Intent banner = intent(WebNewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WebNewActivity activity = Robolectric.buildActivity(WebNewActivity.class, banner).setup().get();
        JavaScriptInterface page = (JavaScriptInterface) shadowOf((WebView) activity.findViewById(R.id.webView)).getJavascriptInterface("android");

        page.postMessage("{\"callbackId\":\"w5\",\"type\":\"photobrowse\",\"argument\":{\"data\":\"http%3A%2F%2F127.0.0.1%2Fa.png\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("photo"));
    }

    /** camera (the nativefunction demo's 拍照) on an X5 page: the camera gets a FileProvider address under the app's files. */
    @Test
    public void x5PageCameraHandsTheCameraAFileProviderAddress() {
        X5WebActivity activity = Robolectric.buildActivity(X5WebActivity.class, intent(X5WebActivity.class)).setup().get();
        X5JavaScriptInterface page = page(activity);

        page.postMessage("{\"callbackId\":\"x6\",\"type\":\"camera\",\"argument\":{\"data\":\"0\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity returns the intent that the camera request started from this
        // activity.
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The file name is "camera_" plus digits that change from run to run, so the name is cut
        // off and only the authority and directory are compared.
        assertEquals("content://cn.com.talvonia.sichuan.fileProvider/files/", camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString().replaceAll("camera_\\d+\\.jpg$", ""));
    }

    @Test
    public void x5RequestNoInterceptorHandlesGoesToTheRouterListener() {
        X5WebActivity activity = Robolectric.buildActivity(X5WebActivity.class, intent(X5WebActivity.class)).setup().get();
        com.tencent.smtt.sdk.WebView x5 = activity.findViewById(R.id.x5WebView);
        X5JavaScriptInterface page = page(activity);
        // X5WebEvent is a shared instance, so the listener must be cleared in finally or it would
        // answer requests in later tests.
        X5WebEvent.getInstance().setHandleX5RouterTypeListener(new IHandleX5RouterTypeListener() {
            @Override
            public String handleRouterType(Context context, String requestType, String requestBody, String withSMGRequestBody, X5WebUtil webUtil) {
                // As the assertion shows, requestBody carries the message type and
                // withSMGRequestBody the argument's JSON text; other types get null.
                return "routedService".equals(requestBody) ? "served:" + withSMGRequestBody : null;
            }
        });
        try {
            page.postMessage("{\"callbackId\":\"x3\",\"type\":\"routedService\",\"argument\":{\"a\":1}}");
            assertEquals("javascript:SMGNativeJS.nativeCallback('x3','routedService','served:{\"a\":1}','')", lastLoaded(x5.getView()));
        } finally {
            X5WebEvent.getInstance().setHandleX5RouterTypeListener(null);
        }
    }

    @Test
    public void unknownTypeIsAnsweredWithTheError() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent(WebActivity.class)).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        JavaScriptInterface page = (JavaScriptInterface) shadowOf(webView).getJavascriptInterface("android");

        page.postMessage("{\"callbackId\":\"cb3\",\"type\":\"noSuchType\",\"argument\":{}}");
        // No interceptor handles the type, so data stays empty and the error slot holds a JSON
        // object with code 404 and a message naming the type.
        assertEquals("javascript:SMGNativeJS.nativeCallback('cb3','noSuchType','','{\"code\":\"404\",\"msg\":\"unsupported type: noSuchType\"}')",
                lastLoaded(webView));
    }

    @Test
    public void pageOpensAnSmgRouteThroughNativeRouter() {
        // Registers the router with the application before the screen opens, so nativeRouter can
        // resolve the scheme URL to a screen.
        SMGRouterBox.Companion.getInstance().register(false, (Application) BaseApplication.app);
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent(WebActivity.class)).setup().get();
        JavaScriptInterface page = (JavaScriptInterface) shadowOf((WebView) activity.findViewById(R.id.webView)).getJavascriptInterface("android");

        page.postMessage("{\"callbackId\":\"cb4\",\"type\":\"nativeRouter\",\"argument\":{\"url\":\"smgtextemp://smglocal/scan/capture\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        // The route resolves to the scan screen, which is started from the web activity.
        assertEquals(CaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** installApplication's package download breaks off after 100 kB: its progress notification goes away. */
    @Test
    public void brokenApkDownloadClosesItsProgressNotification() {
        String dir = BaseApplication.app.getCacheDir().getPath();
        // The download result comes from MainActivityTest's broken download and is fed straight to
        // the callback, so no real transfer takes place.
        new DownloadApk(BaseApplication.app, URL, dir, "a.apk", -1, true).iFileDownloadGetResult(URL, MainActivityTest.brokenDownload());
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = (NotificationManager) BaseApplication.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A count of zero means no notification remains after the failure, so the progress
        // notification must be cancelled on that path.
        assertEquals(0, shadowOf(notifications).size());
    }

    /** netrequest to a server that does not answer: the page gets the failure as JSON it can parse. */
    @Test
    public void failedNetRequestIsAnsweredWithJson() throws Exception {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent(WebActivity.class)).setup().get();
        WebView webView = activity.findViewById(R.id.webView);
        JavaScriptInterface page = (JavaScriptInterface) shadowOf(webView).getJavascriptInterface("android");

        // Nothing is expected to listen on loopback port 1, so the request fails; tag t1 is sent
        // so that it can be matched in the answer.
        page.postMessage("{\"callbackId\":\"n1\",\"type\":\"netrequest\",\"argument\":{\"url\":\"http://127.0.0.1:1/x\",\"type\":\"0\",\"contenttype\":\"0\",\"tag\":\"t1\"}}");
        String prefix = "javascript:SMGNativeJS.nativeCallback('n1','netrequest','";
        // The request completes off the main thread, so the loop polls up to 100 times at 50 ms,
        // about 5 seconds. Each lastLoaded call idles the looper until the netrequest answer
        // appears.
        for (int i = 0; i < 100 && !lastLoaded(webView).startsWith(prefix); i++) {
            Thread.sleep(50);
        }
        String answer = lastLoaded(webView);
        // Cuts the prefix and the trailing "','')", which closes data and holds the empty error,
        // leaving only the data JSON; an answer ending in {"tag":"t1",...}','') yields that
        // object.
        JSONObject data = new JSONObject(answer.substring(prefix.length(), answer.length() - "','')".length()));
        assertEquals("t1", data.getString("tag"));
        // The page receives the network layer's failure text unchanged, inside a JSON object that
        // it can parse.
        assertEquals("Can not connect to the service,please check!", data.getString("error"));
    }
}
