/*
 * Sets up a fingerprint device through AndroidHost, logs in, stores a fingerprint login key and an
 * on switch for "personal", then builds FingerprintSettingActivity. The first tap is polled until
 * the switch turns off, and the result dialog's text is checked. The second tap must only show
 * SCFingerprintAuthDialog, with the switch still off.
 */
package cn.com.talvonia.sichuan.activity.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import cn.com.talvonia.gstandard.AndroidHost;
import cn.com.talvonia.sclogin.common.user.ScBiometricUtil;
import cn.com.talvonia.sclogin.common.dialog.SCFingerprintAuthDialog;
import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The fingerprint-login switch; turning off is saved at the backend stand-in, turning on waits for the device. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class FingerprintSettingActivityTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    @Test
    public void switchOffIsSavedAndSwitchOnAsksTheDevice() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Device, login and stored status are all in place before the page is built, which is why
        // its switch starts checked.
        AndroidHost.fingerprintDevice(app);
        StandInAccounts.loggedInAs(STAND_IN.get(), "zhangsan", "Zs123456");
        ScBiometricUtil.recordFingerprintLoginStatusKey("personal", "fingerprint-key");
        ScBiometricUtil.setFingerprintSwitchStatus(true, "personal");

        FingerprintSettingActivity page = Robolectric.buildActivity(FingerprintSettingActivity.class).setup().get();
        Switch sw = page.findViewById(R.id.sw_fingerprint);
        assertTrue(sw.isChecked());

        page.findViewById(R.id.fl_fingerprint).performClick();
        // Polls for up to 10 seconds in 10 ms steps until the switch turns off.
        long end = System.currentTimeMillis() + 10000;
        while (sw.isChecked() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(sw.isChecked());
        Dialog result = ShadowDialog.getLatestDialog();
        // The result is read from the content view of the latest dialog shown.
        assertEquals("关闭成功", ((TextView) result.findViewById(R.id.tv_dialog_content)).getText().toString());

        page.findViewById(R.id.fl_fingerprint).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog is looked up through the platform fragment manager, under its class name as
        // tag.
        assertNotNull(page.getFragmentManager().findFragmentByTag(SCFingerprintAuthDialog.class.getName()));
        // The switch stays off because the device authentication the dialog starts is never
        // completed here.
        assertFalse(sw.isChecked());
    }
}
