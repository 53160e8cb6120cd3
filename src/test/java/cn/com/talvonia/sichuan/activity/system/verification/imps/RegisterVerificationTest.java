/*
 * Builds RegisterVerificationActivity, enters a mobile number, taps the get-code button and
 * confirms the dialog. It then waits until StandInServer holds an SMS code for that number and the
 * screen toasts that the code was sent. Next it types that code and taps next. The server's stored
 * code going away shows the code was checked, and the latest toast still being the sent message
 * shows no failure appeared. A second test checks that unticking the agreement disables next even
 * with both fields filled.
 */
package cn.com.talvonia.sichuan.activity.system.verification.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import cn.com.talvonia.gstandard.common.view.MenuItemView;
import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The SMS verification screen sends a code to the number and checks it, on the old interface (the app's server). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class RegisterVerificationTest {

    /**
     * A single server instance serves both tests in the class.
     */
    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    @Test
    public void sendsTheCodeToTheNumberAndChecksIt() throws Exception {
        RegisterVerificationActivity screen = Robolectric.buildActivity(RegisterVerificationActivity.class).setup().get();
        ((MenuItemView) screen.findViewById(R.id.miv_phone_num)).setEditText("13800000003");
        // Tapping the button only opens a confirmation dialog; the send happens when its positive
        // button is clicked.
        screen.findViewById(R.id.tv_get_verification_code).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();    // 是否发送短信？
        // The code only appears on the server after the request has gone out, so this confirms the
        // send.
        StandInServer.until("the code is sent", () -> STAND_IN.get().lastSmsCode("13800000003") != null);
        StandInServer.until("the screen says so", () -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));

        ((MenuItemView) screen.findViewById(R.id.miv_verification_code)).setEditText(STAND_IN.get().lastSmsCode("13800000003"));
        screen.findViewById(R.id.btn_next).performClick();
        // The stored code becoming null is taken as the sign that the server took the code.
        StandInServer.until("the server took the code", () -> STAND_IN.get().lastSmsCode("13800000003") == null);
        // Anything the check's answer posted to the main thread runs before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());    // no failure shown
    }

    @Test
    public void untickingTheAgreementDisablesNext() {
        RegisterVerificationActivity screen = Robolectric.buildActivity(RegisterVerificationActivity.class).setup().get();
        ((MenuItemView) screen.findViewById(R.id.miv_phone_num)).setEditText("13800000003");
        ((MenuItemView) screen.findViewById(R.id.miv_verification_code)).setEditText("123456");
        ((CheckBox) screen.findViewById(R.id.cb_agree)).setChecked(false);
        // Both fields are filled, so the unticked agreement is the only thing that can disable the
        // button.
        assertFalse(screen.findViewById(R.id.btn_next).isEnabled());
    }
}
