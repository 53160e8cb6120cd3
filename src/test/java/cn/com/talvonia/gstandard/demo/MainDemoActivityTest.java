package cn.com.talvonia.gstandard.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static cn.com.talvonia.gstandard.fragment.homefragment.imps.StandardHomeFragmentTest.item;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;

import cn.com.talvonia.gstandard.HostCryptoProvider;
import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.event.TokenExpireEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.demo.activity.login.imps.LoginDemoActivity;
import cn.com.talvonia.gstandard.demo.activity.main.MainDemoActivity;
import cn.com.talvonia.gstandard.demo.common.base.DemoApplication;
import cn.com.talvonia.sichuan.StandInServer;

/**
 * The gstandard demo app as it starts (DemoApplication, its config asset and routes): an expired session reported
 * by a request (TokenExpireEvent) sends the main page to the login page that the config's router names; the demo's
 * server setting (gstandard.demo.debug.url) is the address its requests use and its web items' pages are on.
 */
@RunWith(RobolectricTestRunner.class)
// GStandardManager.init registers app-wide handlers (web, scan, dynamic click, ads, permission); the package name
// below gives these tests a sandbox of their own, so those handlers don't reach the other tests' classes
@Config(application = DemoApplication.class, instrumentedPackages = "cn.com.talvonia.gstandard.initsandbox")
public class MainDemoActivityTest {

    @BeforeClass
    public static void hostCrypto() {
        HostCryptoProvider.install();
        System.setProperty("gstandard.demo.debug.url", "http://127.0.0.1:18099");
    }

    @AfterClass
    public static void dropServerSetting() {
        System.clearProperty("gstandard.demo.debug.url");
    }

    @Test
    public void theServerSettingIsTheDemosAddress() {
        assertEquals("http://127.0.0.1:18099", GStandardManager.INSTANCE.getConfig().getEnvironment().getBaseUrl());
        assertEquals("http://127.0.0.1:18099", GStandardManager.INSTANCE.getConfig().getConfigPlatform().getBaseUrl());
    }

    @Test
    public void webItemOpensThePageOnTheSetServer() throws Exception {
        MainDemoActivity main = Robolectric.buildActivity(MainDemoActivity.class).setup().get();
        StandInServer.until("网页演示 on the home grid", () -> item(main.findViewById(R.id.gv_home), "网页演示") != null);
        item(main.findViewById(R.id.gv_home), "网页演示").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent web = null;
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) web = next;
        assertEquals("http://127.0.0.1:18099/demo/index.html", web.getStringExtra("url"));
    }

    @Test
    public void tokenExpiryOpensTheLoginPage() {
        Robolectric.buildActivity(MainDemoActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the main page opened on its own
        }

        EventBus.getDefault().post(new TokenExpireEvent("登录已过期", "RED_POINT"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginDemoActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(UserManager.getInstance().isLoginStatus());
    }
}
