/*
 * Builds TestActivity and clicks its toggle twice: the first click must make it read 亮 and the
 * second must make it read 暗.
 */
package cn.com.talvonia.sichuan.activity.test.imp;

import static org.junit.Assert.assertEquals;

import android.widget.ToggleButton;

import cn.com.talvonia.sichuan.R;

import com.app.baseframework.base.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The test screen: its toggle reads 亮 when on and 暗 when off. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class TestActivityTest {

    @Test
    public void toggleReadsOnAndOff() {
        ToggleButton toggle = Robolectric.buildActivity(TestActivity.class).setup().get().findViewById(R.id.toggleButton);
        // The toggle is off after setup, so the first click turns it on.
        toggle.performClick();
        assertEquals("亮", toggle.getText().toString());
        toggle.performClick();
        assertEquals("暗", toggle.getText().toString());
    }
}
