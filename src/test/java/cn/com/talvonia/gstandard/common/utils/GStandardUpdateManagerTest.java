package cn.com.talvonia.gstandard.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.main.MainActivity;
import cn.com.talvonia.update.remind.UpdateDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * App update as the main page checks it: the server finds a newer version (the app's 51 against 52) that is not
 * yet required (minimum 40), so the update is offered, not forced; the listener's flags reach the handler in order.
 */
@RunWith(RobolectricTestRunner.class)
public class GStandardUpdateManagerTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    @Test
    public void newerVersionIsOfferedNotForced() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        UpdateDialog dialog = null;
        for (long end = System.currentTimeMillis() + 10000; dialog == null && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            dialog = (UpdateDialog) activity.getSupportFragmentManager().findFragmentByTag(UpdateDialog.class.getName());
        }
        assertNotNull(dialog);
        assertEquals(false, dialog.getArguments().getBoolean(UpdateDialog.KEY_FORCE));
    }
}
