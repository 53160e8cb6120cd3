/*
 * Checks that GuideActivity, started with a one-image guide while a session is stored, refreshes
 * that account at the server. The test keeps a reference to the account object from before the
 * start and waits until UserManager holds a different one. Then it requires the user to still be
 * logged in.
 */
package cn.com.talvonia.sichuan.activity.launcher.guide.imps;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.launcher.bean.LauncherDataBean;

import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import java.util.Collections;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** With a stored session, the guide refreshes the account and its companies at the server while it shows. */
@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    @Test
    public void refreshesTheStoredLoginWhileShowing() throws Exception {
        // Logs in at the class's server, so a session is stored before the guide starts.
        StandInAccounts.loggedInAs(STAND_IN.get(), "zhangsan", "Zs123456");
        Object stored = UserManager.getInstance().getAccountInfo();
        LauncherDataBean guide = new LauncherDataBean();
        guide.setImageList(Collections.singletonList(STAND_IN.get().baseUrl() + "/static/guide1.png"));
        guide.setCloseButtonTitle("立即体验");
        Robolectric.buildActivity(GuideActivity.class,
                new Intent().putExtra("KEY_LAUNCHER_GUIDE_DATA", guide)).setup();

        // Compares by reference, so the wait ends once the request chain has replaced the stored
        // account object, even if the new one holds equal fields.
        StandInServer.until("the guide's request chain ends", () -> UserManager.getInstance().getAccountInfo() != stored);
        assertTrue("refused: logged out", UserManager.getInstance().isLoginStatus());
    }
}
