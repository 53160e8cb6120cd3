/*
 * Builds a real AppCompat activity under Robolectric and an UpdateApkHandler bound to its fragment
 * manager. Each test calls handleUpdateApk with a different decision and inspects the UpdateDialog
 * fragment that appears, or its absence. The dialog is looked up by its class name tag after the
 * main looper is idled, so any transaction queued there has run. The exit listener writes to a
 * one-element array, because a lambda can only capture effectively final variables.
 */
package cn.com.talvonia.update.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.talvonia.update.R;
import cn.com.talvonia.update.remind.UpdateDialog;

import com.app.baseframework.base.BaseApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * App update: what the update server decided (forced / newer / none) becomes the update dialog; a forced update
 * refused ends the app through the exit listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class UpdateApkHandlerTest {
    private static final String APK = "http://127.0.0.1:8080/download/sichuan-1.16.0.apk";

    private AppCompatActivity activity;
    private UpdateApkHandler handler;
    /**
     * Array element rather than a local flag, so the lambda passed to the exit listener can change
     * it.
     */
    private final boolean[] exited = {false};

    @Before
    public void setUp() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // Set before setup because AppCompatActivity requires a Theme.AppCompat theme when it is
        // created.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        activity = controller.setup().get();
        // The description set here comes back later as the dialog's "key_description" argument.
        handler = UpdateApkHandler.obtain(activity, activity.getSupportFragmentManager())
                .setWifiAutoDownload(false)
                .setUpdateDescription("1. 优化登录流程")
                .setForceUpdateExitListener(() -> exited[0] = true);
    }

    private UpdateDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // Null when the handler showed no dialog.
        return (UpdateDialog) activity.getSupportFragmentManager().findFragmentByTag(UpdateDialog.class.getName());
    }

    @Test
    public void forcedUpdateRefusedExitsTheApp() {
        // Going by the tests in this class, the first flag marks the update as forced and the
        // second says a newer version exists; (false, false) shows nothing.
        handler.handleUpdateApk(true, true, "1.16.0", APK);
        UpdateDialog dialog = dialog();
        assertTrue(dialog.getArguments().getBoolean(UpdateDialog.KEY_FORCE));
        View cancel = dialog.getDialog().findViewById(R.id.btn_cancel_force);
        // A forced dialog shows its own button row, whose cancel button is the one clicked below.
        assertEquals(View.VISIBLE, dialog.getDialog().findViewById(R.id.ll_button_force).getVisibility());
        // Refusing the forced update calls the exit listener set in setUp.
        cancel.performClick();
        assertTrue(exited[0]);
    }

    @Test
    public void newerVersionIsOfferedAndNoUpdateShowsNothing() {
        handler.handleUpdateApk(false, false, "1.16.0", APK);
        assertNull(dialog());

        handler.handleUpdateApk(false, true, "1.16.0", APK);
        UpdateDialog dialog = dialog();
        assertEquals(false, dialog.getArguments().getBoolean(UpdateDialog.KEY_FORCE));
        // The description travels into the dialog as a fragment argument under this literal key.
        assertEquals("1. 优化登录流程", dialog.getArguments().getString("key_description"));
        // The ordinary cancel button closes the offer without calling the exit listener.
        dialog.getDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(false, exited[0]);
    }

    @Test
    public void versionsAreComparedByNumberSo1_15_0IsNotBelowTheForcedVersion1_9_0() {
        // The installed app is 1.15.0.
        handler.handleUpdateApk("1.9.0", "1.16.0", APK);
        // Comparing part by part as numbers, 15 is greater than 9, so 1.15.0 is not below 1.9.0
        // and the update is not forced; a plain string comparison would put "1.15.0" first, since
        // '1' sorts before '9'.
        assertEquals(false, dialog().getArguments().getBoolean(UpdateDialog.KEY_FORCE));
    }
}
