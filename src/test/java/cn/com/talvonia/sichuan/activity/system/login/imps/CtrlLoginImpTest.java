package cn.com.talvonia.sichuan.activity.system.login.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.com.talvonia.gstandard.fragment.login.bean.LoginResponseBean;
import cn.com.talvonia.sclogin.fragment.login.bean.SCLoginRequestBean;
import cn.com.talvonia.sclogin.fragment.login.router.ISCLoginCallback;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The app's login router (the one SCLoginActivity calls) logs a seeded person in at the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class CtrlLoginImpTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    /**
     * Returns the LoginResponseBean on success, or "message/code" on failure; the pre-login TGC
     * callback is ignored.
     */
    private static Object login(String user, String password) throws InterruptedException {
        List<Object> answers = new ArrayList<>();
        SCLoginRequestBean request = new SCLoginRequestBean();
        request.setUsername(user);
        request.setPassword(password);
        request.setSolutionId("appPersonLogin");
        new CtrlLoginImp().requestLogin("personal", "", true, request, new ISCLoginCallback() {
            @Override public void requestLoginSuccess(LoginResponseBean bean) { answers.add(bean); }
            @Override public void requestLoginFailure(String message, String code) { answers.add(message + "/" + code); }
            @Override public void requestPreLoginTgcSuccess(String type, String data) { }
        });
        long end = System.currentTimeMillis() + 10000;
        // Idles the main looper, where the callback arrives, for up to ten seconds.
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Exactly one answer is expected; the list is printed if none or more arrive.
        assertEquals(answers.toString(), 1, answers.size());
        return answers.get(0);
    }

    @Test
    public void rightPasswordLogsInAndStoresTheSession() throws Exception {
        Object answer = login("zhangsan", "Zs123456");
        assertTrue(String.valueOf(answer), answer instanceof LoginResponseBean);
        assertTrue(UserManager.getInstance().isLoginStatus());
        assertNotNull(((LoginResponseBean) answer).getDzswj_tgc());
        String time = UserManager.getInstance().getLastLoginTime();
        // The stored time must look like "yyyy-MM-dd HH:mm:ss": four-digit year, two digits for
        // each other field.
        assertTrue(time, time.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Object answer = login("zhangsan", "wrong-password");
        // The failure callback's message and code, joined by a slash.
        assertEquals("用户名或密码错误/PASSWORD_ERROR", answer);
        // A refused password must leave the user manager logged out.
        assertFalse(UserManager.getInstance().isLoginStatus());
    }
}
