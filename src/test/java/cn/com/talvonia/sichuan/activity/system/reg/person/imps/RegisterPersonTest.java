/*
 * Runs CtrlRegisterPersonImps through a full person registration. The test fetches the picture
 * code for the controller's UUID and asks for an SMS code, first with a wrong picture code and
 * then with the right one. It then passes the identity check, registers with the SMS code and a
 * new password, and finally logs in with that password through StandInAccounts. Screen turns each
 * view callback into a string, so the sequence can be compared by position. A second test feeds
 * iCheckParam one bad field at a time and expects the message for that field, with an empty string
 * meaning the form passes.
 */
package cn.com.talvonia.sichuan.activity.system.reg.person.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.system.reg.person.define.IViewRegisterPerson;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import com.app.baseframework.util.activityswitch.AcFinishBean;
import com.app.baseframework.util.activityswitch.AcSwitchBean;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** A person registers with the picture code, an SMS code and the identity check, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class RegisterPersonTest {

    /**
     * A single server instance serves every test in the class.
     */
    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    static class Screen implements IViewRegisterPerson {
        final List<String> events = new ArrayList<>();

        @Override public void iStartAuth(String msg) { events.add("auth:" + msg); }
        @Override public void iStartRegister() { events.add("register"); }
        /**
         * The result is recorded as "success:msg", for example "false:图形验证码错误" or "true:" when the
         * message is empty.
         */
        @Override public void iGetVerificationResult(boolean success, String msg) { events.add(success + ":" + msg); }
        @Override public void iRegisterSuccess() { events.add("registered"); }
        @Override public void iShowToast(Object obj) { }
        @Override public void iShowLoading(boolean isShow) { }
        @Override public void iShowDialog(Object obj) { }
        @Override public void openActivity(AcSwitchBean switchBean) { }
        @Override public void finishActivity(AcFinishBean finishBean) { }
    }

    /** Shows the picture code as the screen does (loadImg) and reads it. */
    private static String pictureCode(String uuid) throws Exception {
        // The image is requested first, as the screen does, with the UUID passed as DZSWJ_TGC. The
        // body is read to the end and dropped, and the code is then read back from the server
        // object.
        try (InputStream in = new URL(STAND_IN.get().baseUrl() + "/yhzx-web/api/googleCaptcha?DZSWJ_TGC=" + uuid).openStream()) {
            in.readAllBytes();
        }
        return STAND_IN.get().lastCaptcha(uuid);
    }

    @Test
    public void registersWithThePictureCodeTheSmsCodeAndTheIdentityCheck() throws Exception {
        Screen screen = new Screen();
        CtrlRegisterPersonImps ctrl = new CtrlRegisterPersonImps(screen);
        // The same UUID is used for every picture-code fetch in this test.
        String uuid = ctrl.iGetUUID();

        String picture = pictureCode(uuid);
        // This picks a code that is sure to differ from the real one: "1111" if the real code is
        // "0000", and "0000" otherwise.
        ctrl.iGetVerification("13800000003", picture.equals("0000") ? "1111" : "0000");
        StandInServer.await(screen.events, 1);
        assertEquals("false:图形验证码错误", screen.events.get(0));

        // The picture code is fetched again instead of reusing the first value.
        ctrl.iGetVerification("13800000003", pictureCode(uuid));
        StandInServer.await(screen.events, 2);
        assertEquals("true:", screen.events.get(1));
        // The server keeps the last SMS code sent to each number, and the test reads it from there
        // instead of receiving a message.
        String sms = STAND_IN.get().lastSmsCode("13800000003");
        assertNotNull(sms);

        // A passing identity check is reported through iStartRegister, recorded as "register",
        // rather than through iStartAuth.
        ctrl.iCheckSmrz("13800000003", "王五", "510104199203033456", "201");
        StandInServer.await(screen.events, 3);
        assertEquals("register", screen.events.get(2));
        // The SMS code comes first, followed by the new password and the same name, ID and "201"
        // as in the identity check.
        ctrl.onRegister(sms, "Wangwu2024", "王五", "510104199203033456", "201", "13800000003");
        StandInServer.await(screen.events, 4);
        assertEquals("registered", screen.events.get(3));
        // A successful login with the mobile number and the new password shows that the account
        // was stored.
        assertNotNull(StandInAccounts.login(STAND_IN.get(), "13800000003", "Wangwu2024"));
    }

    @Test
    public void formIsCheckedFieldByFieldBeforeAnyRequest() {
        CtrlRegisterPersonImps ctrl = new CtrlRegisterPersonImps(new Screen());
        // The fields are checked in order: name, ID, password length, password match, mobile,
        // picture code, then SMS code. Each case breaks only the field under test.
        assertEquals("请输入姓名", ctrl.iCheckParam("", "5101", "Abc12345", "Abc12345", "13800000003", "1234", "123456", false));
        assertEquals("请输入正确的身份证件号码", ctrl.iCheckParam("王五", "", "Abc12345", "Abc12345", "13800000003", "1234", "123456", false));
        // A 7-character password falls below the 8–16 range.
        assertEquals("请输入8-16位字符(字母、数字组合)区分大小写", ctrl.iCheckParam("王五", "5101", "Abc1234", "Abc1234", "13800000003", "1234", "123456", false));
        assertEquals("两次输入密码不一致", ctrl.iCheckParam("王五", "5101", "Abc12345", "Abc12346", "13800000003", "1234", "123456", false));
        // A mobile number with 10 digits instead of 11 is refused.
        assertEquals("请输入正确的手机号码", ctrl.iCheckParam("王五", "5101", "Abc12345", "Abc12345", "1380000000", "1234", "123456", false));
        assertEquals("请输入图形验证码", ctrl.iCheckParam("王五", "5101", "Abc12345", "Abc12345", "13800000003", "", "123456", false));
        assertEquals("请输入正确的验证码", ctrl.iCheckParam("王五", "5101", "Abc12345", "Abc12345", "13800000003", "1234", "", false));
        // With the last flag true, the same empty SMS code passes and the result is "", so that
        // flag turns off the SMS-code check.
        assertEquals("", ctrl.iCheckParam("王五", "5101", "Abc12345", "Abc12345", "13800000003", "1234", "", true));
    }
}
