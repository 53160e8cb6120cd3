/*
 * Drives PopwinSoftkeyboard on a plain activity with one or two EditText fields. Binding a field
 * with initEditText and tapping it shows the popup; key views are then clicked and the field text
 * is read after each step. The tests cover the letter panel with shift, switching to the symbol
 * panel, delete and done, the number panel's grid positions, and which of two bound fields
 * receives input.
 */
package com.netease.neteasesafekeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The safe keyboard pops up over a password field and its keys type into it. */
@RunWith(RobolectricTestRunner.class)
public class PopwinSoftkeyboardTest {
    /**
     * Both are rebuilt in setUp before each test, so no typed text carries over between tests.
     */
    private Activity activity;
    private EditText field;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        field = new EditText(activity);
        root.addView(field);
        activity.setContentView(root);
    }

    @Test
    public void letterAndSymbolKeysTypeIntoTheField() {
        // After binding with true, the activity window must carry FLAG_SECURE, checked by masking
        // the window flags.
        PopwinSoftkeyboard keyboard = PopwinSoftkeyboard.getInstance(activity).initEditText(field, true);
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0);

        // Tapping the bound field opens the popup on the letter panel.
        field.performClick();
        assertTrue(keyboard.isShowing());
        assertEquals(View.VISIBLE, keyboard.abcKeyboard.getVisibility());

        View panel = keyboard.getContentView();
        // q types lower case, shift then turns the next letter upper case, giving "qA".
        panel.findViewById(R.id.btn_q).performClick();
        panel.findViewById(R.id.upcase_view).performClick();
        panel.findViewById(R.id.btn_a).performClick();
        assertEquals("qA", field.getText().toString());

        // abc panel -> symbol panel; btn_xor is the key whose id R.java lacks (pinned in public.xml)
        keyboard.abcKeyboard.getChar_view().performClick();
        assertEquals(View.VISIBLE, keyboard.charKeyboard.getVisibility());
        panel.findViewById(0x7f0800c3).performClick();
        panel.findViewById(R.id.btn_at).performClick();
        // The id-only key adds ^ and btn_at adds @, appended after the earlier "qA".
        assertEquals("qA^@", field.getText().toString());
        // Delete removes only the last character.
        keyboard.charKeyboard.findViewById(R.id.imgDelete).performClick();
        assertEquals("qA^", field.getText().toString());

        // The complete key closes the popup.
        keyboard.charKeyboard.getCompleteView().performClick();
        assertTrue(!keyboard.isShowing());
    }

    @Test
    public void numberPanelKeepsZeroAndDeleteInPlace() {
        // KEYBOARD_NUMBER makes the number panel the one shown on tap.
        PopwinSoftkeyboard keyboard = PopwinSoftkeyboard.getInstance(activity)
                .initEditText(field, false, PopwinSoftkeyboard.KEYBOARD_NUMBER);
        field.performClick();
        assertEquals(View.VISIBLE, keyboard.numKeyboard.getVisibility());

        GridView grid = (GridView) keyboard.numKeyboard.findViewById(R.id.gv_keyboard);
        grid.performItemClick(null, 0, 0);   // "1"
        grid.performItemClick(null, 10, 10); // "0"
        grid.performItemClick(null, 2, 2);   // "3"
        grid.performItemClick(null, 11, 11); // delete
        // Typing 1, 0 and 3 and then deleting leaves "10", which pins position 10 to zero and
        // position 11 to delete.
        assertEquals("10", field.getText().toString());

        // Position 9 leaves the number panel for the letter panel, hiding one and showing the
        // other.
        grid.performItemClick(null, 9, 9);   // ABC
        assertEquals(View.GONE, keyboard.numKeyboard.getVisibility());
        assertEquals(View.VISIBLE, keyboard.abcKeyboard.getVisibility());
    }

    @Test
    public void keysTypeIntoTheTappedOfTwoBoundFields() {
        EditText second = new EditText(activity);
        ((LinearLayout) field.getParent()).addView(second);
        PopwinSoftkeyboard keyboard = PopwinSoftkeyboard.getInstance(activity).initEditText(field, true);
        // The same keyboard instance is bound to both fields; only the field that was tapped
        // receives keys.
        keyboard.initEditText(second, true);

        field.performClick();
        keyboard.getContentView().findViewById(R.id.btn_q).performClick();
        assertEquals("q", field.getText().toString());
        assertEquals("", second.getText().toString());
    }
}
