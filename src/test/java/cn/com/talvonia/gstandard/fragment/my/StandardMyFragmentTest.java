/*
 * Opens MainActivity against the STAND_IN server rule and switches to the my tab, logged out and
 * then logged in. It reads the me card's texts and the activities that clicks start. open waits up
 * to ten seconds for GStandardManager's online configs, clicks the fourth child of
 * linear_toggle_bar, and drains the activities started so far, so a later getNextStartedActivity
 * sees only the test's own click. row and clickRow find a gv_me row by its text and report the
 * class of the activity it opens.
 */
package cn.com.talvonia.gstandard.fragment.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talvonia.gstandard.AndroidHost;
import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.main.MainActivity;

import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * My page: logged out it offers the login; logged in it shows the user and its card opens the user-info page
 * that the online config names, with the session's TGC. Its "Mine" list opens the account screens.
 */
@RunWith(RobolectricTestRunner.class)
public class StandardMyFragmentTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Intent clickCard(MainActivity activity) {
        activity.findViewById(R.id.me_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // Fails the test when the card click started nothing.
        assertNotNull(started);
        return started;
    }

    /** A main page (the app's start), its "my" tab shown once the online config is in. */
    private static MainActivity open() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Stops once the online configs are non-null or ten seconds pass; the tab is clicked
        // either way.
        for (long end = System.currentTimeMillis() + 10000; GStandardManager.INSTANCE.getOnlineConfigs() == null
                && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((ViewGroup) activity.findViewById(R.id.linear_toggle_bar)).getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Drains activities the page started on its own, so clickCard and clickRow see only what
        // their own click starts.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        return activity;
    }

    @Test
    public void showsTheSessionAndOpensLoginOrUserInfo() throws Exception {
        MainActivity activity = open();
        assertEquals("未登录", text(activity, R.id.tv_me_loginstatus));
        // When logged out, the card opens a class whose name ends in LoginActivity.
        assertTrue(clickCard(activity).getComponent().getClassName().endsWith("LoginActivity"));

        StandInAccounts.loggedInAs(STAND_IN.get(), "zhangsan", "Zs123456");
        // A new main page is built after login so that it shows the new session.
        activity = open();
        assertEquals("张三(个人)", text(activity, R.id.tv_me_name));
        assertEquals("已登录", text(activity, R.id.tv_me_loginstatus));
        String url = clickCard(activity).getStringExtra("url");
        // The user-info URL must start at the server's base URL with the wszx-web index page and
        // carry the current token as DZSWJ_TGC; the URL itself is the failure message.
        assertTrue(url, url.startsWith(STAND_IN.get().baseUrl() + "/wszx-web/appWeb/www/index.html")
                && url.contains("DZSWJ_TGC=" + UserManager.getInstance().getToken()));
    }

    /** The row of the "Mine" list (the stand-in's layout) that shows the text. */
    private static View row(View view, String text) {
        // The row is the grandparent of the matching TextView, which is how deep the label sits
        // inside each row of that list's layout.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (View) view.getParent().getParent();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = row(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static String clickRow(MainActivity activity, String text) throws InterruptedException {
        StandInServer.until(text, () -> row(activity.findViewById(R.id.gv_me), text) != null);
        row(activity.findViewById(R.id.gv_me), text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // null when the click started nothing, so the caller's assertEquals reports that case.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void mineListOpensPersonDetailAndFingerprintSetting() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Done before login and before the page opens, since the test expects the 指纹登录 row to open
        // its setting screen.
        AndroidHost.fingerprintDevice(app);
        StandInAccounts.loggedInAs(STAND_IN.get(), "zhangsan", "Zs123456");
        MainActivity activity = open();

        assertEquals("cn.com.talvonia.sichuan.activity.accountinfo.persondetail.imps.PersonDetailActivity",
                clickRow(activity, "个人信息"));
        Thread.sleep(1100); // the list drops a second click within a second
        assertEquals("cn.com.talvonia.sichuan.activity.auth.FingerprintSettingActivity", clickRow(activity, "指纹登录"));
    }
}
