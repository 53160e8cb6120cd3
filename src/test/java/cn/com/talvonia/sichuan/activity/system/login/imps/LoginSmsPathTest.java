/*
 * Starts a local HTTP server on a free port, publishes its address in the sichuan.server.url
 * system property, and records every request path that contains "/sms/". The server answers the
 * key request with a freshly generated RSA public key and a TGC, and any other path with a generic
 * success body. smsPath clears the record, calls CtrlLoginImp.requestLoginCode with one fixed
 * request bean, pumps the main looper until a callback fires or a deadline passes, and returns the
 * one recorded path with its shared prefix removed. The test then checks the endpoint suffix for
 * each login type, scene code and multi-company flag.
 */
package cn.com.talvonia.sichuan.activity.system.login.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginSmsCodeRequestBean;
import cn.com.talvonia.sclogin.fragment.login.router.ISCLoginCodeCallback;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Which SMS endpoint the app's login router asks, for each login type and the account's scene (flag). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class LoginSmsPathTest {

    /**
     * Shared by every test in the class: created and started once in startServer and stopped in
     * stopServer.
     */
    private static HttpServer server;
    /**
     * A copy-on-write list, because the handler adds paths on the server's own thread while the
     * test thread clears and reads them.
     */
    private static final List<String> SMS_PATHS = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        // A real 1024-bit key pair is generated so that the key endpoint returns a well-formed
        // Base64-encoded public key rather than arbitrary text.
        KeyPairGenerator rsa = KeyPairGenerator.getInstance("RSA");
        rsa.initialize(1024);
        String pk = Base64.getEncoder().encodeToString(rsa.generateKeyPair().getPublic().getEncoded());
        // Port 0 lets the system pick a free port; the actual port is read back from the server
        // address once it has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only SMS paths are recorded, so the key request and any other call never show up in
            // a test's result.
            if (path.contains("/sms/")) SMS_PATHS.add(path);
            // Only a path ending in getRsaPublicKeyAndTgc.do gets the key and the TGC; every other
            // path gets the same success body.
            String body = path.endsWith("getRsaPublicKeyAndTgc.do")
                    ? "{\"success\":true,\"data\":{\"pk\":\"" + pk + "\",\"dzswj_tgc\":\"TGC-1\"}}" : "{\"success\":true,\"message\":\"ok\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length passed is the byte count of the UTF-8 body, so it matches exactly what is
            // written.
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // This is set only after start, because the port is not known until then.
        System.setProperty("sichuan.server.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        // The property is cleared so that later test classes in the same JVM do not pick up an
        // address that no longer answers.
        System.clearProperty("sichuan.server.url");
        server.stop(0);
    }

    /** The path the SMS request went to, or "none" when nothing was sent. */
    private static String smsPath(String loginType, String scene, boolean multiCompany) throws InterruptedException {
        // Cleared on each call so that the result reflects only this request.
        SMS_PATHS.clear();
        // A one-element array lets the anonymous callback set the flag, since a captured local has
        // to be effectively final.
        boolean[] answered = {false};
        SCLoginSmsCodeRequestBean bean = new SCLoginSmsCodeRequestBean("zhangsan", "Zs123456", false, "91510100MA6C000001",
                null, null, false, null, null, "app");
        new CtrlLoginImp().requestLoginCode(loginType, scene, "sms", multiCompany, bean, new ISCLoginCodeCallback() {
            @Override public void requestPreLoginTgcSuccess(String rsaKey, String tgc) { }
            @Override public void requestLoginSmsCodeSuccess() { answered[0] = true; }
            @Override public void requestLoginImageCodeSuccess(String url) { }
            @Override public void requestLoginCodeFailure(String msg, String code) { answered[0] = true; }
        });
        // "unity" is expected to send nothing and so never calls back; its loop ends on a 500 ms
        // deadline instead of the usual 10 s.
        long end = System.currentTimeMillis() + (loginType.equals("unity") ? 500 : 10000);
        while (!answered[0] && System.currentTimeMillis() < end) {
            // Idling the main looper runs callbacks posted to the main thread, and the sleep gives
            // the network threads time to move.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Any call that sends the SMS request twice fails here.
        assertTrue(SMS_PATHS.size() <= 1);
        // For example, "/login-web/api/sms/login/central/company/send" becomes
        // "central/company/send".
        return SMS_PATHS.isEmpty() ? "none" : SMS_PATHS.get(0).replace("/login-web/api/sms/login/", "");
    }

    @Test
    public void eachLoginTypeAndSceneAsksItsOwnSmsEndpoint() throws Exception {
        // For enterprise, scene 04 adds "withoutregister/" and the multi-company flag adds
        // "multipal/", giving four combinations.
        assertEquals("central/company/send", smsPath("enterprise", "05", false));
        assertEquals("central/company/multipal/send", smsPath("enterprise", "05", true));
        assertEquals("central/company/withoutregister/send", smsPath("enterprise", "04", false));
        assertEquals("central/company/multipal/withoutregister/send", smsPath("enterprise", "04", true));
        // For personal, scene 01 rather than 04 is the one that selects the withoutregister
        // endpoint.
        assertEquals("central/person/send", smsPath("personal", "02", false));
        assertEquals("central/person/withoutregister/send", smsPath("personal", "01", false));
        // For third, scene 04 selects "withoutpassword" rather than "withoutregister".
        assertEquals("third/send", smsPath("third", "01", false));
        assertEquals("third/withoutpassword/send", smsPath("third", "04", false));
        // the unified tab's type has no key of its own at the app's router: nothing is sent
        assertEquals("none", smsPath("unity", "", false));
    }
}
