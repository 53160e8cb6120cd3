/*
 * Each test opens the JsPage page, invokes one JS action by name with a JSON argument through the
 * inherited helpers, and then checks one of three things: the answer string returned, the next
 * screen started, or what the page does with a result handed back to it. Result codes 10013 and
 * 10014 close the page, and the signature result opens the payment page and closes this one.
 * Outside apps are reached through UnionPay's cancel activity and the WeChat helpers of
 * WXShareEntryActivityTest. The last test runs its own HTTP server for startAuth and captures
 * System.err to check that the answer is read without an "errorcode" error.
 */
package cn.com.talvonia.sichuan.common.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.car_tax.DataUtil;
import cn.com.talvonia.sichuan.activity.car_tax.promptscan.PromptScanActivity;
import cn.com.talvonia.sichuan.activity.car_tax.uploadnew.imps.UploadNewActivity;
import cn.com.talvonia.sichuan.activity.car_tax.uploadnew.imps.UploadNewActivity2;
import cn.com.talvonia.sichuan.activity.signature.imps.SignatureActivity;
import cn.com.talvonia.sichuan.activity.webview.NBTaxWebviewActivity;
import cn.com.talvonia.sichuan.common.base.TaxApplication;
import cn.com.talvonia.sichuan.wxapi.WXShareEntryActivityTest;

import com.app.baseframework.base.BaseApplication;
import com.sun.net.httpserver.HttpServer;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.unionpay.UPPayCancelActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's JS actions that open the app's upload, scan and signature screens or an outside app (pay, QQ,
 * WeChat), called from the page side; TaxApplication registers them and GStandardManager the page's request listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class JsActionsOutsideAppsTest extends JsPage {
    @Test
    public void attachedInfoOpensTheUploadScreenWhoseEndClosesThePage() {
        open();
        // NativeAttachedInfo answers right away with empty data and starts the upload screen for a
        // result with request code 10001.
        assertEquals(answer("u1", "NativeAttachedInfo", "", ""), call("u1", "NativeAttachedInfo", "{}"));
        ShadowActivity.IntentForResult upload = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(UploadNewActivity.class.getName(), upload.intent.getComponent().getClassName());
        assertEquals(10001, upload.requestCode);
        // A result code of 10013 from the upload screen closes the page.
        shadowOf(page).receiveResult(upload.intent, 10013, null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void attachedInfoNewHandsThePagesDataToTheNewUploadScreen() {
        open();
        // The action's whole argument, not only its data object, is passed unchanged as the "data"
        // extra.
        call("u2", "NativeAttachedInfoNew", "{\"data\":{\"token\":\"T1\"}}");
        Intent upload = shadowOf(page).getNextStartedActivity();
        assertEquals(UploadNewActivity2.class.getName(), upload.getComponent().getClassName());
        assertEquals("{\"data\":{\"token\":\"T1\"}}", upload.getStringExtra("data"));
    }

    /** Runs the UnionPay stand-in's screen that startPay opened and hands its result back to the page. */
    private void unionPayAnswers() {
        // The pay screen is started for a result and must be UPPayCancelActivity. That activity is
        // then created from the same intent, and its own result code and result intent are handed
        // back to the page.
        ShadowActivity.IntentForResult pay = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(UPPayCancelActivity.class.getName(), pay.intent.getComponent().getClassName());
        Activity unionPay = Robolectric.buildActivity(UPPayCancelActivity.class, pay.intent).create().get();
        shadowOf(page).receiveResult(pay.intent, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
    }

    @Test
    public void unionPayOfTheTaxPageTellsThePageThePaymentWasCancelled() {
        open();
        // Returning URL means no answer was loaded yet; the answer only comes after the pay
        // result.
        assertEquals(URL, call("p1", "JSINativeNBOpenYunpayCertificationInAPP", "{\"data\":{\"tn\":\"TN1\"}}"));
        unionPayAnswers();
        // A cancelled payment is reported with empty result_data, and the waiting view is hidden
        // afterwards.
        assertEquals(answer("p1", "JSINativeNBOpenYunpayCertificationInAPP", "{\"pay_result\":\"cancel\",\"result_data\":\"\"}", ""), lastLoaded());
        assertEquals(View.GONE, page.findViewById(R.id.web_waiting).getVisibility());
    }

    @Test
    public void idCardCameraShowsThePagesTipWhole() {
        open();
        // A tip that contains "&" reaches the camera screen's "tips" extra unchanged.
        call("i2", "SMGGetIDCardImage", "{\"tips\":\"正面 & 反面\"}");
        assertEquals("正面 & 反面", shadowOf(page).getNextStartedActivityForResult().intent.getStringExtra("tips"));
    }

    @Test
    public void chinaUmsPayAnswersCancelledOnEveryChannel() {
        open();
        // Channel 3 answers at once with resultCode 1000.
        assertEquals(answer("c3", "SMGUnionPayJSInterface", "{\"resultCode\":\"1000\",\"resultInfo\":\"payment cancelled\"}", ""),
                call("c3", "SMGUnionPayJSInterface", "{\"payChannel\":\"3\",\"payData\":\"{}\"}"));
        // cloud quick pay goes through UnionPay's plug-in
        call("c4", "SMGUnionPayJSInterface", "{\"payChannel\":\"4\",\"payData\":\"{\\\"tn\\\":\\\"TN2\\\"}\"}");
        unionPayAnswers();
        // Channel 4 reports the cancel with a different code and message from channel 3.
        assertEquals(answer("c4", "SMGUnionPayJSInterface", "{\"resultCode\":\"cancel\",\"resultInfo\":\"用户取消了云闪付支付\"}", ""), lastLoaded());
    }

    @Test
    public void mutlScanOpensThePromptScanWhoseEndClosesThePage() {
        open();
        // carTaxType is taken from the data object and passed to the scan screen as an extra.
        call("m1", "NativeOpenMutlScan", "{\"data\":{\"carTaxType\":\"new\"}}");
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PromptScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        assertEquals("new", scan.intent.getStringExtra("carTaxType"));
        // A result code of 10014 from the scan screen closes the page.
        shadowOf(page).receiveResult(scan.intent, 10014, null);
        assertTrue(page.isFinishing());
    }

    @Test
    public void signedTaxGoesToThePaymentPageAndClosesThisOne() {
        open();
        // The saved TGC reappears in the payment URL as DZSWJ_TGC=TGC1.
        DataUtil.saveValue("tgc", "TGC1");
        // The data value is itself a JSON string, and it reaches the signature screen unescaped.
        call("g1", "NativeSignature", "{\"data\":\"{\\\"openWebUrl\\\":\\\"\\\",\\\"openWebTitle\\\":\\\"\\\"}\"}");
        ShadowActivity.IntentForResult sign = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(SignatureActivity.class.getName(), sign.intent.getComponent().getClassName());
        assertEquals("{\"openWebUrl\":\"\",\"openWebTitle\":\"\"}", sign.intent.getStringExtra("data"));

        // Once the page receives JSINativeSignature.res, it opens the tax page at the payment
        // route, sets result 10012 and finishes.
        shadowOf(page).receiveResult(sign.intent, JSINativeSignature.res, null);
        Intent payment = shadowOf(page).getNextStartedActivity();
        assertEquals(NBTaxWebviewActivity.class.getName(), payment.getComponent().getClassName());
        assertTrue(payment.getStringExtra("url"), payment.getStringExtra("url").endsWith(
                "/wszx-web/appWeb/nativeApp/dist/index.html?DZSWJ_TGC=TGC1#/carTax/payment"));
        assertEquals(10012, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void faceCertificationNeedsALogin() {
        open();
        // post queues the request without running it, so the test can step the main looper task by
        // task.
        post("f1", "SMGCommonFaceCert", "{\"name\":\"N\",\"cardID\":\"C\"}");
        // the page's request, then the first answer it hears
        shadowOf(Looper.getMainLooper()).runOneTask();
        shadowOf(Looper.getMainLooper()).runOneTask();
        // With nobody logged in, the answer is an error saying a login is needed; the certType and
        // appUserAgent fields appear only in the first of the two JSON forms.
        assertEquals(answer("f1", "SMGCommonFaceCert",
                "{\"code\":\"error\",\"msg\":\"需要登录后使用\",\"certType\":\"SMGCommonFaceCert\",\"appUserAgent\":\"vendorAPP/SiChuanTax\"}",
                "{\"code\":\"error\",\"msg\":\"需要登录后使用\"}"), shadowOf(webView).getLastLoadedUrl());
        // The remaining queued tasks are run after the check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void qqShareTellsThePageQqIsNotInstalled() {
        open();
        // Without QQ, the answer comes at once, with the plain message in one form and an error
        // JSON in the other.
        assertEquals(answer("q1", "XJNativeShareInfo", "分享失败，尚未安装QQ", "{\"code\":\"error\",\"msg\":\"分享失败，尚未安装QQ\"}"),
                call("q1", "XJNativeShareInfo", "{\"data\":{\"channel\":\"QQ\",\"shareType\":\"Link\",\"content\":\"http://127.0.0.1/a\"}}"));
    }

    @Test
    public void weChatShareTellsThePageThatWeChatRefusedIt() throws Exception {
        // WeChat is installed before the page opens.
        WXShareEntryActivityTest.installWeChat();
        open();
        // Returning URL means no answer yet; the result arrives only after WeChat responds.
        assertEquals(URL, call("w1", "XJNativeShareInfo", "{\"data\":{\"channel\":\"weChat\",\"shareType\":\"Link\",\"content\":\"http://127.0.0.1/c\"}}"));
        WXShareEntryActivityTest.weChatAnswers(new SendMessageToWX.Resp(), BaseResp.ErrCode.ERR_AUTH_DENIED, "refused");
        // the share's result reaches the page two seconds later
        for (int i = 0; i < 50 && URL.equals(lastLoaded()); i++) {
            Thread.sleep(100);
        }
        assertEquals(answer("w1", "XJNativeShareInfo", "refused", "{\"code\":\"error\",\"msg\":\"refused\"}"), lastLoaded());
    }

    @Test
    public void weChatFaceCertificationTellsThePageItPassed() throws Exception {
        WXShareEntryActivityTest.installWeChat();
        open();
        // Returning URL means the answer waits for WeChat's response.
        assertEquals(URL, call("x1", "SCWXFaceCert", "{\"path\":\"pages/face\",\"userName\":\"gh_1\",\"type\":\"0\"}"));
        WXShareEntryActivityTest.weChatAnswers(new WXLaunchMiniProgram.Resp(), BaseResp.ErrCode.ERR_OK, null);
        // ERR_OK from the mini program is reported as code "0" with an empty msg.
        assertEquals(answer("x1", "SCWXFaceCert", "{\"code\":\"0\",\"msg\":\"\"}", ""), lastLoaded());
    }

    @Test
    public void backToHomeClosesTheOpenTaxPagesOnlyForTheHomePage() {
        // This tax page is built first, so it is already open when the action runs.
        NBTaxWebviewActivity taxPage = Robolectric.buildActivity(NBTaxWebviewActivity.class,
                new Intent(BaseApplication.app, NBTaxWebviewActivity.class).putExtra("url", URL)).setup().get();
        open();
        // Without backType, the new page opens and the tax page stays open.
        call("h1", "SCNativeOpenWebView", "{\"data\":{\"url\":\"http://127.0.0.1:8080/a.html\",\"title\":\"A\"}}");
        assertFalse(taxPage.isFinishing());
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertTrue(opened.toUri(0), opened.toUri(0).contains("a.html"));

        // With backType "homePage", the open tax page is finished and the new page is still
        // started.
        call("h2", "SCNativeOpenWebView", "{\"data\":{\"url\":\"http://127.0.0.1:8080/home.html\",\"backType\":\"homePage\"}}");
        assertTrue(taxPage.isFinishing());
        assertTrue(shadowOf(page).getNextStartedActivity().toUri(0).contains("home.html"));
    }

    @Test
    public void copyLinkPutsTheContentOnTheClipboard() {
        open();
        call("q2", "XJNativeShareInfo", "{\"data\":{\"channel\":\"copyLink\",\"content\":\"http://127.0.0.1/b\"}}");
        ClipboardManager clipboard = (ClipboardManager) BaseApplication.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The content is read back from the first item of the primary clip.
        assertEquals("http://127.0.0.1/b", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** startAuth: the server's "not verified" answer, which has no errorcode, is read without an error; no camera opens. */
    @Test
    public void startAuthReadsANotVerifiedAnswerWithoutAnError() throws Exception {
        // An AtomicBoolean, because the handler sets it on the server's thread while the test
        // thread reads it.
        AtomicBoolean answered = new AtomicBoolean();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only the startAuth init path has a handler on this server.
        server.createContext("/smbsxt/app/sj/smcj/appSmrzInit", exchange -> {
            // The answer has success false and a message, and no errorcode field.
            byte[] body = "{\"success\":false,\"message\":\"认证未通过\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
            answered.set(true);
        });
        server.start();
        // The app's base URL is pointed at this server's port so that startAuth reaches it.
        GStandardManager.INSTANCE.getConfig().getEnvironment().setBaseUrl("http://127.0.0.1:" + server.getAddress().getPort());
        ByteArrayOutputStream errors = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // System.err is captured with auto-flush so that anything printed while the answer is read
        // ends up in errors.
        System.setErr(new PrintStream(errors, true));
        try {
            open();
            post("a1", "startAuth", "{\"xm\":\"张三\",\"zjhm\":\"510104199001011234\"}");
            // Up to 100 rounds of 20 ms. Once answered is true, "after" counts further rounds and
            // the loop stops 20 rounds later. For example, if the answer arrives during round 5,
            // the loop ends after round 24.
            for (int i = 0, after = 0; i < 100 && after < 20; i++, after += answered.get() ? 1 : 0) {    // the answer, then its reading
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
        } finally {
            // System.err is restored and the server stopped even when the test fails.
            System.setErr(err);
            server.stop(0);
        }
        assertTrue(answered.get());
        // The captured output becomes the failure message when it contains "errorcode".
        assertFalse(errors.toString(), errors.toString().contains("errorcode"));
        // No activity started means no camera opened for the not-verified answer.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
