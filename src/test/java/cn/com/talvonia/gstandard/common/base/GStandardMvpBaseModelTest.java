/*
 * Sends the red-point GET through NetRequest with RedPointParser to a local HTTP server and
 * records the outcome in a GStandardMvpBaseModel subclass. The server branches on the query
 * string: sfbs=live gets one count, and any other query gets a failure carrying
 * ERROR_TOKEN_EXPIRED. The test instance registers itself on the default EventBus for
 * TokenExpireEvent, so one test expects counts and no event, and the other a failure plus exactly
 * one event.
 */
package cn.com.talvonia.gstandard.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.NetRequest;
import com.app.baseframework.net.RequestMethod;
import com.app.baseframework.net.bean.NetException;
import com.sun.net.httpserver.HttpExchange;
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
import cn.com.talvonia.gstandard.common.net.parser.RedPointParser;
import cn.com.talvonia.gstandard.common.net.parser.bean.RedPointBean;

/**
 * The red-point request of the home page as the gstandard models send it (GET, RedPointParser), answered by a
 * local server: a live session gives the counts, an expired one the TokenExpireEvent that sends the main page
 * to login, and no data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class GStandardMvpBaseModelTest {

    private HttpServer server;
    private String baseUrl;
    /**
     * Filled by onTokenExpire; JUnit makes a new test instance for each test, so the list starts
     * empty every time.
     */
    private final List<TokenExpireEvent> expired = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only this path is served, and its query alone decides the answer, so the token passed to
        // requestRedPoints chooses success or expiry.
        server.createContext("/zmpt-web/api/zmpt/dbsx/get/DbTxCount", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // The literal comes first, so a request with no query, where getQuery returns null,
            // falls to the expired branch instead of throwing.
            if ("sfbs=live".equals(query)) {
                reply(exchange, "{\"success\":true,\"data\":[{\"itemId\":\"F01\",\"num\":\"3\"}]}");
            } else {
                reply(exchange, "{\"success\":false,\"message\":\"登录已过期\",\"messageCode\":\"ERROR_TOKEN_EXPIRED\"}");
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        // Registered after the server starts and unregistered in tearDown, so events raised in one
        // test never reach another test's list.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop(0);
    }

    /**
     * Receives each TokenExpireEvent posted on the default bus while this instance is registered;
     * every post adds one entry.
     */
    @Subscriber
    public void onTokenExpire(TokenExpireEvent event) {
        expired.add(event);
    }

    private static void reply(HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /**
     * Keeps the parsed result or the exception and sets done, which requestRedPoints polls to know
     * the request has ended.
     */
    private static class RecordingModel extends GStandardMvpBaseModel {
        Object result;
        NetException failure;
        boolean done;

        @Override
        protected void onNetSuccess(String netTag, Object result) {
            this.result = result;
            done = true;
        }

        @Override
        protected void onNetFailure(String netTag, NetException netException) {
            this.failure = netException;
            done = true;
        }
    }

    private RecordingModel requestRedPoints(String token) throws InterruptedException {
        RecordingModel model = new RecordingModel();
        NetRequest netRequest = NetRequest.obtain();
        netRequest.setRequestMethod(RequestMethod.Get);
        netRequest.setTag("RED_POINT");
        netRequest.setClazz(RedPointParser.class);
        netRequest.setBaseUrl(baseUrl);
        // The token becomes the sfbs query value, which is what the server branches on.
        netRequest.setMethodUrl("/zmpt-web/api/zmpt/dbsx/get/DbTxCount?sfbs=" + token);
        // The model is the listener, so its overridden callbacks receive either the parsed
        // RedPointBean list or the NetException.
        netRequest.setINetResultListener(model);
        netRequest.doRequestAsyn();
        // Waits at most 10 seconds, idling the main looper every 10 ms so callbacks posted from
        // the request's thread get to run.
        long end = System.currentTimeMillis() + 10000;
        while (!model.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after done, so any work queued with or after the callback has run before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no answer to the request", model.done);
        return model;
    }

    @Test
    public void liveSessionGivesRedPointCounts() throws Exception {
        RecordingModel model = requestRedPoints("live");

        assertNull(model.failure);
        // The unchecked cast relies on RedPointParser producing a List of RedPointBean as the
        // success result.
        List<RedPointBean> points = (List<RedPointBean>) model.result;
        assertEquals(1, points.size());
        assertEquals("F01", points.get(0).getItemId());
        assertEquals("3", points.get(0).getNum());
        assertTrue(expired.isEmpty());
    }

    @Test
    public void expiredSessionPostsTokenExpireEventAndFails() throws Exception {
        RecordingModel model = requestRedPoints("old");

        assertNull(model.result);
        // The messageCode of the failed body must reach the NetException unchanged.
        assertEquals("ERROR_TOKEN_EXPIRED", model.failure.getMsgCode());
        // Exactly one event: a repeated post fails this check just as a missing one does.
        assertEquals(1, expired.size());
    }
}
