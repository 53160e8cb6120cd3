/*
 * Feeds scanned text into ScanResultManager as the scanner's result and follows it through the
 * interceptors TaxApplication registers, against a StandInServer shared by the whole class. scan()
 * returns the Intent the chosen interceptor starts, or null when the latest toast changes or ten
 * seconds pass, so a refusal shows as null plus the toast text. Several flows also open the
 * started screen and poll its views, because their answers arrive from the server and appear only
 * after the main looper is idled. aesHex and pcLoginQr build encrypted QR payloads as the other
 * systems would, and get() reads the server's JSON to fetch or check session data.
 */
package cn.com.talvonia.sichuan.common.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.car_tax.document.imp.DocumentTaxActivity;
import cn.com.talvonia.sichuan.activity.car_tax.main.imps.CarTaxActivity;
import cn.com.talvonia.sichuan.activity.scanlogin.ScanLoginBean;
import cn.com.talvonia.sichuan.activity.scanlogin.imps.ScanKXLoginActivity;
import cn.com.talvonia.sichuan.activity.scanlogin.imps.ScanLoginActivity;
import cn.com.talvonia.sichuan.activity.scanlogincode.imps.ScanLoginCodeActivity;
import cn.com.talvonia.sichuan.activity.scanloginfpdl.imp.ScanLoginFpdlActivity;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltavan.yyyfb.depend.sdk.api.ApiManage;
import com.meltavan.yyyfb.depend.sdk.retrofit2.HttpConfigManager;
import com.talvonia.bundle.scan.IScanResultManager;
import com.talvonia.bundle.scan.define.IBaseScanInterceptor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** The scanned text, as the scanner returns it, through the interceptors TaxApplication registers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class ScanFlowsTest {

    /**
     * As a class rule the server wraps the whole class rather than each test.
     */
    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    /** The identity SDK's service is the stand-in too (read when TaxApplication registers the SDK). */
    @BeforeClass
    public static void identityService() {
        // The system property carries the server's base URL; it is removed again after the class.
        System.setProperty("depend.sdk.url", STAND_IN.get().baseUrl());
    }

    @AfterClass
    public static void noIdentityService() {
        System.clearProperty("depend.sdk.url");
    }

    /** The scanner's answer to the screen that started it; the screen the interceptors open, or null. */
    private static Intent scan(String text) throws InterruptedException {
        // A bare Activity receives the result so the started Intent can be read from its shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The latest toast is remembered so the loop below can end as soon as an interceptor shows
        // a different one.
        String toast = ShadowToast.getTextOfLatestToast();
        // SCAN_CONTENT with these request and result codes is what the manager takes as a finished
        // scan.
        ScanResultManager.getInstance().onActivityResult(host, 3, 0x9002, new Intent().putExtra("SCAN_CONTENT", text));
        Intent started = shadowOf(host).getNextStartedActivity();
        for (long end = System.currentTimeMillis() + 10000; started == null && toast == ShadowToast.getTextOfLatestToast()
                && System.currentTimeMillis() < end; started = shadowOf(host).getNextStartedActivity()) {
            // Idling runs main-thread work that interceptors post after background steps; the
            // short sleep lets those threads progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return started;
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls the condition every 10 ms for up to ten seconds and returns quietly on time-out,
        // so callers assert the condition again afterwards.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idle();
    }

    /** hex(AES/ECB/PKCS5 of the text), as the invoice platform puts it after "GSFPDL03:". */
    private static String aesHex(String text, String key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key's ASCII bytes are the AES key, so it must be 16, 24 or 32 characters; the result
        // is upper-case hex, two digits per byte.
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "AES"));
        StringBuilder hex = new StringBuilder();
        for (byte b : c.doFinal(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02X", b));
        return hex.toString();
    }

    private static JsonObject get(String path) throws Exception {
        // A plain HTTP GET on the server whose whole body is parsed as a JSON object; a non-object
        // body throws.
        HttpURLConnection c = (HttpURLConnection) new URL(STAND_IN.get().baseUrl() + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The PC's QR: "SL&" + Base64(AES/CBC, IV = key, of the key SHA1PRNG-seeded with ScanLoginInterceptor's key). */
    private static String pcLoginQr(String json, String seed) throws Exception {
        // SUN's SHA1PRNG makes the key a function of the seed text alone, and the key then doubles
        // as the IV.
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "SUN");
        sr.setSeed(seed.getBytes(StandardCharsets.UTF_8));
        KeyGenerator kg = KeyGenerator.getInstance("AES");
        kg.init(128, sr);
        byte[] key = kg.generateKey().getEncoded();
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        return "SL&" + Base64.getEncoder().encodeToString(c.doFinal(json.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void eachPrefixOpensItsScreenAndSCARGoesToTheCarTaxSteps() throws Exception {
        // the login code is asked for the current company (appnsrsbh)
        StandInAccounts.loggedInAs(STAND_IN.get(), "13800000001", "Zs123456", "91510100MA6C000001");

        // GSFP02: is followed by the login code id, which reaches the screen unchanged.
        Intent code = scan("GSFP02:PC0001");
        assertEquals(ScanLoginCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("PC0001", code.getStringExtra("KEY_SCAN_LOGIN_CODE"));
        TextView shown = Robolectric.buildActivity(ScanLoginCodeActivity.class, code).setup().get().findViewById(R.id.tv_scan_login_code);
        // The six-digit code appears only after the server answers, so it is waited for before
        // being asserted.
        waitFor(() -> shown.getText().toString().matches("\\d{6}"));
        assertTrue(shown.getText().toString().matches("\\d{6}"));

        // ScanCarTaxInterceptor is registered before ScanComplexInterceptor: SCAR& opens the three-step screen
        Intent carTax = scan("SCAR&{\"TOKEN\":\"T\",\"E_TIME\":\"0\"}");
        assertEquals(CarTaxActivity.class.getName(), carTax.getComponent().getClassName());
        assertEquals("{\"TOKEN\":\"T\",\"E_TIME\":\"0\"}", carTax.getStringExtra("parameter"));
        assertFalse(carTax.getBooleanExtra("TEST", false));
        // SCARTEST& reaches the same screen and differs only by the TEST flag being true.
        Intent test = scan("SCARTEST&{\"TOKEN\":\"T\"}");
        assertEquals(CarTaxActivity.class.getName(), test.getComponent().getClassName());
        assertTrue(test.getBooleanExtra("TEST", false));

        // SDA& is followed by Base64 of the document number, which the interceptor decodes before
        // passing it as parameter.
        Intent document = scan("SDA&" + Base64.getEncoder().encodeToString("SQ0001".getBytes(StandardCharsets.UTF_8)));
        assertEquals(DocumentTaxActivity.class.getName(), document.getComponent().getClassName());
        assertEquals("SQ0001", document.getStringExtra("parameter"));
        TextView wsbh = Robolectric.buildActivity(DocumentTaxActivity.class, document).setup().get().findViewById(R.id.document_wsbh);
        // The document number shown is fetched from the server, so the view is polled until it
        // fills.
        waitFor(() -> wsbh.getText().length() > 0);
        assertEquals("WS20260001", wsbh.getText().toString());
    }

    @Test
    public void pcLoginQrLogsThePcInAndAForeignOneIsRefused() throws Exception {
        StandInAccounts.loggedInAs(STAND_IN.get(), "13800000001", "Zs123456");
        // The PC's TGC comes from the server first, so the QR names a session the server knows.
        String pcTgc = get("/login-web/base/getRsaPublicKeyAndTgc.do").getAsJsonObject("data").get("dzswj_tgc").getAsString();

        // a QR that ends at its marker is refused with a toast
        assertNull(scan("SL&"));
        assertEquals("请扫描有效的二维码", ShadowToast.getTextOfLatestToast());

        // a QR of another system's key is refused with a toast
        assertNull(scan(pcLoginQr("{\"DZSWJ_TGC\":\"" + pcTgc + "\"}", "ANOTHER_KEY")));
        assertEquals("请扫描有效的二维码", ShadowToast.getTextOfLatestToast());

        // A valid QR carries FUNCTION_ID SL, the PC's TGC and an expiry one minute ahead,
        // encrypted with the key the app accepts.
        Intent login = scan(pcLoginQr("{\"FUNCTION_ID\":\"SL\",\"DZSWJ_TGC\":\"" + pcTgc + "\",\"EXPIRE_TIME\":\""
                + (System.currentTimeMillis() + 60000) + "\"}", "YOUR_SCAN_LOGIN_AES_KEY"));
        assertEquals(ScanLoginActivity.class.getName(), login.getComponent().getClassName());
        // The decrypted fields reach the screen as a parcelable ScanLoginBean under data.
        assertEquals(pcTgc, ((ScanLoginBean) login.getExtras().getParcelable("data")).getDZSWJ_TGC());

        ScanLoginActivity screen = Robolectric.buildActivity(ScanLoginActivity.class, login).setup().get();
        // The click sends the login; the screen finishes on success, and the loop waits up to ten
        // seconds for that.
        screen.findViewById(cn.com.talvonia.sichuan.R.id.btn_distime_do_login).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(screen.isFinishing());
        // the PC's session is now the app user's
        assertTrue(get("/login-web/auth/getSsoLoginInfo.do?DZSWJ_TGC=" + pcTgc).get("success").getAsBoolean());
    }

    @Test
    public void eachPrefixGoesToItsInterceptorInTheRegisteredOrder() {
        // Each row pairs a scanned text with the interceptor expected to accept it first; the walk
        // takes the first whose fit returns true, so order matters, e.g. a URL with type=SCANDW
        // must be claimed before the general URL interceptor, and plain text falls through to the
        // default one.
        Object[][] table = {
                {"qrcode_id=Q1&areaPrefix=51&interfaceCode=0003", ScanKXInterceptor.class},
                {"SL&abc", ScanLoginInterceptor.class},
                {"GSFP02:PC0001", ScanLoginCodeInterceptor.class},
                {"GSFPDL03:00FF", ScanLoginFPDLInterceptor.class},
                {"SCAR&{}", ScanCarTaxInterceptor.class},
                {"SCARTEST&{}", ScanCarTaxTestInterceptor.class},
                {"SDA&e30=", ScanDocumentInterceptor.class},
                {"SIGN&{}", ScanSignatureInterceptor.class},
                {"https://127.0.0.1/page?type=SCANDW", SCANDWInterceptor.class},
                {"{\"F_ID\":\"MOBILE_UPLOAD\"}", ScanSubmitInterceptor.class},
                {"SU&{}", ScanSubmitNewInterceptor.class},
                {"https://127.0.0.1/page", cn.com.talvonia.gstandard.common.scan.ScanUrlInterceptor.class},
                {"any text", cn.com.talvonia.gstandard.common.scan.ScanDefaultInterceptor.class},
        };
        for (Object[] row : table) {
            Object first = null;
            for (IBaseScanInterceptor i : IScanResultManager.mInterceptor)
                if (i.fit((String) row[0])) {
                    first = i;
                    break;
                }
            // The scanned text is the assertion message so a failing row is named; null is
            // compared when nothing fits.
            assertEquals((String) row[0], row[1], first == null ? null : first.getClass());
        }
    }

    @Test
    public void invoicePlatformQrShowsTheCompanysLoginCodeAndAForeignOneIsRefused() throws Exception {
        StandInAccounts.loggedInAs(STAND_IN.get(), "13800000001", "Zs123456", "91510100MA6C000001");
        // A payload encrypted with another key is refused with a toast, so scan returns null.
        assertNull(scan("GSFPDL03:" + aesHex("FP-TOKEN-1", "ANOTHER_KEY_16B!")));
        assertEquals("请扫描有效的二维码", ShadowToast.getTextOfLatestToast());

        // With the accepted key the decrypted token reaches the screen under data.
        Intent open = scan("GSFPDL03:" + aesHex("FP-TOKEN-1", "YOUR_AES_KEY_16B"));
        assertEquals(ScanLoginFpdlActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("FP-TOKEN-1", open.getStringExtra("data"));
        ScanLoginFpdlActivity screen = Robolectric.buildActivity(ScanLoginFpdlActivity.class, open).setup().get();
        TextView code = screen.findViewById(R.id.tv_scan_login_code);
        waitFor(() -> code.getText().toString().matches("\\d{6}"));
        // The toast and the shown text go into the message so a failure shows what the screen last
        // reported.
        assertTrue(ShadowToast.getTextOfLatestToast() + "/" + code.getText(), code.getText().toString().matches("\\d{6}"));
    }

    @Test
    public void scandwQrOpensItsAddressOutsideTheApp() throws Exception {
        // A URL with type=SCANDW is started as ACTION_VIEW with the scanned address as its data,
        // outside the app.
        Intent view = scan("https://127.0.0.1/page?type=SCANDW");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://127.0.0.1/page?type=SCANDW", view.getDataString());
    }

    @Test
    public void identitySdkLoginQrOpensItsScreenAndShowsTheServicesAnswer() throws Exception {
        StandInAccounts.loggedInAs(STAND_IN.get(), "13800000001", "Zs123456");
        // Text of key=value pairs with qrcode_id opens the identity login, passing the id on as
        // qr_code_id.
        Intent open = scan("qrcode_id=QR0001&areaPrefix=51&interfaceCode=0003");
        assertEquals(ScanKXLoginActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("QR0001", open.getStringExtra("qr_code_id"));

        // the identity SDK keeps the address its HTTP client was first made with (maybe by another test)
        ApiManage.getInstance();
        // Only the base URL is changed; headers, timeouts and checker are passed back as they
        // were.
        HttpConfigManager config = HttpConfigManager.getInstance();
        config.init(STAND_IN.get().baseUrl(), config.getHeaders(), config.getConnTimeOut(), config.getReadTimeOut(),
                config.getWriteTimeOut(), config.getCheckerFunction());
        ScanKXLoginActivity screen = Robolectric.buildActivity(ScanKXLoginActivity.class, open).setup().get();
        // The dialog from before the click is remembered so the wait ends only on a new dialog
        // that has the content view.
        Dialog before = ShadowDialog.getLatestDialog();
        screen.findViewById(R.id.btn_login_enter).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content) != null);
        // the stand-in of the identity service verifies nobody
        assertEquals("扫码登录失败，原因为：not verified。",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString());
        // A failed verification leaves the screen open.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void identitySdkLoginQrWithAnEmptyFieldStillOpensItsScreen() throws Exception {
        StandInAccounts.loggedInAs(STAND_IN.get(), "13800000001", "Zs123456");
        // An empty ext value among the pairs must not stop qrcode_id from being read.
        Intent open = scan("qrcode_id=QR0002&ext=&areaPrefix=51&interfaceCode=0003");
        assertEquals("QR0002", open.getStringExtra("qr_code_id"));
    }
}
