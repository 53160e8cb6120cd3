/*
 * Calls ResetPhonePresenter directly with a recording Screen, waiting on its results list with
 * StandInServer.await after each request. The first test asks the server to send an SMS code to a
 * new number. It then submits a code sure to be wrong, then the code the server recorded. Finally
 * it checks that login now works with the new number and fails with the old one. The second test
 * shows a number that is not a mobile refused with a toast before any request.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.resetphone.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.accountinfo.resetphone.define.IResetPhoneView;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Changing the mobile number with an SMS code, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class ResetPhoneTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    /**
     * Successes add "sent" or "changed" and failures add the message, so one list records the
     * outcomes in order.
     */
    static class Screen implements IResetPhoneView {
        final List<String> results = new ArrayList<>();
        final List<Object> toasts = new ArrayList<>();

        @Override public void initview() { }
        @Override public void resetPhoneOrCodeSuccess() { results.add("changed"); }
        @Override public void resetPhoneOrCodeFailure(String message) { results.add(message); }
        @Override public void getCaptchCodeSuccess() { results.add("sent"); }
        @Override public void getCaptchCodeFailure(String message) { results.add(message); }
        @Override public void iShowToast(Object obj) { toasts.add(obj); }
        @Override public void iShowLoading(boolean isShow) { }
        @Override public void iShowDialog(Object obj) { }
        @Override public void openActivity(AcSwitchBean switchBean) { }
        @Override public void finishActivity(AcFinishBean finishBean) { }
    }

    @Test
    public void smsCodeThenUpdateMovesTheLoginToTheNewNumber() throws Exception {
        StandInAccounts.loggedInAs(STAND_IN.get(), "zhangsan", "Zs123456");
        Screen screen = new Screen();
        ResetPhonePresenter presenter = new ResetPhonePresenter(screen);
        String mobile = "13900000009";

        presenter.getCaptchCode(mobile, "");
        StandInServer.await(screen.results, 1);
        assertEquals("sent", screen.results.get(0));

        // Chooses a code that cannot match the one sent: "111111" when the server recorded
        // "000000", otherwise "000000".
        presenter.resetPhoneOrCode(mobile, "000000".equals(STAND_IN.get().lastSmsCode(mobile)) ? "111111" : "000000");
        StandInServer.await(screen.results, 2);
        assertEquals("短信验证码错误或已失效", screen.results.get(1));

        // lastSmsCode gives the code the server recorded for this number, so this attempt must
        // succeed.
        presenter.resetPhoneOrCode(mobile, STAND_IN.get().lastSmsCode(mobile));
        StandInServer.await(screen.results, 3);
        assertEquals("changed", screen.results.get(2));
        // The password is unchanged, so the login moved from 13800000001 to the new number rather
        // than being copied.
        assertNotNull(StandInAccounts.login(STAND_IN.get(), mobile, "Zs123456"));
        assertNull(StandInAccounts.login(STAND_IN.get(), "13800000001", "Zs123456"));
    }

    @Test
    public void aNumberThatIsNotAMobileIsRefusedBeforeAnyRequest() {
        Screen screen = new Screen();
        new ResetPhonePresenter(screen).getCaptchCode("2390000000", "");
        // toString of a one-element list gives the bracketed form, so exactly one toast was shown,
        // and results stays empty because no request went out.
        assertEquals("[请输入正确手机号。]", screen.toasts.toString());
        assertEquals(0, screen.results.size());
    }
}
