package cn.com.talvonia.sichuan.common.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.car_tax.document.imp.DocumentTaxActivity;
import cn.com.talvonia.sichuan.activity.car_tax.main.imps.CarTaxActivity;
import cn.com.talvonia.sichuan.activity.scanlogin.ScanLoginBean;
import cn.com.talvonia.sichuan.activity.scanlogin.imps.ScanLoginActivity;
import cn.com.talvonia.sichuan.activity.scanlogincode.imps.ScanLoginCodeActivity;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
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

/** Q1, Q2, Q4, Q5: the scanned text, as the scanner returns it, through the interceptors TaxApplication registers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class ScanFlowsTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    /** The scanner's answer to the screen that started it; the screen the interceptors open, or null. */
    private static Intent scan(String text) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScanResultManager.getInstance().onActivityResult(host, 3, 0x9002, new Intent().putExtra("SCAN_CONTENT", text));
        return shadowOf(host).getNextStartedActivity();
    }

    private static JsonObject get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(STAND_IN.get().baseUrl() + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The PC's QR: "SL&" + Base64(AES/CBC, IV = key, of the key SHA1PRNG-seeded with ScanLoginInterceptor's key). */
    private static String pcLoginQr(String json, String seed) throws Exception {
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
        StandInAccounts.loggedInAs(STAND_IN.get(), "13800000001", "Zs123456");

        Intent code = scan("GSFP02:PC0001");
        assertEquals(ScanLoginCodeActivity.class.getName(), code.getComponent().getClassName());
        assertEquals("PC0001", code.getStringExtra("KEY_SCAN_LOGIN_CODE"));

        // ScanCarTaxInterceptor is registered before ScanComplexInterceptor: SCAR& opens the three-step screen
        Intent carTax = scan("SCAR&{\"TOKEN\":\"T\",\"E_TIME\":\"0\"}");
        assertEquals(CarTaxActivity.class.getName(), carTax.getComponent().getClassName());
        assertEquals("{\"TOKEN\":\"T\",\"E_TIME\":\"0\"}", carTax.getStringExtra("parameter"));
        assertFalse(carTax.getBooleanExtra("TEST", false));
        Intent test = scan("SCARTEST&{\"TOKEN\":\"T\"}");
        assertEquals(CarTaxActivity.class.getName(), test.getComponent().getClassName());
        assertTrue(test.getBooleanExtra("TEST", false));

        Intent document = scan("SDA&" + Base64.getEncoder().encodeToString("{\"sqxh\":\"SQ0001\"}".getBytes(StandardCharsets.UTF_8)));
        assertEquals(DocumentTaxActivity.class.getName(), document.getComponent().getClassName());
        assertEquals("{\"sqxh\":\"SQ0001\"}", document.getStringExtra("parameter"));
    }

    @Test
    public void pcLoginQrLogsThePcInAndAForeignOneIsRefused() throws Exception {
        StandInAccounts.loggedInAs(STAND_IN.get(), "13800000001", "Zs123456");
        String pcTgc = get("/login-web/base/getRsaPublicKeyAndTgc.do").getAsJsonObject("data").get("dzswj_tgc").getAsString();

        // a QR of another system's key is refused with a toast
        assertNull(scan(pcLoginQr("{\"DZSWJ_TGC\":\"" + pcTgc + "\"}", "ANOTHER_KEY")));
        assertEquals("请扫描有效的二维码", ShadowToast.getTextOfLatestToast());

        Intent login = scan(pcLoginQr("{\"FUNCTION_ID\":\"SL\",\"DZSWJ_TGC\":\"" + pcTgc + "\",\"EXPIRE_TIME\":\""
                + (System.currentTimeMillis() + 60000) + "\"}", "YOUR_SCAN_LOGIN_AES_KEY"));
        assertEquals(ScanLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(pcTgc, ((ScanLoginBean) login.getExtras().getParcelable("data")).getDZSWJ_TGC());

        ScanLoginActivity screen = Robolectric.buildActivity(ScanLoginActivity.class, login).setup().get();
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
}
