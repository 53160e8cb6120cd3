/*
 * Drives the app's login screen end to end under Robolectric against a local BackendServer on
 * start.port (default 18080), then opens the main page. After AndroidHost.install, LoginActivity
 * is built and shown, and LoginActivityTest.logIn fills in and submits it. The confirmation
 * dialogs and the user now held by UserManager are printed. MainActivity is then built and run for
 * a while before its texts and picture are written under target/screens. The server closes when
 * the try block ends.
 */
package cn.com.talvonia.sichuan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import cn.com.talvonia.gstandard.AndroidHost;
import cn.com.talvonia.sichuan.activity.main.MainActivity;
import cn.com.talvonia.sichuan.activity.system.login.imps.LoginActivity;
import cn.com.talvonia.sichuan.activity.system.login.imps.LoginActivityTest;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;

import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubs.backend.BackendServer;

/**
 * The start command that logs in (README "Start"): the backend stand-in and the app start as in {@link StartApp};
 * the app's login screen opens and the seeded person logs in through it (account, password, the SMS code the
 * stand-in sends, the agreement); then the main page. Prints each screen. Not a test: run by name
 * (-Dtest=StartLogin); -Dstart.user, -Dstart.password and -Dstart.mobile choose another seeded person.
 */
@RunWith(StartApp.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLogin {

    @Test
    public void start() throws Exception {
        AndroidHost.install();
        String user = System.getProperty("start.user", "zhangsan");
        try (BackendServer server = BackendServer.start(Integer.getInteger("start.port", 18080))) {
            System.out.println("backend stand-in: " + server.baseUrl());
            File dir = new File("target/screens");
            dir.mkdirs();
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            // Runs what the screen's setup posted to the main looper before its texts are read.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== login screen: " + LoginActivity.class.getName());
            StartApp.printTexts(login.getWindow().getDecorView());
            StartApp.save(login.getWindow().getDecorView(), new File(dir, "login-1-LoginActivity.png"));

            System.out.println("== logs in as " + user + " (自然人业务: account, password, SMS code, agreement)");
            LoginActivityTest.logIn(login, server, user, System.getProperty("start.password", "Zs123456"),
                    System.getProperty("start.mobile", "13800000001"));
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only dialogs holding the sclogin positive button are printed; any other shown
                // dialog is skipped.
                if (dialog.findViewById(cn.com.talvonia.sclogin.R.id.btn_dialog_positive) == null) continue;
                System.out.println("== dialog shown:");
                StartApp.printTexts(dialog.getWindow().getDecorView());
            }
            UserCommonBean account = (UserCommonBean) UserManager.getInstance().getCurrentUser();
            // The result code is what the login screen set on finishing, read from its shadow.
            System.out.println("== logged in: " + account.getName() + " (" + account.getIdentityCardNo() + "), session "
                    + UserManager.getInstance().getToken() + "; the login screen closed (result " + shadowOf(login).getResultCode() + ")");

            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // 2 s of looper time first, then 20 rounds of a 100 ms real sleep plus 100 ms of
            // looper time: about 2 s of real time for answers from other threads, and 4 s of app
            // time in all.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            for (int wait = 0; wait < 20; wait++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            System.out.println("== main page: " + MainActivity.class.getName());
            StartApp.printTexts(main.getWindow().getDecorView());
            // StartApp.save writes nothing when the decor view has no size yet.
            StartApp.save(main.getWindow().getDecorView(), new File(dir, "login-2-MainActivity.png"));
        }
    }
}
