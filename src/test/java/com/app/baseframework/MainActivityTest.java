/*
 * Starts a local HttpServer on a free port before each test and passes its address through the
 * system property baseframework.demo.server, then removes both afterwards. Every request path the
 * server receives is recorded and answered with 200 and "[]". One test opens the demo screen,
 * clicks its button and polls until the expected path arrives. The other hands DownloadApk a
 * response whose body breaks off and checks that no notification remains.
 */
package com.app.baseframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.upgrade.DownloadApk;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpVersion;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.message.BasicHttpResponse;

/**
 * The baseframework demo screen opens, and its request goes to the server of the setting
 * (here a local server), not to the address the code once named.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MainActivityTest {
	private HttpServer server;
	/**
	 * Copy-on-write list because the server's handler thread adds paths while the test thread
	 * reads them.
	 */
	private final List<String> paths = new CopyOnWriteArrayList<>();

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port; a backlog of 0 means the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			paths.add(exchange.getRequestURI().getPath());
			byte[] body = "[]".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		// Uses the port actually bound, read back from the server.
		System.setProperty("baseframework.demo.server", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	@After
	public void tearDown() {
		// Cleared so later tests in the same JVM do not see this server's address.
		System.clearProperty("baseframework.demo.server");
		server.stop(0);
	}

	@Test
	public void demoScreenOpensAndItsRequestReachesTheConfiguredServer() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.button1).performClick();
		// Polls up to 100 times with 50 ms pauses, about 5 s, idling the main looper each round so
		// work posted there by the request can run.
		for (int i = 0; i < 100 && !paths.contains("/api/GateRedirect/api/tax/declare/sbqk/month/201508"); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The recorded paths are the failure message, showing which requests did arrive.
		assertTrue(paths.toString(), paths.contains("/api/GateRedirect/api/tax/declare/sbqk/month/201508"));
	}

	/** The package download breaks off after 100 kB: its progress notification goes away. */
	@Test
	public void brokenApkDownloadClosesItsProgressNotification() throws Exception {
		String dir = BaseApplication.app.getCacheDir().getPath();
		// Calls the result callback directly with the broken response, so no network is involved
		// in this test.
		new DownloadApk(BaseApplication.app, "http://127.0.0.1/a.apk", dir, "a.apk", true).iFileDownloadGetResult("http://127.0.0.1/a.apk", brokenDownload());
		// Runs anything the download posted to the main looper, such as notification updates.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager notifications = (NotificationManager) BaseApplication.app.getSystemService(Context.NOTIFICATION_SERVICE);
		// No notification is left active.
		assertEquals(0, shadowOf(notifications).size());
	}

	/** A 200 response whose body of 200 kB breaks off after 100 kB. */
	public static BasicHttpResponse brokenDownload() {
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		response.setEntity(new InputStreamEntity(new InputStream() {
			// Bytes left before the stream fails; each read hands out one byte.
			private int left = 100_000;

			@Override
			public int read() throws IOException {
				// Once the 100 000 bytes are used up, every further read throws.
				if (left <= 0) throw new IOException("Connection reset");
				left--;
				// Byte values do not matter, only how many arrive.
				return 0;
			}
		}, 200_000));
		return response;
	}
}
