package cn.com.talvonia.sclogin.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.talvonia.sclogin.R;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.common.base.TaxApplication;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;

import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * L1 through the login screen as the app gives it its router (CtrlLoginImp): a person types the account and password,
 * taps login, picks SMS, asks for the code, agrees to the terms and is logged in at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class SCLoginActivityLoginTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    private static void idleUntil(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(what, done.getAsBoolean());
    }

    @Test
    public void personLogsInWithPasswordAndSmsCodeAndAnEmptyCodeIsRefusedFirst() throws Exception {
        ActivityController<SCLoginActivity> controller = Robolectric.buildActivity(SCLoginActivity.class).setup();
        SCLoginActivity activity = controller.get();
        activity.findViewById(1).performClick();    // the person tab
        shadowOf(Looper.getMainLooper()).idle();
        View tab = activity.findViewById(R.id.rootView_login_person);
        EditText user = tab.findViewById(R.id.et_login_user);

        user.requestFocus();
        user.setText("zhangsan");
        tab.performClick();    // leaving the field checks the account
        EditText phone = tab.findViewById(R.id.et_login_phone);
        idleUntil("the account check fills the mobile", () -> phone.getText().length() > 0);
        ((EditText) tab.findViewById(R.id.et_login_password)).setText("Zs123456");
        tab.findViewById(R.id.btn_login_enter).performClick();
        TextView face = tab.findViewById(R.id.tv_verify_face_text);
        int selected = activity.getResources().getColor(R.color.colorPrimary);
        idleUntil("the password is checked and face or SMS is offered, face first", () -> face.getCurrentTextColor() == selected);

        tab.findViewById(R.id.ll_verify_sms).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        tab.findViewById(R.id.btn_login_enter).performClick();
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        assertSame("no request was started", before, ShadowDialog.getLatestDialog());

        tab.findViewById(R.id.btn_smsconfirm_sms).performClick();
        idleUntil("the code is sent", () -> STAND_IN.get().lastSmsCode("13800000001") != null);
        ((EditText) tab.findViewById(R.id.et_smsconfirm_sms)).setText(STAND_IN.get().lastSmsCode("13800000001"));
        tab.findViewById(R.id.btn_login_enter).performClick();
        idleUntil("the terms are shown", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();

        idleUntil("the screen closes logged in", activity::isFinishing);
        assertEquals(36885, shadowOf(activity).getResultCode());
        assertTrue(UserManager.getInstance().isLoginStatus());
        assertEquals("510104199001011234", ((UserCommonBean) UserManager.getInstance().getCurrentUser()).getIdentityCardNo());
        assertNull("the code was used up", STAND_IN.get().lastSmsCode("13800000001"));
    }
}
