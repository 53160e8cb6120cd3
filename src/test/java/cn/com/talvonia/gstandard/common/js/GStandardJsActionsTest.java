/*
 * Drives the JS bridge of WebX5StandardActivity without running JavaScript. call builds the
 * message a page would send, hands it to the interface registered as android, idles the main
 * looper and returns the last URL loaded into the WebView. That URL is either the javascript:
 * answer built by answer or, when an action answers nothing, the page URL itself. The tests cover
 * orientation, the login prompt, agreement signing and status-bar layout, image upload through
 * ScanSubmitActivity and its result, and the face check with and without data. A StandInServer
 * class rule supplies the page address and the login session.
 */
package cn.com.talvonia.gstandard.common.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.activity.scansubmit.imps.ScanSubmitActivity;
import cn.com.talvonia.gstandard.activity.web.WebX5StandardActivity;
import cn.com.talvonia.gstandard.common.event.XyqdEvent;
import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.system.login.imps.LoginActivity;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import com.app.baseframework.web.x5web.X5JavaScriptInterface;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.meltavan.yyyfb.depend.sdk.activity.VerifyWithPictureTokenActivity;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * The six JS actions GStandardManager registers, called by a page of the app's default web screen
 * (WebX5StandardActivity) through window.android, each with its effect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class GStandardJsActionsTest {

    /**
     * Shared by every test here; both url() and the upload address are built from its base
     * address.
     */
    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    /**
     * Set by open(), so each test calls open() before using call().
     */
    private WebX5StandardActivity page;
    private WebView webView;

    private String url() {
        return STAND_IN.get().baseUrl() + "/wszx-web/appWeb/www/index.html";
    }

    private void open() {
        page = Robolectric.buildActivity(WebX5StandardActivity.class,
                new Intent(TaxApplication.getInstance(), WebX5StandardActivity.class).putExtra("url", url())).setup().get();
        // getView is cast to the platform WebView to reach Robolectric's shadow, which holds the
        // registered interface and the loaded URLs.
        webView = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.x5WebView)).getView();
    }

    /** The page calls type with the argument (JSON) and gets back what was loaded in it last. */
    private String call(String callbackId, String type, String argument) {
        ((X5JavaScriptInterface) shadowOf(webView).getJavascriptInterface("android")).postMessage(
                "{\"callbackId\":\"" + callbackId + "\",\"type\":\"" + type + "\",\"argument\":" + argument + "}");
        // Idling runs whatever the action posts, including the answer's load, before the last URL
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView).getLastLoadedUrl();
    }

    /**
     * Builds the exact callback URL with four quoted arguments, the last one empty; for example,
     * answer("l1", "showLogin", "") gives
     * javascript:SMGNativeJS.nativeCallback('l1','showLogin','','').
     */
    private static String answer(String callbackId, String type, String data) {
        return "javascript:SMGNativeJS.nativeCallback('" + callbackId + "','" + type + "','" + data + "','')";
    }

    @Test
    public void orientationChangeTurnsTheScreenAndAnswersTheOrientation() {
        open();
        // The orientation value 0 is echoed back in the answer, and the assertion below expects a
        // landscape request.
        assertEquals(answer("o1", "SMGOrientationChange", "{\"orientation\":\"0\"}"),
                call("o1", "SMGOrientationChange", "{\"orientation\":\"0\"}"));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
    }

    @Test
    public void showLoginLogsTheUserOutAndOpensTheLoginScreen() throws Exception {
        // A live session is needed so showLogin has one to end.
        StandInAccounts.loggedInAs(STAND_IN.get(), "zhangsan", "Zs123456");
        open();
        assertEquals(answer("l1", "showLogin", ""), call("l1", "showLogin", "{}"));
        // Logout finishes only after a round trip to the server, so the test waits for the login
        // status to clear instead of checking it at once.
        StandInServer.until("logged out once the server clears the session", () -> !UserManager.getInstance().isLoginStatus());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** Stands for the agreement check that waits for the page to report its signing. */
    public static class AgreementCheck {
        /**
         * Holds the last XyqdEvent received; stays null if none is posted.
         */
        XyqdEvent signed;

        @Subscriber
        public void onSigned(XyqdEvent event) {
            signed = event;
        }
    }

    @Test
    public void signedAgreementIsPostedToTheAgreementCheckAndStatusBarLayoutIsTakenSilently() {
        open();
        AgreementCheck check = new AgreementCheck();
        // Registered only around the signing call and unregistered in finally, so a failed
        // assertion does not leave it on the default bus for later tests.
        EventBus.getDefault().register(check);
        try {
            // The last loaded URL is still the page URL, so the action loaded no answer.
            assertEquals(url(), call("a1", "SMGSignedAgreement", "{\"xyUuid\":\"U1\",\"xyDm\":\"02\"}"));
            assertEquals("U1", check.signed.getXyUuid());
            assertEquals("02", check.signed.getXyDm());
        } finally {
            EventBus.getDefault().unregister(check);
        }
        // statusViewBottomLayout is known (no "unsupported" error) and answers nothing
        assertEquals(url(), call("s1", "statusViewBottomLayout", "{}"));
    }

    @Test
    public void imageUploadOpensTheScanSubmitScreenAndItsEndAnswersThePage() throws Exception {
        open();
        String upload = STAND_IN.get().baseUrl() + "/api/mobile/qrcode/uploadFiles";
        String data = "{\"QR_UPLOAD_URL\":\"" + upload + "\"}";
        // Only QR_UPLOAD_URL is given; it must reach the screen both as KEY_SCANNING_URL and
        // inside the KEY_SCANNING_CODE JSON.
        call("u1", "SMGImageUpload", data);
        ShadowActivity.IntentForResult screen = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ScanSubmitActivity.class.getName(), screen.intent.getComponent().getClassName());
        // Request code 200 ties the result that comes back later to this action.
        assertEquals(200, screen.requestCode);
        assertEquals(upload, screen.intent.getStringExtra("KEY_SCANNING_URL"));
        assertEquals(upload, new JSONObject(screen.intent.getStringExtra("KEY_SCANNING_CODE")).getString("QR_UPLOAD_URL"));

        // Result code 100 is what the scan-submit screen sets after a successful upload; the page
        // must then answer u1 with empty data.
        shadowOf(page).receiveResult(screen.intent, 100, new Intent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(answer("u1", "SMGImageUpload", ""), shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void imageUploadWithoutTheUploadAddressOpensNothing() {
        open();
        // Without QR_UPLOAD_URL no screen may start, and a toast with the error prefix must appear
        // instead.
        call("u2", "SMGImageUpload", "{}");
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("调用出现异常"));
    }

    @Test
    public void integratedFaceCertStartsTheFaceCheckOfTheConfiguredProvider() {
        open();
        // With smrzlx set to KX and the cert fields filled, the started activity must be the
        // face-check screen asserted below.
        call("f1", "SMGIntegratedFaceCert", "{\"smrzlx\":\"KX\",\"certInfo\":{\"fullName\":\"张三\",\"idCard\":\"510100199001010011\","
                + "\"verifyToken\":\"VT1\",\"appToken\":\"AT1\"},\"callBackMethod\":\"\",\"callbackUrl\":\"\"}");
        Intent face = shadowOf(page).getNextStartedActivity();
        assertEquals(VerifyWithPictureTokenActivity.class.getName(), face.getComponent().getClassName());
    }

    @Test
    public void integratedFaceCertWithoutDataShowsTheFailure() {
        open();
        // The argument is an empty JSON string: no activity may start, and a tip dialog must show
        // the failure reason.
        call("f2", "SMGIntegratedFaceCert", "\"\"");
        assertNull(shadowOf(page).getNextStartedActivity());
        // The message is read from the content view of the most recent dialog.
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content);
        assertEquals("刷脸失败，原因为：参数为空", content.getText().toString());
    }
}
