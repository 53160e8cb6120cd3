/*
 * Runs the analytics manager against a local HTTP server started for each test on a free port. The
 * handler Base64-decodes each POST body and records its path and JSON in posts under that list's
 * monitor. It then wakes any waiters and answers with the current status. initAnalytics sets a
 * cache size of 5 and an upload size of 10 and points the manager at this server. awaitPosts
 * blocks until enough posts have arrived, then lets main-thread callbacks run. The tests cover
 * batching, resending after a failed upload, a request listener, and custom events.
 */
package cn.com.talvonia.smganalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import cn.com.talvonia.smganalytics.renvonia.SMGAnalyticsManager17Win;
import cn.com.talvonia.smganalytics.renvonia.bean.Analytics17WinConfigBean;
import cn.com.talvonia.smganalytics.renvonia.request.AnalystEnvironment;
import cn.com.talvonia.smganalytics.renvonia.utils.SMGEventListPreferences;

import com.app.baseframework.base.BaseApplication;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SMGAnalyticsManagerTest {

    /** The path and the decoded JSON body of each POST the collector received. */
    private final List<String[]> posts = new ArrayList<>();
    private HttpServer server;
    /**
     * It is volatile because the server thread reads it in the handler while the test thread
     * changes it between uploads.
     */
    private volatile int status = 200;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            // The body arrives as Base64 text; trim removes surrounding whitespace such as a
            // trailing newline, which the basic decoder would reject.
            String json = new String(Base64.getDecoder().decode(body.toString("UTF-8").trim()), StandardCharsets.UTF_8);
            // The test thread also reads posts, so every access here and in awaitPosts holds its
            // monitor; notifyAll wakes awaitPosts as each post lands.
            synchronized (posts) {
                posts.add(new String[]{exchange.getRequestURI().getPath(), json});
                posts.notifyAll();
            }
            byte[] answer = "{\"success\":true}".getBytes(StandardCharsets.UTF_8);
            // The body is always the same success JSON, so only the status differs between a
            // failing and a succeeding upload.
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        server.start();
    }

    /** Starts the analytics as an app does: the in-house collector only, posting to the server above. */
    private void initAnalytics(int sdkOpenPosts) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The tests below rely on these sizes: nine events stay unsent, and the tenth sends a
        // batch of ten.
        SMGAnalyticsManager17Win.INSTANCE.setCacheSize(5);
        SMGAnalyticsManager17Win.INSTANCE.setUploadSize(10);
        // Selects the 17Win collector type with a TEST-environment config whose base URL is the
        // local server, so both collector paths land on the handler above.
        SMGAnalyticsManager.INSTANCE.initAnalytics(true, app, "test", true, SMGAnalyticsManager.INSTANCE.getANALYTICS_TYPE_17WIN(),
                null, new Analytics17WinConfigBean("app", "newApp", null, AnalystEnvironment.TEST,
                        "http://127.0.0.1:" + server.getAddress().getPort(), null));
        // The sdkOpen event goes out at once, to both collector paths (with a request listener, the new one only).
        awaitPosts(sdkOpenPosts);
    }

    @After
    public void tearDown() {
        // stop(0) closes the server at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    private void awaitPosts(int count) throws InterruptedException {
        // Waits at most ten seconds in total, in 100 ms slices, so a missed notify cannot stall
        // the wait. A timeout is not thrown here; the caller's count assertions fail instead.
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        synchronized (posts) {
            while (posts.size() < count && System.nanoTime() < end) {
                posts.wait(100);
            }
        }
        // Lets the request results reach their listeners on the main thread.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eventsAreBatchedAndPostedToTheCollector() throws Exception {
        initAnalytics(2);
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 1; i <= 9; i++) {
            SMGAnalyticsManager.INSTANCE.onEvent(app, "click" + i);
        }
        // A short pause gives any batch sent too early time to arrive before the count is checked.
        Thread.sleep(300);
        // The two posts are the two sdkOpen posts made by initAnalytics.
        assertEquals("nine events stay in the batch", 2, posts.size());

        SMGAnalyticsManager.INSTANCE.onEvent(app, "click10");
        awaitPosts(4);

        assertEquals(4, posts.size());
        // The two collector paths are posted at once, so their order varies.
        int batch = "/general/collect/app/batch".equals(posts.get(2)[0]) ? 2 : 3;
        assertEquals("/general/collect/app/batch", posts.get(batch)[0]);
        JsonArray data = JsonParser.parseString(posts.get(batch)[1]).getAsJsonObject().getAsJsonArray("data");
        // The body on this path carries all ten events under data, oldest first.
        assertEquals(10, data.size());
        assertEquals("click1", data.get(0).getAsJsonObject().get("eventId").getAsString());
        assertEquals("/general/batch/collect", posts.get(5 - batch)[0]);
        // The body on the other path is only checked to contain the last event.
        assertTrue(posts.get(5 - batch)[1].contains("click10"));
        // Both answers were successes, so nothing stays stored for another upload.
        assertEquals(0, SMGEventListPreferences.get().size());
    }

    @Test
    public void aFailedUploadKeepsTheBatchForTheNextUpload() throws Exception {
        // The status is set before init, so the sdkOpen upload fails and its batch is kept.
        status = 500;
        initAnalytics(2);
        // One stored batch remains: the failed sdkOpen upload.
        assertEquals(1, SMGEventListPreferences.get().size());

        status = 200;
        // A manual upload, with the server now answering 200, resends that batch to both paths,
        // which brings the total to four posts.
        SMGAnalyticsManager17Win.INSTANCE.upload(RuntimeEnvironment.getApplication());
        awaitPosts(4);
        // Indexes 2 and 3 are the resent posts, and both must hold the sdkOpen event.
        assertTrue(posts.get(2)[1].contains("$sdkOpen") && posts.get(3)[1].contains("$sdkOpen"));
        assertEquals(0, SMGEventListPreferences.get().size());
    }

    @Test
    public void aRequestListenerMayEditTheUploadAndReturnNoRequest() throws Exception {
        // The listener edits the upload bean and returns no request; with it set, only the new
        // collector path is posted, so init waits for a single post.
        SMGAnalyticsManager17Win.INSTANCE.setAnalyticsRequestListener((request, bean) -> {
            bean.setUserUuid("user-42");
            return null;
        });
        // The listener is cleared in finally because INSTANCE is a singleton shared by every test
        // in the run.
        try {
            initAnalytics(1);
        } finally {
            SMGAnalyticsManager17Win.INSTANCE.setAnalyticsRequestListener(null);
        }
        assertEquals("/general/batch/collect", posts.get(0)[0]);
        assertTrue(posts.get(0)[1].contains("\"userUuid\":\"user-42\""));
    }

    @Test
    public void aFullBatchOfCustomEventsIsPosted() throws Exception {
        initAnalytics(2);
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 1; i <= 10; i++) {
            // Ten custom events reach the upload size of 10, so both posts after the two sdkOpen
            // posts must carry the tenth event.
            SMGAnalyticsManager17Win.INSTANCE.onCustomEvent(app, "custom" + i);
        }
        awaitPosts(4);
        assertTrue(posts.get(2)[1].contains("custom10") && posts.get(3)[1].contains("custom10"));
    }
}
