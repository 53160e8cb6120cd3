package cn.com.talvonia.sichuan.activity.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import cn.com.talvonia.gstandard.activity.main.MainStandardActivity;
import cn.com.talvonia.gstandard.common.event.CheckTabEvent;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.fragment.privatepolicy.PrivacyPolicyDialog;
import cn.com.talvonia.sichuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.simple.eventbus.EventBus;

/**
 * A7: the first main page asks for consent to the privacy policy; once agreed, later starts don't ask again.
 * A tab event that reaches a paused main page comes back as a link to it with parameters, which switches the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static PrivacyPolicyDialog consent(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PrivacyPolicyDialog) return (PrivacyPolicyDialog) fragment;
        }
        return null;
    }

    @Test
    public void firstStartAsksForConsentOnce() {
        assertFalse(GStandardManager.getPrivacyPolicyState());
        PrivacyPolicyDialog dialog = consent(open());
        assertNotNull(dialog);

        dialog.requireView().findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GStandardManager.getPrivacyPolicyState());
        assertNull(consent(open()));
    }

    @Test
    public void linkWithParametersSwitchesTheTab() {
        ActivityController<MainActivity> page = Robolectric.buildActivity(MainActivity.class).setup().pause();
        EventBus.getDefault().post(new CheckTabEvent("SERVICE", "fpcx"));
        shadowOf(Looper.getMainLooper()).idle();
        Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(link.getComponent().getClassName().endsWith("MainActivity"));

        page.newIntent(link).resume();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment service = page.get().getSupportFragmentManager().findFragmentByTag(MainStandardActivity.FRAGMENT_PUBLICSERVICE_CODE);
        assertTrue("the service tab is shown", service != null && service.isVisible());
    }
}
