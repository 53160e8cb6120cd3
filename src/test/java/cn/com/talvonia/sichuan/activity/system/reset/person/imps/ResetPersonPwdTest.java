/*
 * Exercises CtrlRestPersonPwdImps against StandInServer. The test requests an SMS code for a fixed
 * mobile number and ID number and tries a reset with a wrong code. It then requests a fresh code
 * and resets with it, after which only the new password logs in. Screen records toasts, loading
 * states and countdown starts, and setUp creates a new Screen and controller before each test.
 * awaitToasts pumps the main looper until a given number of toasts has arrived.
 */
package cn.com.talvonia.sichuan.activity.system.reset.person.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.system.reset.person.define.IViewRestPersonPwd;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A person resets a forgotten password with an SMS code, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class ResetPersonPwdTest {

    /**
     * The same mobile number and ID number are used both to send the code and to reset.
     */
    private static final String MOBILE = "13800000002";
    private static final String ID_NO = "510104198505052345";

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    static class Screen implements IViewRestPersonPwd {
        final List<Object> toasts = new ArrayList<>();
        final List<Boolean> loading = new ArrayList<>();
        final List<Boolean> countdown = new ArrayList<>();

        @Override public void showCountdDown(boolean show) { countdown.add(show); }
        @Override public void iShowToast(Object obj) { toasts.add(obj); }
        @Override public void iShowLoading(boolean isShow) { loading.add(isShow); }
        @Override public void iShowDialog(Object obj) { }
        @Override public void openActivity(AcSwitchBean switchBean) { }
        @Override public void finishActivity(AcFinishBean finishBean) { }
    }

    private Screen screen;
    private CtrlRestPersonPwdImps ctrl;

    /**
     * A fresh view and controller for each test, so the recorded lists start empty.
     */
    @Before
    public void setUp() {
        screen = new Screen();
        ctrl = new CtrlRestPersonPwdImps(screen);
    }

    /**
     * Polls every 10 ms for up to 10 s, idling the main looper so that callbacks posted there can
     * add their toasts.
     */
    private void awaitToasts(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (screen.toasts.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exact equality, so an extra toast fails as well as a missing one; the list itself is the
        // failure message.
        assertEquals(screen.toasts.toString(), count, screen.toasts.size());
    }

    @Test
    public void wrongSmsCodeIsRefusedWithTheServersMessageAndTheRightOneResets() throws Exception {
        ctrl.iGetVerification(MOBILE, ID_NO);
        awaitToasts(1);
        assertEquals("短信已发送至您的手机", screen.toasts.get(0));
        // Sending the code also starts the countdown.
        assertEquals(Boolean.TRUE, screen.countdown.get(0));
        String code = STAND_IN.get().lastSmsCode(MOBILE);
        assertNotNull(code);

        // The wrong code is chosen so that it can never equal the real one: "111111" if the real
        // code is "000000", and "000000" otherwise.
        ctrl.onReset(ID_NO, MOBILE, code.equals("000000") ? "111111" : "000000", "Lisi2024x");
        awaitToasts(2);
        assertEquals("短信验证码错误或已失效", screen.toasts.get(1));

        // A new code is requested after the failed attempt; its confirmation is the third toast.
        ctrl.iGetVerification(MOBILE, ID_NO);
        awaitToasts(3);
        // The code sent by this second request is read back and used.
        ctrl.onReset(ID_NO, MOBILE, STAND_IN.get().lastSmsCode(MOBILE), "Lisi2024x");
        awaitToasts(4);
        assertEquals("密码已修改", screen.toasts.get(3));
        // After the reset, the old password no longer logs in and the new one does.
        assertNull(StandInAccounts.login(STAND_IN.get(), "lisi", "Ls123456"));
        assertNotNull(StandInAccounts.login(STAND_IN.get(), "lisi", "Lisi2024x"));
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        // ID, mobile and code are each emptied in turn and refused with their own message.
        ctrl.onReset("", MOBILE, "123456", "Abc12345");
        ctrl.onReset(ID_NO, "", "123456", "Abc12345");
        ctrl.onReset(ID_NO, MOBILE, "", "Abc12345");
        assertEquals("[请输入正确的身份证件号码, 请输入正确的手机号码, 验证码不能为空]", screen.toasts.toString());
        // No loading shown means none of the three calls reached a request.
        assertTrue(screen.loading.isEmpty());
    }
}
