package cn.com.talvonia.sichuan.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static cn.com.talvonia.gstandard.fragment.homefragment.imps.StandardHomeFragmentTest.item;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.com.talvonia.gstandard.activity.main.MainStandardActivity;
import cn.com.talvonia.gstandard.common.event.CheckTabEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.fragment.privatepolicy.PrivacyPolicyDialog;
import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.launcher.imps.LauncherActivity;
import cn.com.talvonia.sichuan.activity.link.DeepLinkAsynHandleActivity;
import cn.com.talvonia.sichuan.activity.link.DeepLinkManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.simple.eventbus.EventBus;

/**
 * The first main page asks for consent to the privacy policy; once agreed, later starts don't ask again, and
 * UMeng starts without complaint.
 * A tab event that reaches a paused main page comes back as a link to it with parameters, which switches the tab.
 * The app's own link, parked on a cold start, is delivered once the main page is up.
 * Logged in, the 办税 and 服务 tabs show the user's grids from the server, and a tapped item opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    private static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static PrivacyPolicyDialog consent(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PrivacyPolicyDialog) return (PrivacyPolicyDialog) fragment;
        }
        return null;
    }

    @Test
    public void firstStartAsksForConsentOnce() throws InterruptedException {
        assertFalse(GStandardManager.getPrivacyPolicyState());
        PrivacyPolicyDialog dialog = consent(open());
        assertNotNull(dialog);

        dialog.requireView().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GStandardManager.getPrivacyPolicyState());
        // UMeng's init (after consent) finds its runtime companion asms: no 「SDK 初始化失败」 toast from its thread
        Thread.sleep(500);
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(consent(open()));
    }

    @Test
    public void linkWithParametersSwitchesTheTab() {
        ActivityController<MainActivity> page = Robolectric.buildActivity(MainActivity.class).setup().pause();
        EventBus.getDefault().post(new CheckTabEvent("SERVICE", "fpcx"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(link.getComponent().getClassName().endsWith("MainActivity"));

        page.newIntent(link).resume();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment service = page.get().getSupportFragmentManager().findFragmentByTag(MainStandardActivity.FRAGMENT_PUBLICSERVICE_CODE);
        assertTrue("the service tab is shown", service != null && service.isVisible());
    }

    @Test
    public void appLinkOfAColdStartIsDeliveredByTheMainPage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(DeepLinkManager.KX_CERT + "?qrcode_id=Q1&areaPrefix=51&interfaceCode=0004"));
        assertEquals(DeepLinkAsynHandleActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(DeepLinkAsynHandleActivity.class, link).setup();
        assertEquals(LauncherActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        open();
        Intent kx = shadowOf(app).getNextStartedActivity();
        assertEquals(DeepLinkAsynHandleActivity.KX_CERT_TYPE, kx.getStringExtra("type"));
        assertEquals("qrcode_id=Q1&areaPrefix=51&interfaceCode=0004", kx.getStringExtra("data"));
        // with the main page up, a link goes straight on
        Robolectric.buildActivity(DeepLinkAsynHandleActivity.class, link).setup();
        assertEquals(DeepLinkAsynHandleActivity.KX_CERT_TYPE, shadowOf(app).getNextStartedActivity().getStringExtra("type"));
    }

    /** Shows the tab of the toggle bar and taps its item of that name; the screen that opens. */
    private static Intent tap(MainActivity activity, int tab, String code, String name) throws InterruptedException {
        ((ViewGroup) activity.findViewById(R.id.linear_toggle_bar)).getChildAt(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View grid = activity.getSupportFragmentManager().findFragmentByTag(code).requireView();
        StandInServer.until(name + " in the tab", () -> item(grid, name) != null);
        item(grid, name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void loggedInTaxAndServiceTabsShowTheirGrids() throws Exception {
        StandInAccounts.loggedInAs(STAND_IN.get(), "zhangsan", "Zs123456");
        MainActivity activity = open();
        Intent page = tap(activity, 1, MainStandardActivity.FRAGMENT_TAXSERVICE_CODE, "纳税记录");
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(STAND_IN.get().baseUrl() + "/wszx-web/appWeb/www/index.html#/App/nsjl"));
        Thread.sleep(1100); // a second tap within a second is dropped
        assertTrue(tap(activity, 2, MainStandardActivity.FRAGMENT_PUBLICSERVICE_CODE, "办税地图").getComponent().getClassName().endsWith("TaxMapActivity"));
    }
}
