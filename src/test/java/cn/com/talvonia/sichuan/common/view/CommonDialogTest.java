/*
 * Builds a CommonDialog with a title and a custom TextView through its Builder inside a
 * Robolectric activity. It shows the dialog and checks that the very same view object is found in
 * it by its id.
 */
package cn.com.talvonia.sichuan.common.view;

import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    /** A custom content view given to the builder is shown in the dialog. */
    @Test
    public void theCustomContentViewIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView custom = new TextView(activity);
        custom.setId(android.R.id.custom);
        CommonDialog dialog = new CommonDialog.Builder(activity).setTitle("t").setContentView(custom).create();
        dialog.show();
        // assertSame is used rather than assertEquals, so the dialog must hold the given instance
        // itself.
        assertSame(custom, dialog.findViewById(android.R.id.custom));
    }
}
