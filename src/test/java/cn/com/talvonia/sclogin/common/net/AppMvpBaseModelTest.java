/*
 * Runs a local HttpServer per test that picks its body by query string, and sends GET requests to
 * it through a Recorder subclass of AppMvpBaseModel. The request helper starts each request
 * asynchronously, idles the main looper until a callback sets done, and fails the test when ten
 * seconds pass without an answer. EventBus registration around each test collects the
 * TokenExpireEvents posted, so each test can count them.
 */
package cn.com.talvonia.sclogin.common.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NetException;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import cn.com.talvonia.gstandard.common.event.TokenExpireEvent;
import cn.com.talvonia.sclogin.common.net.bean.HttpObjectParser;

/**
 * The login module's response filter (AppMvpBaseModel, base of every sclogin request): the session-expired code
 * posts the TokenExpireEvent and fails with the server's message; another refusal only fails; a success passes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AppMvpBaseModelTest {

    private HttpServer server;
    private String baseUrl;
    private final List<TokenExpireEvent> expired = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/login-web/answer", exchange -> {
            String q = exchange.getRequestURI().getQuery();
            // Query "expired" gives code 4400 under msgCode, "refused" gives PASSWORD_ERROR under
            // messageCode, and any other query a success.
            String body = "expired".equals(q) ? "{\"success\":false,\"message\":\"会话已过期\",\"msgCode\":\"4400\"}"
                    : "refused".equals(q) ? "{\"success\":false,\"message\":\"用户名或密码错误\",\"messageCode\":\"PASSWORD_ERROR\"}"
                    : "{\"success\":true,\"message\":\"成功\"}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        // Registered after the server starts, and unregistered in tearDown so no earlier instance
        // collects later events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // stop(0) closes the server at once, freeing its port for the next test's server.
        server.stop(0);
    }

    @Subscriber
    public void onTokenExpire(TokenExpireEvent event) {
        expired.add(event);
    }

    /**
     * done is set by either callback; succeeded only on success, failure only on failure.
     */
    private static class Recorder extends AppMvpBaseModel {
        boolean done;
        boolean succeeded;
        NetException failure;

        @Override
        protected void onNetSuccess(String tag, Object netData) {
            succeeded = true;
            done = true;
        }

        @Override
        protected void onNetFailure(String tag, NetException e) {
            failure = e;
            done = true;
        }
    }

    private Recorder request(String answer) throws InterruptedException {
        Recorder model = new Recorder();
        NetRequest request = NetRequest.obtain();
        request.setRequestMethod(RequestMethod.Get);
        request.setTag("SCLOGIN");
        // HttpObjectParser is the parser whose results the filter checks.
        request.setClazz(HttpObjectParser.class);
        request.setBaseUrl(baseUrl);
        request.setMethodUrl("/login-web/answer?" + answer);
        request.setINetResultListener(model);
        request.doRequestAsyn();
        long end = System.currentTimeMillis() + 10000;
        while (!model.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Unlike an unanswered wait, a missing answer fails the test here.
        assertTrue("no answer to the request", model.done);
        return model;
    }

    @Test
    public void expiredSessionPostsTokenExpireEventAndFails() throws Exception {
        Recorder model = request("expired");
        // Though the two refusals use different field names, both codes come out through
        // getMsgCode.
        assertEquals("4400", model.failure.getMsgCode());
        assertEquals("会话已过期", model.failure.getMsgInfo());
        assertEquals(1, expired.size());
    }

    @Test
    public void otherRefusalFailsWithoutExpiry() throws Exception {
        Recorder model = request("refused");
        assertEquals("PASSWORD_ERROR", model.failure.getMsgCode());
        assertEquals("用户名或密码错误", model.failure.getMsgInfo());
        // A refusal other than 4400 posts no event.
        assertTrue(expired.isEmpty());

        // A second request on the same server shows a success passes on without a failure.
        Recorder ok = request("ok");
        assertTrue(ok.succeeded);
        assertNull(ok.failure);
    }
}
