package cn.com.talvonia.sclogin.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.com.talvonia.gstandard.AndroidHost;
import cn.com.talvonia.sclogin.R;
import cn.com.talvonia.sclogin.common.dialog.FaceSelectDialog;
import cn.com.talvonia.sclogin.common.dialog.SCFingerprintAuthDialog;
import cn.com.talvonia.sclogin.common.user.LastLoginSuccessInfoForPerson;
import cn.com.talvonia.sclogin.common.user.ScBiometricUtil;
import cn.com.talvonia.sclogin.common.user.ScLoginUtil;
import cn.com.talvonia.sclogin.fragment.login.imps.person.SCLoginPersonFragment;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.common.base.TaxApplication;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;
import cn.com.talvonia.sichuan.wxapi.WXShareEntryActivityTest;

import com.cn.talvonia.taxtemplatebase.common.user.UserManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen with the router the app gives it (CtrlLoginImp), against the backend stand-in: a person types the
 * account and password and taps login; then SMS or the face-login choice confirms it. With fingerprint
 * login on for the last account, a device with a sensor is asked for the finger.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class SCLoginActivityLoginTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    private SCLoginActivity activity;

    /** Opens the person tab, types the account and the password and taps login: face or SMS is then offered. */
    private View passwordChecked() throws InterruptedException {
        activity = Robolectric.buildActivity(SCLoginActivity.class).setup().get();
        activity.findViewById(1).performClick();    // the person tab
        shadowOf(Looper.getMainLooper()).idle();
        View tab = activity.findViewById(R.id.rootView_login_person);
        EditText user = tab.findViewById(R.id.et_login_user);
        user.requestFocus();
        user.setText("zhangsan");
        tab.performClick();    // leaving the field checks the account
        EditText phone = tab.findViewById(R.id.et_login_phone);
        StandInServer.until("the account check fills the mobile", () -> phone.getText().length() > 0);
        ((EditText) tab.findViewById(R.id.et_login_password)).setText("Zs123456");
        tab.findViewById(R.id.btn_login_enter).performClick();
        TextView face = tab.findViewById(R.id.tv_verify_face_text);
        int selected = activity.getResources().getColor(R.color.colorPrimary);
        StandInServer.until("the password is checked and face or SMS is offered, face first", () -> face.getCurrentTextColor() == selected);
        return tab;
    }

    private static boolean termsShown(Dialog before) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != before && d.isShowing() && d.findViewById(R.id.btn_dialog_positive) != null;
    }

    /** Agrees to the terms dialog now showing (the one shown after {@code before}). */
    private static Dialog agree(Dialog before) throws InterruptedException {
        StandInServer.until("the terms are shown", () -> termsShown(before));
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.btn_dialog_positive).performClick();
        return terms;
    }

    @Test
    public void personLogsInWithPasswordAndSmsCodeAndAnEmptyCodeIsRefusedFirst() throws Exception {
        View tab = passwordChecked();
        tab.findViewById(R.id.ll_verify_sms).performClick();
        Dialog before = ShadowDialog.getLatestDialog();
        tab.findViewById(R.id.btn_login_enter).performClick();
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        assertSame("no request was started", before, ShadowDialog.getLatestDialog());

        tab.findViewById(R.id.btn_smsconfirm_sms).performClick();
        StandInServer.until("the code is sent", () -> STAND_IN.get().lastSmsCode("13800000001") != null);
        ((EditText) tab.findViewById(R.id.et_smsconfirm_sms)).setText(STAND_IN.get().lastSmsCode("13800000001"));
        tab.findViewById(R.id.btn_login_enter).performClick();
        // the app's router keeps its pre-login session across screens: terms signed in it are not asked again
        StandInServer.until("the terms are shown or the login ends", () -> termsShown(before) || activity.isFinishing());
        if (!activity.isFinishing()) agree(before);

        StandInServer.until("the screen closes logged in", activity::isFinishing);
        assertEquals(36885, shadowOf(activity).getResultCode());
        assertTrue(UserManager.getInstance().isLoginStatus());
        assertEquals("510104199001011234", ((UserCommonBean) UserManager.getInstance().getCurrentUser()).getIdentityCardNo());
    }

    /** Taps login with face chosen, agrees to the service and the face terms, and picks a way in the face choice. */
    private void chooseFace(View tab, int way) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        tab.findViewById(R.id.btn_login_enter).performClick();
        agree(agree(before));
        Fragment person = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof SCLoginPersonFragment) person = f;
        Fragment host = person;
        StandInServer.until("the face choice is shown", () -> host.getChildFragmentManager().findFragmentByTag(SCLoginPersonFragment.class.getName()) != null);
        FaceSelectDialog choice = (FaceSelectDialog) person.getChildFragmentManager().findFragmentByTag(SCLoginPersonFragment.class.getName());
        RadioGroup ways = choice.requireView().findViewById(R.id.rg_face_select_type);
        assertEquals("支付宝人脸识别", ((RadioButton) ways.getChildAt(0)).getText().toString());
        ways.check(way);
        choice.requireView().findViewById(R.id.btn_face_select_confirm).performClick();
    }

    @Test
    public void faceChoiceHandsOverToAlipayWeChatOrTheTaxBureausPage() throws Exception {
        View tab = passwordChecked();
        assertEquals("first launch asks for the storage permission", 9, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        chooseFace(tab, 2);    // the tax bureau's own face check: its page opens for a result
        ShadowActivity shadow = shadowOf(activity);
        StandInServer.until("the face-check page opens", () -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult page = shadow.getNextStartedActivityForResult();
        assertEquals(39200, page.requestCode);
        assertTrue(page.intent.getExtras().toString(), page.intent.getExtras().toString().contains("/cert/fxapp?bizNo="));

        Dialog before = ShadowDialog.getLatestDialog();
        chooseFace(tab, 0);    // Alipay (absent here: its SDK answers "cancelled"); the server then says not verified
        StandInServer.until("the server's answer is shown", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content) != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content)).getText().toString().contains("认证未通过"));

        WXShareEntryActivityTest.installWeChat();
        chooseFace(tab, 1);    // WeChat: its mini program takes over; when WeChat answers, the server is asked
        StandInServer.until("WeChat is asked", () -> TaxApplication.getInstance().getWxCallBack() != null);
        WXShareEntryActivityTest.weChatAnswers(new WXLaunchMiniProgram.Resp(), BaseResp.ErrCode.ERR_OK, null);
        StandInServer.until("the server's answer is shown", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("认证未通过"));
    }

    @Test
    public void fingerprintLoginAsksTheSensorOfADeviceThatHasOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AndroidHost.fingerprintDevice(app);
        // as after an earlier login (the key) and the fingerprint setting switched on
        ScBiometricUtil.recordFingerprintLoginStatusKey("personal", "zhangsan");
        ScBiometricUtil.setFingerprintSwitchStatus(true, "personal");
        LastLoginSuccessInfoForPerson last = new LastLoginSuccessInfoForPerson();
        last.setZjhm("zhangsan");
        ScLoginUtil.INSTANCE.saveLastLoginSuccessInfoForPerson(last);

        activity = Robolectric.buildActivity(SCLoginActivity.class).setup().get();
        activity.findViewById(1).performClick();    // the person tab
        StandInServer.until("the fingerprint check is shown", () ->
                activity.getFragmentManager().findFragmentByTag(SCFingerprintAuthDialog.class.getName()) != null);
        android.app.DialogFragment check = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag(SCFingerprintAuthDialog.class.getName());
        check.getView().findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the account field takes over", activity.findViewById(R.id.rootView_login_person).findViewById(R.id.et_login_user).hasFocus());
    }

    /** The department picker now showing (its buttons' bar above a NumberPicker), or null. */
    private static ViewGroup departments() {
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d == null || !d.isShowing() ? null : ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        return root instanceof ViewGroup && ((ViewGroup) root).getChildAt(1) instanceof NumberPicker ? (ViewGroup) root : null;
    }

    @Test
    public void thirdPartyAccountLogsInForTheDepartmentChosen() throws Exception {
        activity = Robolectric.buildActivity(SCLoginActivity.class).setup().get();
        activity.findViewById(2).performClick();    // the third-party tab
        shadowOf(Looper.getMainLooper()).idle();
        View tab = activity.findViewById(R.id.rootView_login_third);
        EditText user = tab.findViewById(R.id.et_login_unfocuslistener);
        user.requestFocus();
        user.setText("zhaoliu");
        tab.performClick();    // leaving the field looks the account up: its departments are offered
        StandInServer.until("the departments are offered", () -> departments() != null);
        ((ViewGroup) departments().getChildAt(0)).getChildAt(2).performClick();    // 确定: the first department
        assertEquals("成都市交通运输局", ((TextView) tab.findViewById(R.id.et_login_role)).getText().toString());
        ((EditText) tab.findViewById(R.id.et_login_password)).setText("Zl123456");
        tab.findViewById(R.id.btn_login_enter).performClick();

        StandInServer.until("the screen closes logged in", activity::isFinishing);
        assertEquals("510104198808084567", ((UserCommonBean) UserManager.getInstance().getCurrentUser()).getIdentityCardNo());
    }
}
