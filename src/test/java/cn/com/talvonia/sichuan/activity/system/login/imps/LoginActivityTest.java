package cn.com.talvonia.sichuan.activity.system.login.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import cn.com.talvonia.dynamiclayout.DynamicUtil;
import cn.com.talvonia.gstandard.AndroidHost;
import cn.com.talvonia.gstandard.common.utils.GStandardUserTypeUtil;
import cn.com.talvonia.sclogin.R;
import cn.com.talvonia.sclogin.common.dialog.SCFingerprintAuthDialog;
import cn.com.talvonia.sclogin.common.user.ScBiometricUtil;
import cn.com.talvonia.sclogin.fragment.login.imps.company.SCLoginCompanyFragment;
import cn.com.talvonia.sclogin.fragment.login.imps.person.SCLoginPersonFragment;
import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.test.imp.TestActivity;
import cn.com.talvonia.sichuan.common.utils.AesTest;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import com.app.baseframework.util.DeviceUtil;
import com.app.baseframework.util.JsonUtil;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;

import org.junit.After;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import stubs.backend.BackendServer;

/**
 * Login as the app joins it: the sichuan login screen (SCLoginActivity's person tab, PresenterSCLoginImps, the app's
 * router CtrlLoginImp and ModelLoginImps) against the backend stand-in: a refused password, and the pay-tax QR
 * whose page the screen goes on to after the login (the plain login: SCLoginActivityLoginTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class LoginActivityTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    /** Opens the person tab and enters the account: leaving the field asks the server who it is. */
    private static View personTab(LoginActivity activity, String user) throws InterruptedException {
        activity.findViewById(1).performClick();    // the tab buttons' ids are their indexes: 1 = 自然人业务
        shadowOf(Looper.getMainLooper()).idle();
        View tab = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SCLoginPersonFragment) tab = f.requireView();
        }
        EditText field = tab.findViewById(R.id.et_login_user);
        field.requestFocus();
        field.setText(user);
        tab.findViewById(R.id.rootView_login_person).performClick();
        EditText phone = tab.findViewById(R.id.et_login_phone);
        StandInServer.until("the account's mobile is filled in", () -> phone.getText().length() > 0);
        return tab;
    }

    private static void type(View tab, int id, String text) {
        ((EditText) tab.findViewById(id)).setText(text);
    }

    /** Password, then the SMS code, then the agreement: the seeded person is logged in and the screen closes. */
    public static void logIn(LoginActivity activity, BackendServer server, String user, String password, String mobile)
            throws InterruptedException {
        View tab = personTab(activity, user);
        type(tab, R.id.et_login_password, password);
        confirm(activity, tab, server, mobile);
    }

    /** Taps login after the password, then the SMS code and the agreement, until the screen closes. */
    private static void confirm(LoginActivity activity, View tab, BackendServer server, String mobile) throws InterruptedException {
        tab.findViewById(R.id.btn_login_enter).performClick();
        StandInServer.until("the confirm step is offered", () -> tab.findViewById(R.id.ll_verify_type).getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.ll_verify_sms).performClick();
        tab.findViewById(R.id.btn_smsconfirm_sms).performClick();
        StandInServer.until("an SMS code is sent", () -> server.lastSmsCode(mobile) != null);
        type(tab, R.id.et_smsconfirm_sms, server.lastSmsCode(mobile));
        tab.findViewById(R.id.btn_login_enter).performClick();
        // the agreement is asked for until the account has signed it
        StandInServer.until("the agreement is asked for or the screen closes", () -> activity.isFinishing() || agreement() != null);
        if (agreement() != null) agreement().findViewById(R.id.btn_dialog_positive).performClick();
        StandInServer.until("the screen closes", activity::isFinishing);
    }

    private static Dialog agreement() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && d.findViewById(R.id.btn_dialog_positive) != null ? d : null;
    }

    /** The screens a test opens; destroyed after it, so that none stays registered on the event bus for later tests. */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    private <T extends Activity> T open(ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : screens) screen.pause().stop().destroy();
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        LoginActivity activity = open(Robolectric.buildActivity(LoginActivity.class));
        View tab = personTab(activity, "zhangsan");
        type(tab, R.id.et_login_password, "Wrong1234");
        tab.findViewById(R.id.btn_login_enter).performClick();
        StandInServer.until("the server's message is shown", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(activity.isFinishing());
        assertFalse(UserManager.getInstance().isLoginStatus());
    }

    /** Login for a company: the login kept for the app's pages gives the company's layout tag, with the person's role in it. */
    @Test
    public void companyLoginKeepsItsRoleForTheCompanysLayout() throws Exception {
        LoginActivity activity = open(Robolectric.buildActivity(LoginActivity.class));
        shadowOf(Looper.getMainLooper()).idle();    // 企业业务, the first tab
        SCLoginCompanyFragment company = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SCLoginCompanyFragment) company = (SCLoginCompanyFragment) f;
        }
        View tab = company.requireView();
        EditText nsrsbh = tab.findViewById(R.id.et_login_nsrsbh);
        nsrsbh.setText("91510100MA6C000001");
        nsrsbh.getOnFocusChangeListener().onFocusChange(nsrsbh, false);
        StandInServer.until("the roles are offered", () -> Boolean.TRUE.equals(tab.findViewById(R.id.et_login_role).getTag()));
        company.onOptionsSelect(0, 0, 0);    // the picker's first row: 张三, 法定代表人 (bsrType 01)
        type(tab, R.id.et_login_password, "Zs123456");
        confirm(activity, tab, STAND_IN.get(), "13800000001");

        assertEquals("enterprise_01", GStandardUserTypeUtil.INSTANCE.getCurrentDynamicTag());
        // the server answers that tag with the company's layouts (its home's 申报纳税 asks for the tax number)
        assertTrue(JsonUtil.getJsonStringByGson(DynamicUtil.getCurrentDynamicDataList()).contains("NSR_NEED"));
    }

    /** With fingerprint login on for the account on this device, a wrong finger is refused and a matching one logs in. */
    @Test
    public void fingerprintLoginWithAMatchingFingerLogsIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowFingerprintManager sensor = AndroidHost.fingerprintDevice(app);
        // as after an earlier login here with the fingerprint setting switched on
        String tgc = StandInAccounts.login(STAND_IN.get(), "zhangsan", "Zs123456");
        StandInAccounts.call(STAND_IN.get(), "/login-web/api/fingerprint/setting?SSO_LOGIN_TGC=" + tgc,
                "{\"kqbz\":\"Y\",\"deviceId\":\"" + DeviceUtil.getDeviceID(app) + "\"}");
        ScBiometricUtil.recordFingerprintLoginStatusKey("personal", "zhangsan");
        ScBiometricUtil.setFingerprintSwitchStatus(true, "personal");

        LoginActivity activity = open(Robolectric.buildActivity(LoginActivity.class));
        personTab(activity, "zhangsan");
        StandInServer.until("the finger is asked for", () ->
                activity.getFragmentManager().findFragmentByTag(SCFingerprintAuthDialog.class.getName()) != null);
        sensor.authenticationFails();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserManager.getInstance().isLoginStatus());
        sensor.authenticationSucceeds();
        StandInServer.until("the screen closes", activity::isFinishing);
        assertTrue(UserManager.getInstance().isLoginStatus());
    }

    /** A pay-tax QR scanned while logged out opens the login screen, which goes on to the code's page. */
    @Test
    public void payTaxQrGoesOnToItsPageOnceTheWebPagesAccountLogsIn() throws Exception {
        String webTgc = StandInAccounts.login(STAND_IN.get(), "zhangsan", "Zs123456");
        String code = "{\"uuid\":\"PAY-UUID-0001\",\"dzswjTgc\":\"" + webTgc + "\",\"redirectUrl\":\"/wszx-web/appWeb/pay.html\"}";
        TestActivity host = open(Robolectric.buildActivity(TestActivity.class));
        String qr = "SCSP&sign=" + Base64.getEncoder().encodeToString(
                AesTest.encrypt(code.getBytes(StandardCharsets.UTF_8), "TALVONIA_DZSWJAPP"));
        assertTrue(ScanResultManager.getInstance().checkContent(host, qr));
        Application app = RuntimeEnvironment.getApplication();
        StandInServer.until("the login screen opens", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

        logIn(open(Robolectric.buildActivity(LoginActivity.class, login)), STAND_IN.get(), "zhangsan", "Zs123456", "13800000001");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent page = shadowOf(app).getNextStartedActivity();
        assertTrue(String.valueOf(page), page != null && String.valueOf(page.getExtras()).contains("/wszx-web/appWeb/pay.html?uuid=PAY-UUID-0001"));
    }
}
