/*
 * Checks the function-search screen of the gstandard module under Robolectric. setUp starts a
 * local HTTP server on a free port that answers every path with an empty successful list, points
 * the GStandardBean's base addresses at it, and caches a two-item dynamic layout in preferences.
 * Each test then opens the screen, waits until it reports that the dynamic data was fetched, and
 * submits a search through the editor action; the expected results follow from the item names
 * stored in that cached layout.
 */
package cn.com.talvonia.gstandard.activity.searchdynamic.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.init.bean.GStandardBean;

/**
 * Function search: after the hot-key request (answered by a local server) the screen searches the cached
 * dynamic layout by name; a name that matches nothing shows the empty view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class StandardSearchDynamicActivityTest {

    /**
     * Created fresh for each test and stopped in tearDown, so tests share no port or handler.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Runs first so the provider is in place before the bean is configured and the screen is
        // opened.
        cn.com.talvonia.gstandard.HostCryptoProvider.install();
        // Port 0 lets the system pick a free port; the real one is read back through getAddress to
        // build the base URL below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A single context at the root catches every path, so any address the screen requests gets
        // the same empty successful answer.
        server.createContext("/", exchange -> {
            byte[] bytes = "{\"success\":true,\"data\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
            // The length given here must equal the bytes written, because it fixes the reply's
            // Content-Length.
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            // Closing the body stream completes the exchange; without it the client would keep
            // waiting for data.
            out.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // Both the environment and the configPlatform base URLs point at the local server, so
        // requests built from either one land there.
        GStandardBean bean = JsonUtil.getClazzByGson("{\"appInfo\":{\"appName\":\"t\",\"area\":\"四川\"},"
                + "\"environment\":{\"baseUrl\":\"" + url + "\"},"
                + "\"configPlatform\":{\"appid\":\"a1\",\"baseUrl\":\"" + url + "\",\"contextUrl\":\"/zmpt-web/api\"},"
                + "\"router\":{}}", GStandardBean.class);
        // The manager is a single shared INSTANCE, so the screen opened later in the test reads
        // this bean.
        GStandardManager.INSTANCE.setGStandardBean(bean);
        // One cached row with two items, F01 and F02; the search texts in the tests are compared
        // against their itemName values.
        PreferencesUtil.putString("dynamic_layout_list", "[{\"layoutType\":1,\"numberInRow\":\"4\",\"items\":["
                + "{\"itemID\":\"F01\",\"itemName\":\"发票查验\",\"path\":\"https://example.invalid/fpcy\"},"
                + "{\"itemID\":\"F02\",\"itemName\":\"个税申报\",\"path\":\"https://example.invalid/gs\"}]}]");
    }

    @After
    public void tearDown() {
        // A zero delay releases the port at once instead of waiting for open exchanges to finish.
        server.stop(0);
    }

    /**
     * Polls up to 200 times with 20 ms sleeps, about 4 seconds, idling the main looper each turn
     * so the screen's posted callbacks run; the assertion fails the test if the flag never turns
     * true.
     */
    private StandardSearchDynamicActivity open() throws InterruptedException {
        StandardSearchDynamicActivity activity = Robolectric.buildActivity(StandardSearchDynamicActivity.class).setup().get();
        for (int i = 0; i < 200 && !activity.getHasgetdynamic(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(activity.getHasgetdynamic());
        return activity;
    }

    /**
     * The search is triggered through onEditorAction with IME_ACTION_SEARCH, as the keyboard's
     * search key would do; the final idle lets the posted list and visibility updates land before
     * the assertions.
     */
    private static void search(StandardSearchDynamicActivity activity, String text) {
        EditText ev = activity.findViewById(R.id.search_dynamic_ev);
        ev.setText(text);
        ev.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void findsAnItemOfTheCachedLayout() throws Exception {
        StandardSearchDynamicActivity activity = open();
        // The text occurs in F01's name and not in F02's, so exactly one result is expected.
        search(activity, "发票");
        RecyclerView rv = activity.findViewById(R.id.search_dynamic_result_rv);
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("发票查验", activity.getDynamicLayoutContentBeanListSearch().get(0).getItemName());
    }

    @Test
    public void noMatchShowsTheEmptyView() throws Exception {
        StandardSearchDynamicActivity activity = open();
        // The text occurs in neither cached name, so the result list must be hidden and the empty
        // text shown.
        search(activity, "社保");
        assertEquals(View.GONE, activity.findViewById(R.id.search_dynamic_result_rv).getVisibility());
        assertEquals(View.VISIBLE, ((TextView) activity.findViewById(R.id.search_detail_empty_tv)).getVisibility());
    }
}
