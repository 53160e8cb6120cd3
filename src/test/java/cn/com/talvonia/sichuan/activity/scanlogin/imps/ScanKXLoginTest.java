package cn.com.talvonia.sichuan.activity.scanlogin.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.test.imp.TestActivity;
import cn.com.talvonia.sichuan.common.base.TaxApplication;
import cn.com.talvonia.sichuan.common.net.parser.bean.KXToken;

import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

/**
 * L11 / Q10: the identity app's login QR. A logged-in user's scan fetches the app token (KXUtil) and opens the
 * confirm screen; confirming hands the code to the identity SDK, which the stand-in answers "not verified".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class ScanKXLoginTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    private static void until(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    @Test
    public void loginQrOpensTheConfirmScreenAndHandsTheCodeToTheIdentitySdk() throws Exception {
        System.setProperty("depend.sdk.url", STAND_IN.get().baseUrl());
        StandInAccounts.loggedInAs(STAND_IN.get(), "zhangsan", "Zs123456");
        TestActivity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertTrue(ScanResultManager.getInstance().checkContent(host, "qrcode_id=QR0001&areaPrefix=51&interfaceCode=0003"));
        Application app = RuntimeEnvironment.getApplication();
        until("the confirm screen opens", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(app).getNextStartedActivity();
        assertEquals(ScanKXLoginActivity.class.getName(), confirm.getComponent().getClassName());
        assertNotNull(((KXToken) confirm.getSerializableExtra("kx_token")).appToken);

        ScanKXLoginActivity screen = Robolectric.buildActivity(ScanKXLoginActivity.class, confirm).setup().get();
        screen.findViewById(R.id.btn_login_enter).performClick();
        until("the SDK's answer is shown", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString().startsWith("扫码登录失败"));
        assertFalse(screen.isFinishing());
        System.clearProperty("depend.sdk.url");
    }
}
