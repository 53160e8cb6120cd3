package cn.com.talvonia.sclogin.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import cn.com.talvonia.gstandard.common.event.TokenExpireEvent;
import cn.com.talvonia.gstandard.common.net.bean.GStandardHttpObjectParser;
import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NetException;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The login module's token-expiry rules (SCLoginMvpBaseModel with SCLoginBaseResponeFilter): the server's
 * ERROR_TOKEN_EXPIRED posts the TokenExpireEvent and fails; "ajaxSessionTimeOut" logs out and opens the login screen
 * without answering the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class SCLoginMvpBaseModelTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    /**
     * JUnit makes a new instance per test, so the list starts empty in each.
     */
    private final List<TokenExpireEvent> expired = new ArrayList<>();

    @Before
    public void register() {
        // Registration lets onTokenExpire receive events; unregistering in @After keeps earlier
        // test instances from collecting later tests' events.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscriber
    public void onTokenExpire(TokenExpireEvent event) {
        expired.add(event);
    }

    /**
     * answered is set by either callback; failure only by onNetFailure.
     */
    private static class Recorder extends SCLoginMvpBaseModel {
        boolean answered;
        NetException failure;

        @Override
        protected void onNetSuccess(String tag, Object response) {
            answered = true;
        }

        @Override
        protected void onNetFailure(String tag, NetException e) {
            failure = e;
            answered = true;
        }
    }

    /** Sends one request through the model; the wait ends early when the caller is answered. */
    private static Recorder request(String baseUrl, String path, long waitMillis) throws InterruptedException {
        Recorder model = new Recorder();
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Get);
        request.setTag("SCLOGIN");
        request.setClazz(GStandardHttpObjectParser.class);
        request.setBaseUrl(baseUrl);
        request.setMethodUrl(path);
        request.setINetResultListener(model);
        // The request runs off the main thread; the loop below idles the main looper in 10 ms
        // steps so callbacks delivered there can run.
        request.doRequestAsyn();
        // When the deadline passes the model is returned unanswered; each test checks the outcome
        // itself.
        long end = System.currentTimeMillis() + waitMillis;
        while (!model.answered && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return model;
    }

    @Test
    public void expiredTokenPostsTheEventAndFailsWithTheServersMessage() throws Exception {
        Recorder model = request(STAND_IN.get().baseUrl(), "/login-web/api/common/smrz/person/login/temp/smrzlx/get?SSO_LOGIN_TGC=TGC-gone", 10000);
        assertEquals("ERROR_TOKEN_EXPIRED", model.failure.getMsgCode());
        assertEquals("登录已失效，请重新登录", model.failure.getMsgInfo());
        // Exactly one event: the filter posts it once per expired answer.
        assertEquals(1, expired.size());
    }

    @Test
    public void sessionTimeOutLogsOutAndOpensLoginWithoutAnsweringTheCaller() throws Exception {
        // Logging in first lets the test see the logout.
        StandInAccounts.loggedInAs(STAND_IN.get(), "zhangsan", "Zs123456");
        // Port 0 lets the system pick a free port, read back from getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = "{\"success\":false,\"message\":\"ajaxSessionTimeOut\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        try {
            // A short wait, since no answer is expected: the loop runs out the full 3000 ms.
            Recorder model = request("http://127.0.0.1:" + server.getAddress().getPort(), "/login-web/any", 3000);
            assertFalse(model.answered);
        } finally {
            // Stopping in finally closes the server even when the assertion fails.
            server.stop(0);
        }
        assertEquals("登录过期，请重新登录。", ShadowToast.getTextOfLatestToast());
        assertFalse(UserManager.getInstance().isLoginStatus());
        // The login screen's intent is read from the application's shadow.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the login screen is opened", next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith("LoginActivity"));
        // A session timeout posts no TokenExpireEvent.
        assertTrue(expired.isEmpty());
    }
}
