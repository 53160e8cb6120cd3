/*
 * Drives CtrlRegisterCompanyImps against a StandInServer class rule and records what the
 * controller reports through a fake view. The first test registers the same company three times. A
 * mismatched phone number is refused, the matching number registers, and a repeat is refused as
 * already registered, with loading shown and hidden once per request. The second test empties one
 * field per call and expects a matching message for each one and no loading at all, so no request
 * is ever made.
 */
package cn.com.talvonia.sichuan.activity.system.reg.company.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.system.reg.company.define.IViewRegisterCompany;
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

/** A company registers through its legal representative, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class RegisterCompanyTest {

    /**
     * As a class rule, one server instance serves every test in the class.
     */
    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    /**
     * Toasts and the success event go into one list, so the assertions check the order in which
     * they arrived.
     */
    static class Screen implements IViewRegisterCompany {
        final List<Object> shown = new ArrayList<>();
        final List<Boolean> loading = new ArrayList<>();

        @Override public void iRegisterSuccess() { shown.add("registered"); }
        @Override public void iShowToast(Object obj) { shown.add(obj); }
        @Override public void iShowLoading(boolean isShow) { loading.add(isShow); }
        @Override public void iShowDialog(Object obj) { }
        @Override public void openActivity(AcSwitchBean switchBean) { }
        @Override public void finishActivity(AcFinishBean finishBean) { }
    }

    @Test
    public void registersOnceWithTheRecordedLegalRepresentative() throws Exception {
        Screen screen = new Screen();
        CtrlRegisterCompanyImps ctrl = new CtrlRegisterCompanyImps(screen);

        // Same tax number, representative name and ID as the later calls, but a different phone
        // number, which the server rejects as not matching the recorded details.
        ctrl.onRegister("91510100MA6C000002", "王五", "510104199203033456", "13800000009");
        StandInServer.await(screen.shown, 1);
        assertEquals("法定代表人信息与登记信息不一致", screen.shown.get(0));

        ctrl.onRegister("91510100MA6C000002", "王五", "510104199203033456", "13800000003");
        StandInServer.await(screen.shown, 2);
        assertEquals("registered", screen.shown.get(1));

        // A second identical registration is refused, because the company is already registered.
        ctrl.onRegister("91510100MA6C000002", "王五", "510104199203033456", "13800000003");
        StandInServer.await(screen.shown, 3);
        assertEquals("该企业已注册", screen.shown.get(2));
        // Each of the three requests adds one show/hide pair, so the list alternates strictly
        // across six entries.
        assertEquals("[true, false, true, false, true, false]", screen.loading.toString());
    }

    @Test
    public void anEmptyFieldIsRefusedBeforeAnyRequest() {
        Screen screen = new Screen();
        CtrlRegisterCompanyImps ctrl = new CtrlRegisterCompanyImps(screen);
        // The fields are emptied one at a time in form order, and the expected messages follow
        // that same order.
        ctrl.onRegister("", "王五", "510104199203033456", "13800000003");
        ctrl.onRegister("91510100MA6C000002", "", "510104199203033456", "13800000003");
        ctrl.onRegister("91510100MA6C000002", "王五", "", "13800000003");
        ctrl.onRegister("91510100MA6C000002", "王五", "510104199203033456", "");
        assertEquals("[纳税人识别号不能为空, 纳税人姓名不能为空, 法定代表人证件号不能为空, 法人手机号不能为空]", screen.shown.toString());
        // No loading state means no request was started for any of the four calls.
        assertTrue(screen.loading.isEmpty());
    }
}
