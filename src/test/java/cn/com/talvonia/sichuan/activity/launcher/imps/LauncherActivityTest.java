package cn.com.talvonia.sichuan.activity.launcher.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.init.bean.GStandardBean;
import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.main.MainActivity;
import cn.com.talvonia.sichuan.activity.service.AntiService;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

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
 * A1/A3/A8: the app starts from its manifest (TaxApplication, the launcher intent) and the launcher goes on by itself
 * to the main page, whose four tabs and home grid come from the backend stand-in's layout. A6: a link of the app's
 * scheme opens the screen its path names.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void startsFromTheManifestAndReachesTheMainPage() throws Exception {
        try (BackendServer server = BackendServer.start(0)) {
            GStandardBean config = GStandardManager.INSTANCE.getConfig();
            config.getEnvironment().setBaseUrl(server.baseUrl());
            config.getConfigPlatform().setBaseUrl(server.baseUrl());
            Application app = RuntimeEnvironment.getApplication();
            assertTrue(app instanceof TaxApplication);

            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
            // storage granted earlier, so that the launcher asks nothing and goes on
            shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE);
            Robolectric.buildActivity(LauncherActivity.class, launch).setup();
            // A8: the launcher starts the background watch
            assertEquals(AntiService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
            Intent next = nextStarted(app);
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            assertEquals(4, ((LinearLayout) main.findViewById(R.id.linear_toggle_bar)).getChildCount());
            // 办税地图 is in the stand-in's home layout only, not in the app's default layout asset
            for (int wait = 0; wait < 100 && !texts(main).contains("办税地图"); wait++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertTrue(texts(main).toString(), texts(main).contains("办税地图"));
        }
    }

    @Test
    public void appSchemeLinkOpensTheScreenItNames() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("smgsctax://smgdynamic/sichuan/main"));
        assertEquals(NormalSchemeFilterActivity.class.getName(),
                app.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        Robolectric.buildActivity(NormalSchemeFilterActivity.class, link).setup();
        assertEquals(MainActivity.class.getName(), nextStarted(app).getComponent().getClassName());
    }

    /** The launcher opens the main page from its timer thread, so real time passes too. */
    private static Intent nextStarted(Application app) {
        for (int wait = 0; wait < 50 && shadowOf(app).peekNextStartedActivity() == null; wait++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return shadowOf(app).getNextStartedActivity();
    }

    private static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
