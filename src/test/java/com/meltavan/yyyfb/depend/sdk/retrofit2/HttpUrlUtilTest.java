package com.meltavan.yyyfb.depend.sdk.retrofit2;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpUrlUtilTest {

    /** A form post's value with &, =, +, a space and Chinese reaches the server as the one field it was. */
    @Test
    public void formValuesArriveAsGiven() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            HttpConfigManager config = HttpConfigManager.getInstance();
            config.init(base, config.getHeaders(), config.getConnTimeOut(), config.getReadTimeOut(),
                    config.getWriteTimeOut(), config.getCheckerFunction());
            Map<String, Object> params = new HashMap<>();
            params.put("name", "a&b=c+d 四川");
            String body = HttpUrlUtil.newBuilder(base + "form", params)
                    .build().post().blockingFirst();
            String[] fields = body.split("&");
            assertEquals(1, fields.length);
            assertEquals("name=a&b=c+d 四川", "name=" + URLDecoder.decode(fields[0].substring("name=".length()), "UTF-8"));
        } finally {
            server.stop(0);
        }
    }
}
