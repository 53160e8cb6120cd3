/*
 * Calls CtrlResetPasswordImp with a recording Screen, then checks the server by trying logins with
 * the old and new passwords. After a request, await idles the main looper until the screen records
 * success or a toast. Some messages are read from the Screen's list, others through ShadowToast.
 * Screen's own iShowToast never shows an Android toast, so any text ShadowToast reports was shown
 * by the controller through another path. The last test drives ResetPasswordActivity's
 * old-password field to check its clear icon.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.resetpassword.person.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.accountinfo.resetpassword.person.define.IViewResetPassword;
import cn.com.talvonia.sichuan.common.base.TaxApplication;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;

import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The person's change-password screen, its controller and model against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class ResetPasswordTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    /** What the screen shows. */
    static class Screen implements IViewResetPassword {
        /**
         * Receives iShowToast calls; the wrong-old-password message arrives here, while success
         * and local refusals are read through ShadowToast.
         */
        final List<Object> toasts = new ArrayList<>();
        final List<Boolean> loading = new ArrayList<>();
        /**
         * Set by iResetPasswordSuccess; await stops as soon as it is true.
         */
        boolean changed;

        @Override public void iResetPasswordSuccess() { changed = true; }
        @Override public void iLoginTimeout() { }
        @Override public void initPersonDetail(UserCommonBean userCommonBean) { }
        @Override public void iShowToast(Object obj) { toasts.add(obj); }
        @Override public void iShowLoading(boolean isShow) { loading.add(isShow); }
        @Override public void iShowDialog(Object obj) { }
        @Override public void openActivity(AcSwitchBean switchBean) { }
        @Override public void finishActivity(AcFinishBean finishBean) { }
    }

    private static String login(String user, String password) throws Exception {
        return StandInAccounts.login(STAND_IN.get(), user, password);
    }

    private static void loggedInAs(String user, String password) throws Exception {
        StandInAccounts.loggedInAs(STAND_IN.get(), user, password);
    }

    /**
     * Loops for up to 10 seconds in 10 ms steps while neither success nor any toast has been
     * recorded. The final idle runs main-thread work queued with the answer, so the caller's
     * checks of the last loading call see it. On a timeout it just returns and the caller's
     * assertions fail.
     */
    private static void await(Screen screen) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!screen.changed && screen.toasts.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void rightOldPasswordChangesItAndTheNextLoginNeedsTheNewOne() throws Exception {
        loggedInAs("zhangsan", "Zs123456");
        Screen screen = new Screen();
        // Arguments are the old password, the new one and its confirmation.
        new CtrlResetPasswordImp(screen).iRequestResetPassword("Zs123456", "Abc12345", "Abc12345");
        await(screen);

        assertTrue(screen.changed);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Boolean.FALSE, screen.loading.get(screen.loading.size() - 1));
        // login returns null once the server refuses the credentials, so the old password must now
        // fail and the new one succeed.
        assertNull(login("zhangsan", "Zs123456"));
        assertTrue(login("zhangsan", "Abc12345") != null);
    }

    @Test
    public void wrongOldPasswordIsRefusedWithTheServersMessage() throws Exception {
        loggedInAs("lisi", "Ls123456");
        Screen screen = new Screen();
        new CtrlResetPasswordImp(screen).iRequestResetPassword("Wrong1234", "Abc12345", "Abc12345");
        await(screen);

        assertFalse(screen.changed);
        // The server's refusal is passed to the screen as its first toast, and lisi's password is
        // left as it was.
        assertEquals("用户名或密码错误", screen.toasts.get(0));
        assertTrue(login("lisi", "Ls123456") != null);
    }

    @Test
    public void weakOrUnconfirmedNewPasswordIsRefusedBeforeAnyRequest() throws Exception {
        loggedInAs("lisi", "Ls123456");
        Screen screen = new Screen();
        CtrlResetPasswordImp ctrl = new CtrlResetPasswordImp(screen);
        // Only digits, only letters, seven characters and seventeen characters, each refused with
        // the same message.
        for (String weak : new String[]{"12345678", "abcdefgh", "Abc1234", "Abc1234567890123x"}) {
            ctrl.iRequestResetPassword("Ls123456", weak, weak);
            // The weak value is the assertion message, so a failure names the password that was
            // let through.
            assertEquals(weak, "密码必须为8-16位数字和字母的组合", ShadowToast.getTextOfLatestToast());
        }
        ctrl.iRequestResetPassword("Ls123456", "Abc12345", "Abc12346");
        assertEquals("两次输入的新密码不相同", ShadowToast.getTextOfLatestToast());

        // Nothing reached the server: loading was never shown and the original password still logs
        // in.
        assertTrue(screen.loading.isEmpty());
        assertTrue(login("lisi", "Ls123456") != null);
    }

    @Test
    public void tapOnTheClearIconEmptiesTheField() {
        ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        EditText old = activity.findViewById(R.id.ev_resetpassword_oldpassword);
        // Focus and text come first, since the right drawable, index 2 of getCompoundDrawables,
        // must be present for its bounds to be read below.
        old.requestFocus();
        old.setText("Zs123456");
        shadowOf(Looper.getMainLooper()).idle();

        // x is the middle of the right drawable: width minus right padding minus half the drawable
        // width, e.g. 300 - 10 - 40/2 = 270; y is half the height, and a lone ACTION_UP there
        // clears the text.
        int x = old.getWidth() - old.getPaddingRight() - old.getCompoundDrawables()[2].getBounds().width() / 2;
        old.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, old.getHeight() / 2f, 0));
        assertEquals("", old.getText().toString());
    }
}
