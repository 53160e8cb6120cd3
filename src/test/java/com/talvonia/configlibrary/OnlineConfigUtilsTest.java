/*
 * Runs the config fetch three times against an in-process HTTP server to show how the cache
 * follows the server's timestamp. The handler decrypts each posted body with KEY into lastRequest.
 * It answers with whatever timestamp and records currently hold, encrypted into the data field.
 * The test changes those two fields between fetches: an unchanged timestamp keeps the cached
 * records, and a new one replaces them. setUp clears the static cache, so the first request of
 * every test starts from timestamp "0".
 */
package com.talvonia.configlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.NetResponse;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.util.crypt.AESCrypt;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Online config: OnlineConfigUtils posts the AES-encrypted check data to the config platform
 * (a local HTTP server here), decrypts the answer and caches its records with their timestamp.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class OnlineConfigUtilsTest {

    /**
     * The handler uses this same key to decrypt requests and encrypt answers, and fetch gives it
     * to the client through setAES_SECRET_KEY.
     */
    private static final String KEY = "0123456789abcdef";

    private HttpServer server;
    private String baseUrl;
    /** What the server answers: the timestamp and records of its config. */
    private volatile String timestamp = "100";
    private volatile String records = "[{\"onlineParamKey\":\"Tab_Tax\",\"onlineParamValue\":\"Y\"}]";
    /**
     * The server thread writes this field and the test thread reads it after fetch, hence
     * volatile.
     */
    private volatile JSONObject lastRequest;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, and the real port is read back to build baseUrl.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/api/v1/config/version/list", exchange -> {
            try {
                lastRequest = new JSONObject(AESCrypt.getInstance().decrypt(KEY, read(exchange)));
                JSONObject data = new JSONObject();
                data.put("timestamp", timestamp);
                // The records string is parsed again for every request, so a change made by the
                // test takes effect in the next answer.
                data.put("configItemList", new JSONObject().put("records", new org.json.JSONArray(records)));
                reply(exchange, "{\"success\":true,\"data\":\""
                        + AESCrypt.getInstance().encrypt(KEY, data.toString()) + "\"}");
            } catch (Exception e) {
                // A failure answer still ends fetch's wait, through the failure callback.
                reply(exchange, "{\"success\":false}");
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        // Without this, a cache left by another test would make the first request send that stored
        // timestamp instead of "0".
        OnlineConfigUtils.Companion.cleanOnlineConfigCache();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String read(HttpExchange exchange) throws java.io.IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        // The loop reads until read returns -1 at end of stream, appending only the n bytes filled
        // on each pass.
        for (int n; (n = in.read(buf)) != -1; ) {
            body.write(buf, 0, n);
        }
        return body.toString("UTF-8");
    }

    private static void reply(HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        // The exact length is sent before the body, so the response has a fixed length.
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        // Closing the response body stream completes the exchange.
        out.close();
    }

    /**
     * Each call builds a new OnlineConfigUtils with the same settings and calls getConfig, so
     * anything carried from one fetch to the next comes from the static cache. Either callback
     * sets done, and the loop idles the main looper so that posted callbacks can run.
     */
    private void fetch() throws Exception {
        final boolean[] done = {false};
        new OnlineConfigUtils().setAppID("app1").setAES_SECRET_KEY(KEY).setBaseUrl(baseUrl)
                .setMethodUrl("/api/v1/config/version/list")
                .setIGetOnlineConfigNetResultListener(new IGetOnlineConfigNetResultListener() {
                    @Override
                    public void iResultSuccess(NetResponse<?> response, String tag) {
                        done[0] = true;
                    }

                    @Override
                    public void iResultFailure(NetException ex, String tag) {
                        done[0] = true;
                    }

                    @Override
                    public void iResultStart(String tag) {
                    }
                }).getConfig();
        // The wait is bounded by a ten-second clock deadline rather than by a count of passes.
        long end = System.currentTimeMillis() + 10000;
        while (!done[0] && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer from the config request", done[0]);
    }

    @Test
    public void fetchesAndCachesRecordsAndSkipsAnUnchangedTimestamp() throws Exception {
        fetch();
        assertEquals("app1", lastRequest.getString("appId"));
        // The cache was empty, so the stored timestamp sent is "0", and the answer stores
        // timestamp "100".
        assertEquals("0", lastRequest.getString("timestamp"));
        assertTrue(OnlineConfigUtils.Companion.getOnlineConfigCache().contains("Tab_Tax"));

        // Same timestamp again: the stored records stay as they were, and the stored timestamp is sent.
        records = "[{\"onlineParamKey\":\"Tab_Service\",\"onlineParamValue\":\"N\"}]";
        fetch();
        // The second request sends the stored "100", which equals the server's timestamp.
        assertEquals("100", lastRequest.getString("timestamp"));
        // The server now sends Tab_Service, but its timestamp is unchanged, so the cache still
        // holds Tab_Tax.
        assertTrue(OnlineConfigUtils.Companion.getOnlineConfigCache().contains("Tab_Tax"));

        // A new timestamp replaces them.
        timestamp = "200";
        fetch();
        // Timestamp "200" differs from the stored "100", so the new records replace the old ones.
        assertTrue(OnlineConfigUtils.Companion.getOnlineConfigCache().contains("Tab_Service"));
    }
}
