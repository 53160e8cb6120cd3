package com.app.baseframework;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.baseframework.base.BaseApplication;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The baseframework demo screen opens, and its request goes to the server of the setting
 * (here a local server), not to the address the code once named.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MainActivityTest {
	private HttpServer server;
	private final List<String> paths = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			paths.add(exchange.getRequestURI().getPath());
			byte[] body = "[]".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		System.setProperty("baseframework.demo.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void tearDown() {
		System.clearProperty("baseframework.demo.server");
		server.stop(0);
	}

	@Test
	public void demoScreenOpensAndItsRequestReachesTheConfiguredServer() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.button1).performClick();
		for (int i = 0; i < 100 && !paths.contains("/api/GateRedirect/api/tax/declare/sbqk/month/201508"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertTrue(paths.toString(), paths.contains("/api/GateRedirect/api/tax/declare/sbqk/month/201508"));
	}
}
