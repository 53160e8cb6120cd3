/*
 * Builds AboutActivity under BaseApplication, checks the text of its centre title and its version
 * line, then sends it the "CLOSE" menu action and expects the activity to be finishing.
 */
package cn.com.talvonia.sichuan.activity.about.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import cn.com.talvonia.sichuan.R;

import com.app.baseframework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The about screen shows the app's version under its title and closes from the title button. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndClosesFromTheTitle() {
        // setup() runs create, start and resume, so the layout is inflated and its texts are
        // filled before the lookups below.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("关于", ((TextView) about.findViewById(R.id.tv_center_title)).getText().toString());
        assertEquals("APP V1.15.0", ((TextView) about.findViewById(R.id.tv_about_appcode)).getText().toString());

        // onMenuClick is called directly with the action string instead of clicking the title
        // view.
        about.onMenuClick("CLOSE");
        assertTrue(about.isFinishing());
    }
}
