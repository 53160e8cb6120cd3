/*
 * Runs the smgauth demo app under Robolectric and drives its gesture lock with synthetic touches.
 * The first test turns the gesture on from the settings screen, draws a pattern that needs
 * confirming, and hands the result back to settings. It then lets the login page start a check,
 * which passes after one wrong try. The second test stores a pattern directly, starts a check
 * through AuthUtil, and uses up the wrong tries until a lockout dialog ends the page. Results are
 * fed back by hand with receiveResult.
 */
package cn.com.talvonia.smgauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import cn.com.talvonia.smgauth.authpage.GestureAndFingerprintAuthActivity;
import cn.com.talvonia.smgauth.authpage.GestureAndFingerprintSettingActivity;
import cn.com.talvonia.smgauth.demo.AuthDemoApplication;
import cn.com.talvonia.smgauth.demo.AuthDemoLoginActivity;
import cn.com.talvonia.smgauth.demo.AuthDemoMainActivity;
import cn.com.talvonia.smgauth.gesture.GestureView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The app lock of the smgauth demo: the gesture is set from the settings screen, then checked on the
 * lock page that the login page opens. Robolectric's device has no fingerprint hardware.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AuthDemoApplication.class)
public class GestureLockTest {
    /**
     * The same account id is given to the settings screen, the stored data and startAuth, so all
     * three refer to one lock.
     */
    private static final String ACCOUNT = "login_account_id";
    /**
     * Points 0-8 run row by row. PATTERN is the top row then down the right column, and OTHER is
     * the left column then along the bottom row. Both have five points and share the corners 0 and
     * 8.
     */
    private static final int[] PATTERN = {0, 1, 2, 5, 8};
    private static final int[] OTHER = {0, 3, 6, 7, 8};

    @Test
    public void patternIsSetThenCheckedRightAndWrong() {
        Intent settingsIntent = new Intent().putExtra(GestureAndFingerprintSettingActivity.Companion.getKEY_ACCOUNTID(), ACCOUNT);
        GestureAndFingerprintSettingActivity settings = Robolectric
                .buildActivity(GestureAndFingerprintSettingActivity.class, settingsIntent).setup().get();
        // no fingerprint hardware: the fingerprint switch is not offered
        assertEquals(View.GONE, settings.findViewById(R.id.item_finger_setting_switch).getVisibility());

        SwitchCompat gestureSwitch = settings.findViewById(R.id.switch_gesture);
        // Turning the switch on starts the gesture page for a result, tied to the gesture-setting
        // request code.
        gestureSwitch.performClick();
        ShadowActivity.IntentForResult setRequest = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(AuthUtil.ACTIVITY_REQUEST_CODE_GESTURE_SETTING, setRequest.requestCode);

        GestureAndFingerprintAuthActivity setPage = open(setRequest.intent);
        draw(setPage, PATTERN);
        draw(setPage, OTHER);          // the confirmation differs: start over
        assertFalse(setPage.isFinishing());
        // Nothing is saved while the confirmation fails.
        assertFalse(AuthPreferencesDataManager.getInstance().hasGestureAuthList(ACCOUNT));
        // A fresh draw followed by a matching confirmation completes the setting.
        draw(setPage, PATTERN);
        draw(setPage, PATTERN);
        assertTrue(setPage.isFinishing());
        // The page finishes with result code 36888, which is handed back to settings below.
        assertEquals(36888, shadowOf(setPage).getResultCode());

        // The shadow does not deliver results by itself, so the same request intent and code are
        // fed back by hand. The switch then shows as on and the change-gesture item appears.
        shadowOf(settings).receiveResult(setRequest.intent, 36888, null);
        assertTrue(gestureSwitch.isChecked());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.item_gesture_setting_change).getVisibility());

        // the login page starts the lock check by itself once the lock is on
        AuthDemoLoginActivity login = Robolectric.buildActivity(AuthDemoLoginActivity.class).setup().get();
        // The lock is now on for this account, so building the login page is enough to start the
        // check page for a result.
        ShadowActivity.IntentForResult checkRequest = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(AuthUtil.ACTIVITY_REQUEST_CODE_AUTH, checkRequest.requestCode);

        GestureAndFingerprintAuthActivity checkPage = open(checkRequest.intent);
        draw(checkPage, OTHER);
        assertFalse(checkPage.isFinishing());
        // One wrong try leaves four, and the page stays open.
        assertEquals("手势密码错误，还可以输入4次", message(checkPage));
        draw(checkPage, PATTERN);
        assertTrue(checkPage.isFinishing());
        // The right pattern finishes the page with code 36889; feeding that back to login opens
        // AuthDemoMainActivity.
        assertEquals(36889, shadowOf(checkPage).getResultCode());

        shadowOf(login).receiveResult(checkRequest.intent, 36889, null);
        assertEquals(AuthDemoMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fiveWrongPatternsLockOutAndShortOnesDoNotCount() {
        // Stores the same points as PATTERN and turns the lock on directly, without the settings
        // screen.
        AuthPreferencesDataManager.getInstance().setGestureAuthList(Arrays.asList(0, 1, 2, 5, 8), ACCOUNT);
        AuthPreferencesDataManager.getInstance().setGestrueAuthOpen(true, ACCOUNT);
        Activity host = Robolectric.buildActivity(AuthDemoMainActivity.class).setup().get();
        // startAuth starts the check page for a result from the host, and the intent is read back
        // through the shadow.
        AuthUtil.INSTANCE.startAuth(host, ACCOUNT);
        GestureAndFingerprintAuthActivity checkPage = open(shadowOf(host).getNextStartedActivityForResult().intent);

        draw(checkPage, 0, 1, 2);      // too short: no attempt used
        // The page asks for at least four points to be joined.
        assertEquals("至少连接4个点，请重新绘制", message(checkPage));
        // There are five tries in all, and four wrong patterns leave one. This shows the short
        // draw was not counted, since otherwise zero would be left.
        for (int i = 0; i < 4; i++) {
            draw(checkPage, OTHER);
        }
        assertEquals("手势密码错误，还可以输入1次", message(checkPage));
        assertFalse(checkPage.isFinishing());

        // The fifth wrong try shows a lockout dialog instead of a message. Its positive button
        // finishes the page with code 36898.
        draw(checkPage, OTHER);
        Dialog lockout = ShadowDialog.getLatestDialog();
        assertTrue(lockout.isShowing());
        lockout.findViewById(R.id.btn_dialog_positive).performClick();
        assertTrue(checkPage.isFinishing());
        assertEquals(36898, shadowOf(checkPage).getResultCode());
    }

    private static GestureAndFingerprintAuthActivity open(Intent intent) {
        GestureAndFingerprintAuthActivity page = Robolectric.buildActivity(GestureAndFingerprintAuthActivity.class, intent).setup().get();
        // Idles the main looper so layout and posted work finish before any drawing, because draw
        // needs a laid-out board.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static String message(Activity page) {
        return ((TextView) page.findViewById(R.id.tv_gesture_auth_msg)).getText().toString();
    }

    /** Drags a finger over the given points (0-8, row by row, on the board's centred 3 x 3 grid). */
    private static void draw(Activity page, int... points) {
        GestureView board = page.findViewById(R.id.gestureView);
        // Stops at once if the board has no width yet, because a zero-size board would put every
        // point at its origin.
        assertTrue(board.getWidth() > 0);
        // Each cell is a third of the shorter side and the grid is centred. For a 720 x 1000
        // board, cell is 240, left is 0, and top is (1000 - 720) / 2 = 140.
        float cell = Math.min(board.getWidth(), board.getHeight()) / 3f;
        float left = (board.getWidth() - 3 * cell) / 2;
        float top = (board.getHeight() - 3 * cell) / 2;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // Each touch lands at the centre of its cell. Point 5 is in column 5 % 3 = 2 and row 5
            // / 3 = 1, so x = left + 2.5 cells and y = top + 1.5 cells.
            float x = left + cell * (points[i] % 3 + 0.5f);
            float y = top + cell * (points[i] / 3 + 0.5f);
            // The first point is the finger going down and the rest are moves; a single up after
            // the last point ends the stroke.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            board.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            if (i == points.length - 1) {
                board.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
