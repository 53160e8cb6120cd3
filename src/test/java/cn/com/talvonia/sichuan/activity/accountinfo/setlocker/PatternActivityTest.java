/*
 * Drives PatternActivity and the activities it starts for a result, reading the lock's on state
 * from PreferencesUtil under "login_text_open". throughGesturePage builds the screen
 * PatternActivity started. It then builds the smgauth gesture page that screen starts and draws
 * patterns on it with synthetic touches. Result codes are handed back up the chain with
 * receiveResult. The first test sets a pattern, then changes it, which first asks for the current
 * pattern. The second cancels the setting and expects the switch off.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.setlocker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Switch;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.common.base.TaxApplication;
import cn.com.talvonia.smgauth.authpage.GestureAndFingerprintAuthActivity;
import cn.com.talvonia.smgauth.gesture.GestureView;

import com.app.baseframework.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** The gesture lock is turned on by drawing a pattern twice; changing it first checks the pattern. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class PatternActivityTest {
    /**
     * Cell indices on the 3 x 3 grid numbered row by row from 0 at the top left: PATTERN runs
     * along the top row and down the right column, OTHER down the left column and along the bottom
     * row.
     */
    private static final int[] PATTERN = {0, 1, 2, 5, 8};
    private static final int[] OTHER = {0, 3, 6, 7, 8};

    @Test
    public void lockIsSetThenTheChangeAsksForThePattern() {
        PatternActivity page = Robolectric.buildActivity(PatternActivity.class).setup().get();
        Switch lockSwitch = page.findViewById(R.id.switch1);
        assertFalse(lockSwitch.isChecked());
        assertEquals(View.GONE, page.findViewById(R.id.pattern_edit_lock).getVisibility());

        lockSwitch.performClick();
        ShadowActivity.IntentForResult setting = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PatternSettingActivity.class.getName(), setting.intent.getComponent().getClassName());
        // The same pattern drawn twice completes the setting, and 10013 is the code the setting
        // screen ends with.
        int result = throughGesturePage(setting.intent, PATTERN, PATTERN);
        assertEquals(10013, result);
        // Handing 10013 back turns the lock on, so the edit entry becomes visible.
        shadowOf(page).receiveResult(setting.intent, result, null);
        assertTrue(PreferencesUtil.getBoolean("login_text_open", false));
        assertEquals(View.VISIBLE, page.findViewById(R.id.pattern_edit_lock).getVisibility());

        page.findViewById(R.id.pattern_edit_lock).performClick();
        ShadowActivity.IntentForResult check = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(PatternCheckActivity.class.getName(), check.intent.getComponent().getClassName());
        // OTHER is drawn first and PATTERN second, so the check sees a wrong pattern before the
        // right one and still ends with 10014.
        result = throughGesturePage(check.intent, OTHER, PATTERN);
        assertEquals(10014, result);
        shadowOf(page).receiveResult(check.intent, result, null);
        // After 10014, PatternActivity starts PatternSettingActivity for a result to set the new
        // pattern.
        assertEquals(PatternSettingActivity.class.getName(),
                shadowOf(page).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void leavingTheSettingTurnsTheSwitchBackOff() {
        PatternActivity page = Robolectric.buildActivity(PatternActivity.class).setup().get();
        Switch lockSwitch = page.findViewById(R.id.switch1);
        lockSwitch.performClick();
        ShadowActivity.IntentForResult setting = shadowOf(page).getNextStartedActivityForResult();
        // A cancelled setting must leave both the switch and the stored flag off.
        shadowOf(page).receiveResult(setting.intent, Activity.RESULT_CANCELED, null);
        assertFalse(lockSwitch.isChecked());
        assertFalse(PreferencesUtil.getBoolean("login_text_open", false));
    }

    /** Opens the screen, draws the patterns on smgauth's gesture page it opens, and returns the screen's result. */
    private static int throughGesturePage(Intent intent, int[]... patterns) {
        // The class name suffix picks the screen type; the ternary's Class<? extends
        // PatternSettingActivity> type only compiles because PatternCheckActivity extends
        // PatternSettingActivity.
        Class<? extends PatternSettingActivity> type = intent.getComponent().getClassName().endsWith("CheckActivity")
                ? PatternCheckActivity.class : PatternSettingActivity.class;
        PatternSettingActivity screen = Robolectric.buildActivity(type, intent).setup().get();
        ShadowActivity.IntentForResult gesture = shadowOf(screen).getNextStartedActivityForResult();
        // The gesture page is built from the intent the screen started, and idling then runs work
        // posted during its setup before any touch is sent.
        GestureAndFingerprintAuthActivity board = Robolectric.buildActivity(GestureAndFingerprintAuthActivity.class, gesture.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int[] pattern : patterns) {
            draw(board, pattern);
        }
        // After the last pattern the board finishes itself; its result code goes back to the
        // screen, which must then finish with a code of its own.
        assertTrue(board.isFinishing());
        shadowOf(screen).receiveResult(gesture.intent, shadowOf(board).getResultCode(), null);
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getResultCode();
    }

    /** Drags a finger over the given points (0-8, row by row, on the board's centred 3 x 3 grid). */
    private static void draw(Activity page, int... points) {
        GestureView board = page.findViewById(cn.com.talvonia.smgauth.R.id.gestureView);
        // The grid is a square of three cells on the view's shorter side, centred; e.g. a 900 x
        // 1200 view gives cell 300, left 0, top 150.
        float cell = Math.min(board.getWidth(), board.getHeight()) / 3f;
        float left = (board.getWidth() - 3 * cell) / 2;
        float top = (board.getHeight() - 3 * cell) / 2;
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // Column is index % 3 and row index / 3, aimed at the cell centre; in that view point
            // 5 lies at column 2, row 1, so x = 750 and y = 600.
            float x = left + cell * (points[i] % 3 + 0.5f);
            float y = top + cell * (points[i] / 3 + 0.5f);
            // Every event shares one timestamp. The first point is ACTION_DOWN and the rest
            // ACTION_MOVE, and an ACTION_UP at the last point ends the stroke, so a single point
            // gives DOWN then UP.
            board.dispatchTouchEvent(MotionEvent.obtain(time, time, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == points.length - 1) {
                board.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }
}
