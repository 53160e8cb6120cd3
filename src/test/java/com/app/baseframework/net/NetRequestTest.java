/*
 * Sends NetRequests to a local HttpServer on a free port and checks what reaches the listener:
 * parsed beans, echoed bodies, saved downloads and failure codes. Fixed server contexts echo query
 * and header values, return a failure envelope, return non-JSON text or echo the request body.
 * send() starts an async request and pumps the main looper until the Recorder holds a result,
 * because callbacks are delivered there. Other tests check built URLs, refusals to add encrypted
 * values, the Apache stack's PATCH, the OkHttp helper and progress counting, without going through
 * the listener.
 */
package com.app.baseframework.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.net.bean.NetException;
import com.app.baseframework.net.define.IFileNetResultListener;
import com.app.baseframework.net.define.INetResultListener;
import com.app.baseframework.net.imp.ApacheNetStack;
import com.app.baseframework.okhttp.SmgHttp;
import com.app.baseframework.okhttp.progress.ProgressRequestBody;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import okhttp3.RequestBody;
import okio.Buffer;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * NetRequest -> NetConnection -> UrlNetStack -> NetResponse -> NetAsyncTask -> INetResultListener,
 * against a local HTTP server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NetRequestTest {

    /**
     * Public fields filled by name from the JSON keys that /api/user returns.
     */
    public static class UserBean {
        public boolean success;
        public String name;
        public String page;
        public String token;
    }

    private HttpServer server;
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the query parameter "page" and the "token" header back as JSON.
        server.createContext("/api/user", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            // Strips "page=", so "page=2" gives "2"; a request with no query echoes an empty page.
            String page = query == null ? "" : query.replace("page=", "");
            // A missing token header is concatenated as the text "null".
            reply(exchange, 200, "{\"success\":true,\"name\":\"张三\",\"page\":\"" + page
                    + "\",\"token\":\"" + exchange.getRequestHeaders().getFirst("token") + "\"}");
        });
        server.createContext("/api/expired", exchange -> reply(exchange, 200,
                "{\"success\":false,\"message\":\"登录已过期\",\"messageCode\":\"ERROR_TOKEN_EXPIRED\"}"));
        server.createContext("/api/html", exchange -> reply(exchange, 200, "<html>maintenance</html>"));
        server.createContext("/api/echo", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Reads until the stream returns -1, so bodies longer than the 1024-byte buffer are
            // echoed in full.
            for (int n; (n = in.read(buf)) != -1; ) {
                body.write(buf, 0, n);
            }
            // Decoded as UTF-8, so Chinese text sent by the client comes back unchanged.
            reply(exchange, 200, body.toString("UTF-8"));
        });
        server.start();
        // Ends with a slash; the tests pass method paths both with and without a leading slash,
        // and both reach the server.
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * The length sent is in bytes, not characters: "张三" is 2 characters but 6 bytes in UTF-8.
     */
    private static void reply(HttpExchange exchange, int code, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Records the callbacks, which NetAsyncTask delivers on the main looper. */
    private static class Recorder implements INetResultListener {
        /**
         * Callbacks in arrival order, each with its tag, so tests can assert both order and count.
         */
        final List<String> events = new ArrayList<>();
        NetResponse response;
        NetException exception;

        @Override
        public void iResultStart(String tag) {
            events.add("start:" + tag);
        }

        @Override
        public void iResultSuccess(NetResponse response, String tag) {
            events.add("success:" + tag);
            this.response = response;
        }

        @Override
        public void iResultFailure(NetException e, String tag) {
            events.add("failure:" + tag);
            this.exception = e;
        }

        /**
         * A result of either kind ends the wait in send().
         */
        boolean done() {
            return response != null || exception != null;
        }
    }

    private Recorder send(NetRequest request) throws InterruptedException {
        Recorder recorder = new Recorder();
        request.setINetResultListener(recorder);
        request.doRequestAsyn();
        // Waits up to 10 s in total.
        long end = System.currentTimeMillis() + 10000;
        while (!recorder.done() && System.currentTimeMillis() < end) {
            // Each round idles the main looper to deliver posted callbacks and then sleeps so the
            // worker thread can progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One more idle after the result so any callback posted alongside it has also run before
        // the events are compared.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("no result from the request stack", recorder.done());
        return recorder;
    }

    private NetRequest request(String method, String tag) {
        NetRequest request = NetRequest.obtain();
        request.setBaseUrl(baseUrl);
        request.setMethodUrl(method);
        request.setTag(tag);
        return request;
    }

    @Test
    public void getDeliversParsedResult() throws Exception {
        NetRequest request = request("/api/user", "user");
        request.setClazz(UserBean.class);
        // An int value; the server echoes it back as the string "2".
        request.addQueryParam("page", 2);
        request.addHeaderParam("token", "T-1");

        Recorder recorder = send(request);

        // Exactly one start and one success, in that order, each carrying the request's tag.
        assertEquals("[start:user, success:user]", recorder.events.toString());
        assertEquals(200, recorder.response.statusCode);
        UserBean bean = (UserBean) recorder.response.getResult();
        assertEquals("张三", bean.name);
        assertEquals("2", bean.page);
        assertEquals("T-1", bean.token);
    }

    @Test
    public void postSendsQueryParamsAsJsonBody() throws Exception {
        NetRequest request = request("api/echo", "echo");
        request.setRequestMethod(RequestMethod.Post);
        // With no class to parse into, the result is the raw body string.
        request.setClazz(null);
        request.addQueryParam("nsrsbh", "510100");
        request.addQueryParam("n", 1);

        Recorder recorder = send(request);

        // A POST sends its query params as a JSON body in the order added; the string stays quoted
        // and the int stays a number.
        assertEquals("{\"nsrsbh\":\"510100\",\"n\":1}", recorder.response.getResult());
    }

    @Test
    public void multipartSendsChineseValueAsUtf8() throws Exception {
        NetRequest request = request("api/echo", "form");
        request.setRequestMethod(RequestMethod.Post);
        request.setContentType(ContentType.Multipart);
        request.setClazz(null);
        request.addQueryParam("nsrmc", "张三");

        String body = (String) send(request).response.getResult();

        // The part's value sits between CRLFs, and survives the server's UTF-8 decoding unchanged.
        assertTrue(body, body.contains("\r\n张三\r\n"));
    }

    @Test
    public void fileDownloadSavesTheBodyUnderTheFileName() throws Exception {
        // A context added after start; the running server serves it for this test only.
        server.createContext("/files/a.txt", exchange -> reply(exchange, 200, "内容"));
        final CountDownLatch finished = new CountDownLatch(1);
        final List<String> finish = new ArrayList<>();
        NetRequest.obtain().doFileRequestAsyn(baseUrl + "files/a.txt", new IFileNetResultListener() {
            public void iFileDownloadStart(String url) { }
            public boolean iFileDownloadGetResult(String url, HttpResponse response) { return false; }
            public void iFileDownloadLoading(String url, String downloaded, String totalLength) { }
            public void iFileDownloadFinish(String url, String savePath) { finish.add(url); finish.add(savePath); finished.countDown(); }
        });
        // Waits up to 10 s for iFileDownloadFinish to count the latch down.
        assertTrue(finished.await(10, TimeUnit.SECONDS));

        // Saved under talvonia/download in external storage, using the file name from the url.
        File saved = new File(Environment.getExternalStorageDirectory(), "talvonia/download/a.txt");
        // The finish callback receives the url and the absolute save path.
        assertEquals("[" + baseUrl + "files/a.txt, " + saved.getAbsolutePath() + "]", finish.toString());
        assertEquals("内容", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void failuresReachListenerAsNetException() throws Exception {
        // Server envelope with success=false: DefaultParser's messageCode.
        Recorder expired = send(request("/api/expired", "expired"));
        assertEquals("[start:expired, failure:expired]", expired.events.toString());
        // A failure leaves the response unset.
        assertNull(expired.response);
        assertEquals("ERROR_TOKEN_EXPIRED", expired.exception.getMsgCode());
        assertEquals("登录已过期", expired.exception.getMsgInfo());

        // A body that is not JSON: parse failure code A9003.
        Recorder html = send(request("/api/html", "html"));
        assertEquals("A9003", html.exception.getMsgCode());

        // HTTP 404.
        Recorder missing = send(request("/api/none", "none"));
        // An HTTP error status becomes the code as a string.
        assertEquals("404", missing.exception.getMsgCode());

        // Nothing listening: connection failure code A9000.
        server.stop(0);
        Recorder down = send(request("/api/user", "down"));
        assertNotNull(down.exception);
        assertEquals("A9000", down.exception.getMsgCode());
    }

    @Test(expected = UnsupportedOperationException.class)
    public void encryptedHeaderWithNoKeyIsNotAddedInPlainText() {
        // Asking for encryption when no key is set throws instead of adding the value.
        request("/api/user", "user").addHeaderParam("token", "T-1", true);
    }

    @Test(expected = UnsupportedOperationException.class)
    public void encryptedQueryParamWithNoKeyIsNotAddedInPlainText() {
        request("/api/user", "user").addQueryParam("nsrsbh", "510100", true);
    }

    @Test
    public void paramsNotAskedToBeEncryptedAreSentAsGiven() {
        NetRequest request = request("api/user", "user");
        request.addQueryParam("page", "2", false);
        request.addHeaderParam("token", "T-1", false);
        // The full url joins base, method path and query.
        assertEquals(baseUrl + "api/user?page=2", request.getFullUrl());
        // Stored exactly as given when encryption is not asked for.
        assertEquals("T-1", request.getHeaderParams().get(0).getValue());
    }

    @Test
    public void apacheStackSendsPatchWithItsBody() throws Exception {
        NetRequest request = request("api/echo", "patch");
        request.setRequestMethod(RequestMethod.Patch);
        request.setBody("x");
        // Runs the Apache stack directly and synchronously on the test thread, without
        // NetAsyncTask.
        HttpResponse response = new ApacheNetStack(request, "android").startRequest();
        // The echo shows the body "x" went out as the JSON string "\"x\"".
        assertEquals("\"x\"", EntityUtils.toString(response.getEntity()));
    }

    @Test
    public void queryValuesAreUrlEncoded() {
        NetRequest request = request("api/user", "user");
        request.addQueryParam("q", "a&b=c#d%e f");
        // Each special character is percent-encoded: & as %26, = as %3D, # as %23, % as %25 and
        // space as %20 rather than +.
        assertEquals(baseUrl + "api/user?q=a%26b%3Dc%23d%25e%20f", request.getFullUrl());
    }

    @Test
    public void dateQueryValueKeepsTheAfternoonHour() {
        NetRequest request = request("api/user", "user");
        // Month 0 is January in GregorianCalendar, so this is 2 January at 15:04:05 local time.
        request.addQueryParam("t", new java.util.GregorianCalendar(2024, 0, 2, 15, 4, 5).getTime());
        // The hour stays 15 instead of becoming 03, so the format is 24-hour; the space and colons
        // are then encoded as %20 and %3A.
        assertEquals(baseUrl + "api/user?t=2024-01-02%2015%3A04%3A05", request.getFullUrl());
    }

    @Test
    public void postJsonDelegateSendsItsQueryAndHeaders() {
        String body = SmgHttp.postJson(baseUrl + "api/user").upJson("{}")
                .addQueryParam("page", "2").addHeader("token", "T-1").asString().blockingFirst();
        assertTrue(body, body.contains("\"page\":\"2\",\"token\":\"T-1\""));
    }

    @Test
    public void builderWithNoMethodPutsQueryParamsInTheUrl() {
        // No request method is set, and the query param still ends up in the url.
        NetRequest request = new NetRequest.Builder().url(baseUrl).method("api/user").query("page", 2).build();
        assertEquals(baseUrl + "api/user?page=2", request.getFullUrl());
    }

    @Test
    public void progressBodyWrittenTwiceReachesEachSink() throws Exception {
        List<Long> sizes = new ArrayList<>();
        // Wraps the 3-byte body "abc"; the listener records the current size it reports.
        RequestBody body = new ProgressRequestBody(RequestBody.create(null, "abc"), p -> sizes.add(p.getCurrentSize()));
        Buffer first = new Buffer();
        Buffer second = new Buffer();
        body.writeTo(first);
        body.writeTo(second);
        // Runs progress updates posted to the main looper before the sizes are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // The second sink receives the whole body as well, not what was left after the first.
        assertEquals("abc", second.readUtf8());
        // Each write reports 3, so the count starts again for every sink instead of reaching 6.
        assertEquals("[3, 3]", sizes.toString());
    }
}
