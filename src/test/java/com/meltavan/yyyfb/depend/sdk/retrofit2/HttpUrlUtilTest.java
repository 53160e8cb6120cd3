package com.meltavan.yyyfb.depend.sdk.retrofit2;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class HttpUrlUtilTest {

    /** A form post's value with &, =, +, a space and Chinese reaches the server as the one field it was. */
    @Test
    public void formValuesArriveAsGiven() throws Exception {
        final AtomicReference<String> received = new AtomicReference<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                received.set(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            // the URL client's Retrofit needs some base address, though each call gives its whole URL
            HttpConfigManager config = HttpConfigManager.getInstance();
            if (config.getBaseUrl() == null) {
                config.init(base, config.getHeaders(), config.getConnTimeOut(), config.getReadTimeOut(),
                        config.getWriteTimeOut(), config.getCheckerFunction());
            }
            Map<String, Object> params = new HashMap<>();
            params.put("name", "a&b=c+d 四川");
            // the answer is left to the configured checker; only what the server received counts here
            HttpUrlUtil.newBuilder(base + "form", params).build().post().onErrorReturnItem("").blockingFirst();
            String[] fields = received.get().split("&");
            assertEquals(1, fields.length);
            assertEquals("a&b=c+d 四川", URLDecoder.decode(fields[0].substring("name=".length()), "UTF-8"));
        } finally {
            server.stop(0);
        }
    }
}
