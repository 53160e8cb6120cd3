/*
 * Checks SecurityKeyBoardUtil on a bare Activity holding two EditTexts. A WindowFocusChange is
 * built for the password field before the window gains focus. Focusing that field must then raise
 * a PopupWindow, read as the application's latest popup. SecurityKeyBoardUtil.onPause, given the
 * same WindowFocusChange, must hide it.
 */
package cn.com.talvonia.gstandard.common.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The login pages' password field: once its window has focus, focusing the field pops up the NetEase safe
 * keyboard instead of the system one; pausing the page puts the keyboard away.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityKeyBoardUtilTest {

    @Test
    public void focusedPasswordFieldShowsSafeKeyboardUntilPause() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        LinearLayout root = new LinearLayout(activity);
        EditText other = new EditText(activity);
        EditText password = new EditText(activity);
        root.addView(other);
        root.addView(password);
        activity.setContentView(root);
        // Focus starts on the other field, so the later requestFocus on the password is a real
        // change of focus.
        other.requestFocus();

        // Built before windowFocusChanged(true), so the window gains focus after this object
        // exists.
        SecurityKeyBoardUtil.WindowFocusChange focusChange = new SecurityKeyBoardUtil.WindowFocusChange(password);
        controller.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();

        password.requestFocus();
        // Idling lets any work posted by the focus change run before the popup is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow keyboard = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no keyboard popped up", keyboard);
        assertTrue(keyboard.isShowing());

        // onPause takes the WindowFocusChange, so the instance built above must be kept and passed
        // here.
        SecurityKeyBoardUtil.onPause(focusChange);
        assertFalse(keyboard.isShowing());
    }
}
