/*
 * Each test starts a local HTTP server that answers every path with the same failed JSON reply. It
 * points the GStandardBean's base URLs at that server and names a default layout asset, so the
 * tabs build from the asset. Tab state is checked by fragment tag after idling the main looper.
 * tearDown resets taxServiceNeedLogin because it lives in the GStandardManager singleton and would
 * otherwise carry into later tests.
 */
package cn.com.talvonia.gstandard.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.sun.net.httpserver.HttpServer;
import com.talvonia.smgrouter.SMGRouteTable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.event.CheckTabEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.init.bean.GStandardBean;
import cn.com.talvonia.sichuan.activity.launcher.bean.LauncherDataBean;
import cn.com.talvonia.sichuan.activity.launcher.guide.imps.GuideActivity;

/**
 * Main tabs: the main page builds its four tabs and switches on a CheckTabEvent; the tax tab is gated by
 * login when taxServiceNeedLogin is set; the FinishLauncherEvent it posts closes an open guide. Server calls
 * (layout, banner, notice) go to a local server; the tabs' layouts come from the default layout asset.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MainStandardActivityTest {

    /** The app's main page is a subclass; update checks are off here. */
    public static class TestMainActivity extends MainStandardActivity {
        @Override
        public boolean isStandardUpdateEnable() {
            return false;
        }
    }

    /**
     * Created in setUp and stopped in tearDown, so each test gets its own server.
     */
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        // Must run before app code asks the Crypto provider for a seeded SHA1PRNG.
        cn.com.talvonia.gstandard.HostCryptoProvider.install();
        // Port 0 lets the system pick a free port, which is read back below to build the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every path gets success false, so each server call the page makes comes back without
            // data.
            byte[] bytes = "{\"success\":false,\"message\":\"no data\"}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
            // A positive length fixes the body size, and the write below sends exactly those
            // bytes.
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // The environment and the config platform both point at the local server. The router block
        // starts empty, and one test sets its main page later.
        GStandardBean bean = JsonUtil.getClazzByGson("{\"appInfo\":{\"appName\":\"t\",\"area\":\"四川\",\"areaEnglish\":\"SC\"},"
                + "\"environment\":{\"baseUrl\":\"" + url + "\"},"
                + "\"configPlatform\":{\"appid\":\"a1\",\"baseUrl\":\"" + url + "\",\"contextUrl\":\"/zmpt-web/api\"},"
                + "\"router\":{}}", GStandardBean.class);
        GStandardManager.INSTANCE.setGStandardBean(bean);
        // the default layout data that GStandardManager.init names (the tabs' layouts come from it)
        GStandardManager.INSTANCE.setDefaultDynamicData("GStandardDemoDynamicData.json");
    }

    @After
    public void tearDown() {
        // Resets the singleton's login gate so the next test does not open with the tax tab gated.
        GStandardManager.INSTANCE.setTaxServiceNeedLogin(false);
        server.stop(0);
    }

    /**
     * The AppCompat theme is set before setup so the activity's views can inflate. The looper is
     * then idled so work posted at startup has run before the test looks.
     */
    private static TestMainActivity open() {
        ActivityController<TestMainActivity> controller = Robolectric.buildActivity(TestMainActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        TestMainActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * A tab counts as shown only if a fragment is found under the tab code as its tag, is added
     * and is not hidden, so a tab opened earlier and then hidden does not count.
     */
    private static boolean shown(TestMainActivity activity, String code) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(code);
        return fragment != null && fragment.isAdded() && !fragment.isHidden();
    }

    /**
     * Idles the main looper after posting so any work the event queued there has run before the
     * asserts.
     */
    private static void post(CheckTabEvent event) {
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsFourTabsAndSwitchesOnCheckTabEvent() {
        TestMainActivity activity = open();
        // The toggle bar holds one child per tab.
        assertEquals(4, ((LinearLayout) activity.findViewById(R.id.linear_toggle_bar)).getChildCount());
        assertTrue(shown(activity, MainStandardActivity.FRAGMENT_HOMEPAGE_CODE));

        post(new CheckTabEvent("SERVICE", "S1"));
        assertTrue(shown(activity, MainStandardActivity.FRAGMENT_PUBLICSERVICE_CODE));
        assertFalse(shown(activity, MainStandardActivity.FRAGMENT_HOMEPAGE_CODE));

        post(new CheckTabEvent("TAX", "T1"));
        assertTrue(shown(activity, MainStandardActivity.FRAGMENT_TAXSERVICE_CODE));
    }

    @Test
    public void tabEventWhilePausedGoesThroughTheMainPageRoute() {
        // The route table and ARouter are set up first, because this path starts the configured
        // main page route.
        SMGRouteTable.INSTANCE.register();
        ARouter.init(RuntimeEnvironment.getApplication());
        GStandardManager.INSTANCE.getConfig().getRouter().setMainPage("smgsctax://smgdynamic/sichuan/main");
        ActivityController<TestMainActivity> controller = Robolectric.buildActivity(TestMainActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        TestMainActivity activity = controller.setup().pause().get();

        post(new CheckTabEvent("SERVICE", "S1#2"));
        // Takes the activity the app just started, delivers it to this page through newIntent,
        // then resumes the page.
        controller.newIntent(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(activity, MainStandardActivity.FRAGMENT_PUBLICSERVICE_CODE));
    }

    @Test
    public void taxTabNeedsLoginWhenConfigured() {
        GStandardManager.INSTANCE.setTaxServiceNeedLogin(true);
        // Precondition: no user is logged in, so the gate has to refuse the tax tab.
        assertFalse(UserManager.getInstance().isLoginStatus());
        TestMainActivity activity = open();

        post(new CheckTabEvent("TAX", "T1"));
        assertFalse(shown(activity, MainStandardActivity.FRAGMENT_TAXSERVICE_CODE));
        // The refused switch leaves the home tab showing.
        assertTrue(shown(activity, MainStandardActivity.FRAGMENT_HOMEPAGE_CODE));
    }

    @Test
    public void openingTheMainPageClosesTheGuide() {
        // An empty image list still lets the guide set up; the guide must be open before the main
        // page starts.
        LauncherDataBean data = new LauncherDataBean();
        data.setImageList(new ArrayList<>());
        ActivityController<GuideActivity> controller = Robolectric.buildActivity(GuideActivity.class,
                new Intent().putExtra("KEY_LAUNCHER_GUIDE_DATA", data));
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        GuideActivity guide = controller.setup().get();
        assertFalse(guide.isFinishing());

        // Only the main page opens between the two checks, so the guide's finish follows from it.
        open();
        assertTrue(guide.isFinishing());
    }
}
