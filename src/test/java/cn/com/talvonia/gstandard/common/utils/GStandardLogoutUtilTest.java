/*
 * Drives GStandardLogoutUtil.logout against a local HttpServer that records every request URI and
 * answers each one with a success JSON. setUp installs the crypto provider, starts the server on a
 * free loopback port, points both base URLs of the GStandardManager config at it, and logs a
 * TestAccount in through UserManager. Each test sets the manager's logout-request flag and calls
 * logoutAndWait, which runs the main looper until the callback reports. The test then checks which
 * URIs reached the server. tearDown resets the flag and stops the server, because the flag lives
 * on the GStandardManager.INSTANCE singleton.
 */
package cn.com.talvonia.gstandard.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talvonia.bundle.account.bean.AccountBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.init.bean.GStandardBean;

/**
 * Logout: the session is cleared and, when the app asks for the logout request, the server's session is
 * cleared with the user's TGC (answered by a local server).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GStandardLogoutUtilTest {

    /** A logged-in account as the login screens store it. */
    public static class TestAccount extends AccountBean {
        /**
         * The getters below hand these values back; token is the TGC that the clear request is
         * expected to carry as DZSWJ_TGC.
         */
        String username = "zhangsan";
        String loginType = "personal";
        String token = "TGC-1";
        String id = "P0001";
        String name = "张三";
        String userType = "1";

        public String getUsername() { return username; }
        public String getLoginType() { return loginType; }
        public String getToken() { return token; }
        public String getId() { return id; }
        public String getName() { return name; }
        public String getUserType() { return userType; }
    }

    private HttpServer server;
    /**
     * The server's handler runs on the server's own dispatcher thread, so URIs go into a
     * thread-safe list. results gets one entry per logout callback.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private final List<Boolean> results = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        cn.com.talvonia.gstandard.HostCryptoProvider.install();
        // Port 0 lets the system pick a free port, which is read back from getAddress below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            reply(exchange, "{\"success\":true,\"message\":\"退出成功\",\"data\":null}");
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both the environment and configPlatform base URLs point at the local server, so a logout
        // request built on either base lands in requests.
        GStandardBean bean = JsonUtil.getClazzByGson("{\"appInfo\":{\"appName\":\"t\",\"area\":\"四川\"},"
                + "\"environment\":{\"baseUrl\":\"" + url + "\"},"
                + "\"configPlatform\":{\"appid\":\"a1\",\"baseUrl\":\"" + url + "\",\"contextUrl\":\"/zmpt-web/api\"},"
                + "\"router\":{}}", GStandardBean.class);
        GStandardManager.INSTANCE.setGStandardBean(bean);
        UserManager.getInstance().setDefaultAccoutBean(TestAccount.class);
        // Puts UserManager in the logged-in state that logoutAndWait asserts before it logs out.
        UserManager.getInstance().setLogin(new TestAccount());
    }

    @After
    public void tearDown() {
        // The flag is global, so it is reset here to keep later tests from inheriting it.
        GStandardManager.INSTANCE.setLoginOutRequest(false);
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        // The exact byte length is sent as the response length, and closing the body stream
        // completes the exchange.
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private void logoutAndWait() throws InterruptedException {
        assertTrue(UserManager.getInstance().isLoginStatus());
        GStandardLogoutUtil.INSTANCE.logout(BaseApplication.app, false, results::add);
        // Polls up to 200 times at 20 ms each, about four seconds. Each turn runs pending
        // main-looper tasks so callbacks posted to the main thread are delivered, and the loop
        // stops once one result arrives.
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Exactly one callback is required, so a logout that reports twice also fails.
        assertEquals(1, results.size());
        assertFalse(UserManager.getInstance().isLoginStatus());
    }

    @Test
    public void logoutClearsTheSessionAndCallsTheServer() throws Exception {
        GStandardManager.INSTANCE.setLoginOutRequest(true);
        logoutAndWait();
        // The expected URI is built on /login-web/api, not on the config's contextUrl
        // /zmpt-web/api, and carries TestAccount's TGC-1. The received list is the failure
        // message.
        assertTrue(requests.toString(), requests.contains("/login-web/api/session/login/clear?DZSWJ_TGC=TGC-1"));
    }

    @Test
    public void withoutTheLogoutRequestOnlyTheLocalSessionEnds() throws Exception {
        GStandardManager.INSTANCE.setLoginOutRequest(false);    // TaxApplication, in an earlier test, turns it on
        logoutAndWait();
        // Other requests may still reach the server; only the session clear call must be absent.
        for (String r : requests) {
            assertFalse(r, r.contains("session/login/clear"));
        }
    }
}
