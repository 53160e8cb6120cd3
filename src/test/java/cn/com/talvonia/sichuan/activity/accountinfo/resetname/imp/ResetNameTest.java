/*
 * Calls ResetNamePresenter directly with a recording Screen in place of the activity, so every
 * view callback lands in a list the tests read. Each request that reaches the server is followed
 * by StandInServer.await on the results list until it holds the expected count. The first test is
 * refused a name already in use, then renames another account and proves the rename by logging in
 * with the new name. The second shows four malformed names refused locally before one valid name
 * succeeds.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.resetname.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.accountinfo.resetname.define.IResetNameView;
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

/** Changing the user name, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class ResetNameTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    /**
     * Each list gets one entry per call, in call order; results holds "timeout", "success" or the
     * failure text the presenter passes on.
     */
    static class Screen implements IResetNameView {
        final List<String> results = new ArrayList<>();
        final List<Object> toasts = new ArrayList<>();
        final List<Boolean> loading = new ArrayList<>();

        @Override public void iLoginTimeout() { results.add("timeout"); }
        @Override public void resetPhoneOrNameSuccess() { results.add("success"); }
        @Override public void resetPhoneOrNameFailure(String resp) { results.add(resp); }
        @Override public void iShowToast(Object obj) { toasts.add(obj); }
        @Override public void iShowLoading(boolean isShow) { loading.add(isShow); }
        @Override public void iShowDialog(Object obj) { }
        @Override public void openActivity(AcSwitchBean switchBean) { }
        @Override public void finishActivity(AcFinishBean finishBean) { }
    }

    @Test
    public void takenNameIsRefusedWithTheServersMessageAndAFreeOneIsSaved() throws Exception {
        // The requested name "zhangsan" is the login name of the account that signs in as
        // 13800000001 below, so this account's request must be refused.
        StandInAccounts.loggedInAs(STAND_IN.get(), "13800000002", "Ls123456");
        Screen lisi = new Screen();
        new ResetNamePresenter(lisi).resetPhoneOrName("13800000002", "zhangsan");
        StandInServer.await(lisi.results, 1);
        assertEquals("该用户名已被使用", lisi.results.get(0));

        StandInAccounts.loggedInAs(STAND_IN.get(), "13800000001", "Zs123456");
        Screen zhangsan = new Screen();
        new ResetNamePresenter(zhangsan).resetPhoneOrName("13800000001", "zhang2024a");
        StandInServer.await(zhangsan.results, 1);
        assertEquals("success", zhangsan.results.get(0));
        // The last loading call must hide the indicator once the answer has arrived.
        assertEquals(Boolean.FALSE, zhangsan.loading.get(zhangsan.loading.size() - 1));
        // The server accepts a login with the new name and the old password, so the rename was
        // stored.
        assertNotNull(StandInAccounts.login(STAND_IN.get(), "zhang2024a", "Zs123456"));
    }

    @Test
    public void nameMustStartWithALetterAndHaveEightToSixteenCharacters() throws Exception {
        StandInAccounts.loggedInAs(STAND_IN.get(), "13800000002", "Ls123456");
        Screen screen = new Screen();
        ResetNamePresenter presenter = new ResetNamePresenter(screen);
        // The four names break one rule each: a leading digit, seven characters, seventeen
        // characters, and a leading underscore.
        for (String bad : new String[]{"1abcdefg", "abc1234", "abcdefghij1234567", "_abcdefgh"}) {
            presenter.resetPhoneOrName("13800000002", bad);
        }
        // Each bad name gives exactly one toast, and loading is never shown, so no request was
        // sent for any of them.
        assertEquals(4, screen.toasts.size());
        assertEquals("用户名必须为以字母开头的8-16位字母或字母与数字的组合", screen.toasts.get(0));
        assertTrue(screen.loading.isEmpty());

        // Eight letters, the shortest length accepted, reach the server and succeed.
        presenter.resetPhoneOrName("13800000002", "abcdefgh");
        StandInServer.await(screen.results, 1);
        assertEquals("success", screen.results.get(0));
    }
}
