/*
 * Checks the home banner flow from end to end against an in-process HTTP server. setUp starts that
 * server on a free local port and points the shared AdvertisUtil.INSTANCE at it, with the app id,
 * key, tag and method path. The server's handler decrypts each request with KEY, keeps it in
 * lastRequest, and answers with an encrypted timestamp and module list. The test places a banner
 * slot and calls fetch, which drives the request until a result callback arrives. It then checks
 * the recorded request and the intent started by a click, and fetches again to see the cached
 * timestamp sent and the banner view kept.
 */
package com.talvonia.advertis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.crypt.AESCrypt;
import com.app.baseframework.view.customview.CustomProgressView;
import com.app.baseframework.web.WebNewActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.talvonia.advertis.bean.AdvertisConfigureBean;
import com.talvonia.advertis.bean.AdvertisTagBean;
import com.talvonia.advertis.define.IAdvertisNetResultListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * Home banner: AdvertisUtil asks the advertising server (a local one here) for the modules of the user's tag, caches
 * them with their timestamp, and the banner slot shows the first item in force, whose click opens its link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AdvertisUtilTest {
    /**
     * The handler decrypts requests and encrypts answers with this key, so it must match the key
     * passed to setAES_SECRET_KEY in setUp.
     */
    private static final String KEY = "0123456789abcdef";
    /**
     * One HomePage_Banner module with two items: AD1 has orderNum 1 and a single time window from
     * "0" to "1000" marked valid, while AD2 has orderNum 2 and no times at all.
     */
    private static final String MODULES = "[{\"moduleCode\":\"HomePage_Banner\",\"advertisItems\":["
            + "{\"orderNum\":2,\"advertisItem\":{\"itemId\":\"AD2\",\"clickLinkUrl\":\"http://127.0.0.1:8080/2.html\"}},"
            + "{\"orderNum\":1,\"advertisItem\":{\"itemId\":\"AD1\",\"clickLinkUrl\":\"http://127.0.0.1:8080/1.html\"},"
            + "\"times\":[{\"startTime\":\"0\",\"endTime\":\"1000\",\"valid\":1}]}]}]";

    private HttpServer server;
    /**
     * The server's handler thread writes this field and the test thread reads it after fetch, so
     * volatile makes the write visible across threads.
     */
    private volatile JSONObject lastRequest;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and setUp reads the real one back through
        // getAddress when it builds the base address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/advertis/version/list", exchange -> {
            try {
                // Any failure in decrypting or parsing falls into the catch below, which still
                // sends an answer, so the client's failure callback can end fetch's wait instead
                // of timing out.
                lastRequest = new JSONObject(AESCrypt.getInstance().decrypt(KEY, read(exchange)));
                // The handler always hands out "t1", so a request that already sends "t1" gets an
                // empty dataList. With this, the first fetch, which sends "0", receives MODULES
                // and the second, which sends the cached "t1", receives no list.
                JSONObject data = new JSONObject().put("timestamp", "t1")
                        .put("dataList", "t1".equals(lastRequest.getString("timestamp")) ? "" : MODULES);
                // The encrypted payload travels as a string inside data, next to success true.
                reply(exchange, "{\"success\":true,\"data\":\"" + AESCrypt.getInstance().encrypt(KEY, data.toString()) + "\"}");
            } catch (Exception e) {
                // A success false answer carries no data.
                reply(exchange, "{\"success\":false}");
            }
        });
        server.start();
        // This tag shows up in the request as tags.loginType = "enterprise", which the test checks
        // after the first fetch.
        AdvertisTagBean tag = new AdvertisTagBean();
        tag.setTagCode("loginType");
        tag.setTagValues(Collections.singletonList("enterprise"));
        AdvertisUtil.INSTANCE.setSMG_NET_ADDRESS_RELEASE("http://127.0.0.1:" + server.getAddress().getPort());
        AdvertisUtil.INSTANCE.setAppID("app1").setAES_SECRET_KEY(KEY).setTagBeans(Collections.singletonList(tag))
                .setMethodUrl("/api/v1/advertis/version/list");
    }

    @After
    public void tearDown() {
        // stop(0) closes the server without waiting for open exchanges, and setUp binds a new one
        // for each test.
        server.stop(0);
    }

    private static String read(HttpExchange exchange) throws java.io.IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            // transferTo copies the whole body until end of stream.
            in.transferTo(body);
        }
        return body.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        // The byte count is known up front, so the response is sent with a fixed length.
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Either callback sets done. The loop then idles the paused main looper up to 1000 times with
     * 10 ms sleeps, about ten seconds, so that callbacks posted to the main thread run. The
     * assertion fails the test if neither callback arrived.
     */
    private void fetch(Activity activity) throws Exception {
        // A one-element array lets the anonymous listener set the flag while the local variable
        // stays effectively final.
        final boolean[] done = {false};
        AdvertisEvent.getInstance().setAdvertisNetResultListener(new IAdvertisNetResultListener() {
            @Override
            public void iResultStart(String tag) {
            }

            @Override
            public void iResultSuccess(NetResponse<?> response, String tag) {
                done[0] = true;
            }

            @Override
            public void iResultFailure(NetException ex, String tag) {
                done[0] = true;
            }
        });
        AdvertisUtil.INSTANCE.startGetAdvertisInfo(activity, true);
        for (int i = 0; i < 1000 && !done[0]; i++) {
            // Under Robolectric the main looper runs queued tasks only when it is idled, so
            // without this the result callbacks would never fire.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer from the advertising server", done[0]);
    }

    @Test
    public void bannerSlotShowsTheFirstItemInForceAndItsClickOpensTheLink() throws Exception {
        // setup() takes the activity through create, start and resume, so it can host views and
        // start other activities.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout slot = new FrameLayout(activity);
        AdvertisUtil.INSTANCE.setAdvertisView(activity, "HomePage_Banner", slot,
                new AdvertisConfigureBean(AdvertisConfigureBean.ShowType.IMAGE), null);
        // nothing cached yet: a loading view holds the slot
        assertTrue(slot.getChildAt(0) instanceof CustomProgressView);

        fetch(activity);
        // These three assertions read the request as the server decrypted it, not as the client
        // built it.
        assertEquals("app1", lastRequest.getString("appId"));
        assertEquals("0", lastRequest.getString("timestamp"));
        assertEquals("enterprise", lastRequest.getJSONObject("tags").getString("loginType"));

        // AD1 comes first by order but its term is over, so AD2 is shown
        AdvertisView banner = (AdvertisView) slot.getChildAt(0);
        ((ViewGroup) banner).getChildAt(0).performClick();
        // The shadow records started intents instead of launching them, so the target class and
        // extras can be inspected here.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebNewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/2.html", started.getStringExtra("url"));

        // the next request sends the cached timestamp; an answer without a list keeps the banner
        fetch(activity);
        assertEquals("t1", lastRequest.getString("timestamp"));
        // The module is still cached after an answer with an empty list.
        assertEquals("HomePage_Banner", AdvertisUtil.INSTANCE.getAdvertisModel("HomePage_Banner").getModuleCode());
        // Comparing identity shows the slot still holds the same view object, so the empty answer
        // did not rebuild the banner.
        assertTrue(slot.getChildAt(0) == banner);
    }
}
