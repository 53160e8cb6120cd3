/*
 * Drives the app's start paths under Robolectric against BackendServer instances that each
 * try-with-resources block closes. The start test points both base URLs of the shared
 * configuration at the server and resolves the launch intent from the manifest.
 * StartApp.nextScreen then carries the launcher on to its next screen, and MainActivity is built
 * from that intent. Two tests log in on one server and continue on a fresh one, so the stored
 * session is unknown where it is checked. The helpers texts and collect walk the view tree depth
 * first to gather the text of every TextView.
 */
package cn.com.talvonia.sichuan.activity.launcher.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.init.bean.GStandardBean;
import cn.com.talvonia.gstandard.common.utils.GStandardLogoutUtil;
import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.StartApp;
import cn.com.talvonia.sichuan.activity.main.MainActivity;
import cn.com.talvonia.sichuan.activity.service.AntiService;
import cn.com.talvonia.sichuan.common.base.TaxApplication;
import cn.com.talvonia.sichuan.common.net.runnable.SsoLoginInfoRunnable;

import com.app.baseframework.net.NetResponse;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.talvonia.smgrouter.activity.NormalSchemeFilterActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.backend.BackendServer;

/**
 * The app starts from its manifest (TaxApplication, the launcher intent) and the launcher goes on by itself
 * to the main page, whose four tabs and home grid come from the backend stand-in's layout. A link of the app's
 * scheme opens the screen its path names.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void startsFromTheManifestAndReachesTheMainPage() throws Exception {
        try (BackendServer server = BackendServer.start(0)) {
            GStandardBean config = GStandardManager.INSTANCE.getConfig();
            // Both the environment and the config platform URL are redirected, so requests through
            // either base URL reach this server.
            config.getEnvironment().setBaseUrl(server.baseUrl());
            config.getConfigPlatform().setBaseUrl(server.baseUrl());
            Application app = RuntimeEnvironment.getApplication();
            assertTrue(app instanceof TaxApplication);

            // Resolving through the package manager tests the manifest's launcher entry instead of
            // naming the activity class directly.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
            // the launcher asks for storage; the start command answers as a user tapping Allow
            Intent next = StartApp.nextScreen(app, Robolectric.buildActivity(LauncherActivity.class, launch).setup().get());
            // The granted permission shows the storage request was answered before the main page
            // intent came back.
            assertEquals(PackageManager.PERMISSION_GRANTED, app.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE));
            // The launcher starts the background watch
            assertEquals(AntiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            assertEquals(4, ((LinearLayout) main.findViewById(R.id.linear_toggle_bar)).getChildCount());
            // 办税地图 is in the stand-in's home layout only, not in the app's default layout asset
            for (int wait = 0; wait < 100 && !texts(main).contains("办税地图"); wait++) {
                // Polls up to 100 times, sleeping 100 ms and advancing the main looper 100 ms on
                // each pass, about ten seconds in all, because the home layout arrives
                // asynchronously.
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            // The failure message lists every collected text, so a failure shows what the page
            // held instead.
            assertTrue(texts(main).toString(), texts(main).contains("办税地图"));
        }
    }

    /** A session that ended while the app was closed is refused at start: the user ends on the main page, logged out. */
    @Test
    public void expiredSessionAtStartEndsOnTheMainPageLoggedOut() throws Exception {
        // Logging in on a server that is then closed leaves the session stored on the device but
        // unknown to the next server.
        try (BackendServer before = BackendServer.start(0)) {
            StandInAccounts.loggedInAs(before, "zhangsan", "Zs123456");
        }
        try (BackendServer server = BackendServer.start(0)) {    // the session ended with the server it was made on
            GStandardManager.INSTANCE.getConfig().getEnvironment().setBaseUrl(server.baseUrl());
            Application app = RuntimeEnvironment.getApplication();
            // Storage is granted up front, so the launcher finds it already held.
            shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE);
            Robolectric.buildActivity(LauncherActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
            // Waits up to five seconds (50 passes of 100 ms) for the refused session to clear the
            // login state.
            for (int wait = 0; wait < 50 && UserManager.getInstance().isLoginStatus(); wait++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertFalse(UserManager.getInstance().isLoginStatus());
            List<String> started = new ArrayList<>();    // until the launcher's timer has opened the main page
            for (int wait = 0; wait < 100 && !started.contains(MainActivity.class.getName()); wait++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Drains every started activity on each pass, so the equality with a one-element
                // list below shows MainActivity was the only activity started, and started only
                // once.
                for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                    started.add(next.getComponent().getClassName());
                }
            }
            assertEquals(List.of(MainActivity.class.getName()), started);
        }
    }

    /** The refusal of the stored session arrives after the main page's own refusals have already logged the user out. */
    @Test
    public void lateRefusalAfterTheLogoutEndsLoggedOut() throws Exception {
        try (BackendServer before = BackendServer.start(0)) {
            StandInAccounts.loggedInAs(before, "zhangsan", "Zs123456");
        }
        try (BackendServer server = BackendServer.start(0)) {
            GStandardManager.INSTANCE.getConfig().getEnvironment().setBaseUrl(server.baseUrl());
            // Reads the token while the account is still stored, to replay the session check after
            // the logout.
            String token = UserManager.getInstance().getAccountInfo().getToken();
            // Logs out locally without a server call, so the refusal handled below arrives with
            // the user already logged out.
            GStandardLogoutUtil.INSTANCE.loginOutWithOutRequest(RuntimeEnvironment.getApplication());
            boolean[] handled = {false};
            // The anonymous subclass keeps the runnable's own success handling and only raises a
            // flag afterwards, which the test waits on; run() is called directly on the test
            // thread.
            new SsoLoginInfoRunnable(token) {
                @Override
                public void iResultSuccess(NetResponse netResponse, String tag) {
                    super.iResultSuccess(netResponse, tag);
                    handled[0] = true;
                }
            }.run();
            StandInServer.until("the refusal is handled", () -> handled[0]);
            assertFalse(UserManager.getInstance().isLoginStatus());
        }
    }

    @Test
    public void appSchemeLinkOpensTheScreenItNames() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The path after the host names the target screen; this one leads to MainActivity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("smgsctax://smgdynamic/sichuan/main"));
        // The resolution shows the manifest routes this scheme to NormalSchemeFilterActivity.
        assertEquals(NormalSchemeFilterActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        Activity filter = Robolectric.buildActivity(NormalSchemeFilterActivity.class, link).setup().get();
        assertEquals(MainActivity.class.getName(), StartApp.nextScreen(app, filter).getComponent().getClassName());
    }

    /**
     * Collects the texts of the whole window in depth-first order, starting at the decor view.
     */
    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        // Recurses into every child in index order; views that are neither TextView nor ViewGroup
        // add nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
