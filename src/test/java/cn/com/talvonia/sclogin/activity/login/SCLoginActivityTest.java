/*
 * Builds the demo login activity under Robolectric and drives its company tab, checking how roles
 * are picked and refused, which pages the links open and whether the search views inflate. Each
 * test builds a fresh SCLoginDemoActivity, finds the company tab through companyTab, and, where a
 * role lookup is needed, types a number with enterNumber before reading the latest dialog. The
 * latest dialog is the state the tests share with the screen: saving it before a tap and finding
 * the same one afterwards shows that no loading dialog, and so no request, was started.
 */
package cn.com.talvonia.sclogin.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.com.talvonia.gstandard.HostCryptoProvider;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.sclogin.R;
import cn.com.talvonia.sclogin.common.view.searchview.SearchBarLayout;
import cn.com.talvonia.sclogin.common.view.searchview.SearchIconLayout;
import cn.com.talvonia.sclogin.common.view.searchview.custom.SearchBarLayoutCustom;
import cn.com.talvonia.sclogin.demo.activity.login.imps.SCLoginDemoActivity;
import cn.com.talvonia.sclogin.demo.common.base.DemoApplication;
import cn.com.talvonia.sclogin.fragment.login.imps.company.SCLoginCompanyFragment;
import cn.com.talvonia.sclogin.fragment.login.imps.person.SCLoginPersonFragment;

import com.talvonia.configlibrary.OnlineConfigUtils;

/**
 * The login screen as the sclogin demo app joins it: SCLoginActivity's company tab, PresenterSCLoginImps and the
 * demo's login router (CtrlLoginDemoImp, found through the config's router path).
 */
@RunWith(SCLoginActivityTest.Runner.class)
// the demo Application registers its routes and settings in static state: its own sandbox (a configuration of its
// own) keeps them from the other tests
@Config(application = DemoApplication.class, instrumentedPackages = "cn.com.talvonia.sclogin.demo")
public class SCLoginActivityTest {

    /** The demo Application seeds SHA1PRNG from the "Crypto" provider while it starts, before any @Before. */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
            HostCryptoProvider.install();
        }
    }

    private SCLoginCompanyFragment companyTab(SCLoginDemoActivity activity) {
        // Idling first lets the fragment transactions posted during setup commit; without it
        // getFragments can still lack the tab.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SCLoginCompanyFragment) return (SCLoginCompanyFragment) f;
        }
        // Failing with a named AssertionError makes a missing tab show up here rather than as a
        // null pointer later in the test.
        throw new AssertionError("no company tab");
    }

    /**
     * Searches the view tree depth first in child order and returns the first NumberPicker it
     * meets, or null when the tree holds none.
     */
    private static NumberPicker pickerIn(View v) {
        if (v instanceof NumberPicker) return (NumberPicker) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                NumberPicker p = pickerIn(((ViewGroup) v).getChildAt(i));
                if (p != null) return p;
            }
        }
        return null;
    }

    /** Types the company number and leaves the field, which asks for its roles. */
    private static EditText enterNumber(SCLoginCompanyFragment tab, String number) {
        EditText nsrsbh = tab.requireView().findViewById(R.id.et_login_nsrsbh);
        nsrsbh.setText(number);
        // Calling the listener with hasFocus false stands in for the field losing focus, which
        // starts the role lookup; the idle then lets the lookup's posted results reach the screen
        // before the caller reads the dialog.
        nsrsbh.getOnFocusChangeListener().onFocusChange(nsrsbh, false);
        shadowOf(Looper.getMainLooper()).idle();
        return nsrsbh;
    }

    @Test
    public void severalRolesLeadToTheRolePickerWithoutAgentAndTemporaryRoles() {
        SCLoginDemoActivity activity = Robolectric.buildActivity(SCLoginDemoActivity.class).setup().get();
        SCLoginCompanyFragment tab = companyTab(activity);
        enterNumber(tab, "91510100MA6C000001");

        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue("the role picker is shown", picker != null && picker.isShowing());
        // The displayed values are the row labels of the picker inside the dialog's window.
        List<String> rows = Arrays.asList(pickerIn(picker.getWindow().getDecorView()).getDisplayedValues());
        // the router answers 15 roles; bsrType 8 and 10 are left out, and past 10 a "more" row follows
        assertEquals(11, rows.size());
        // With 15 roles answered and bsrType 8 and 10 dropped, 13 remain; only 10 become rows, so
        // index 10 holds the "more" label.
        assertEquals(activity.getString(R.string.pickerview_more_standard), rows.get(10));
        assertFalse(rows.toString().contains("姓名8"));
        assertFalse(rows.toString().contains("姓名10"));
    }

    @Test
    public void loginWithoutARoleIsRefusedBeforeAnyRequest() {
        SCLoginDemoActivity activity = Robolectric.buildActivity(SCLoginDemoActivity.class).setup().get();
        SCLoginCompanyFragment tab = companyTab(activity);
        // Saved so the later assertSame can show the tap opened no new dialog.
        Dialog before = ShadowDialog.getLatestDialog();
        tab.requireView().findViewById(R.id.btn_login_enter).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(activity.getString(R.string.hint_selecter_role), ShadowToast.getTextOfLatestToast());
        assertSame("no request was started (it would show the loading dialog)", before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aRoleChosenForOneNumberIsNotSentWithAnother() {
        SCLoginDemoActivity activity = Robolectric.buildActivity(SCLoginDemoActivity.class).setup().get();
        SCLoginCompanyFragment tab = companyTab(activity);
        EditText nsrsbh = enterNumber(tab, "91510100MA6C000001");
        // The content view's first child is the picker's root: child 0 of it is the button bar,
        // child 1 the NumberPicker.
        ViewGroup picker = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        // Value 1 selects the second row.
        pickerIn(picker).setValue(1);    // 姓名2 (the first role is sent to the tax bureau's hall)
        ((ViewGroup) picker.getChildAt(0)).getChildAt(2).performClick();    // 确定
        assertFalse(((EditText) tab.requireView().findViewById(R.id.et_login_role)).getText().toString().isEmpty());

        // Setting the text without a focus change starts no role lookup, so the role field still
        // shows the earlier company's role when login is tapped.
        nsrsbh.setText("91510100MA6C000002");    // another company: its role is still to be chosen
        Dialog before = ShadowDialog.getLatestDialog();
        tab.requireView().findViewById(R.id.btn_login_enter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The hint toast shows the role kept from the earlier number is not accepted for the new
        // one.
        assertEquals(activity.getString(R.string.hint_selecter_role), ShadowToast.getTextOfLatestToast());
        assertSame("no request was started", before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void forgetPasswordAndRegisterOpenThePagesOfTheirUserKind() {
        SCLoginDemoActivity activity = Robolectric.buildActivity(SCLoginDemoActivity.class).setup().get();
        SCLoginCompanyFragment tab = companyTab(activity);
        // The config cache must hold these keys before the taps, since each link reads its page
        // URL from it.
        OnlineConfigUtils.Companion.saveDefaultConfigCache(GStandardConstantValue.ConfigPlatform.CONFIG_ONLINEPARAMS_KEY,
                "[{\"onlineParamKey\":\"companyForgetPwd\",\"onlineParamValue\":\"http://h/companyForgetPwd\"},"
                        + "{\"onlineParamKey\":\"personRegister\",\"onlineParamValue\":\"http://h/personRegister\"}]");
        tab.requireView().findViewById(R.id.tv_login_forgetpwd).performClick();
        // getNextStartedActivity consumes the intent, so the next call sees only the register
        // page.
        assertEquals("http://h/companyForgetPwd", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
        // The person tab is attached alongside the company tab, so its register link can be tapped
        // from the same activity.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof SCLoginPersonFragment) f.requireView().findViewById(R.id.tv_login_register).performClick();
        }
        assertEquals("http://h/personRegister", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void theSearchViewsCanBeInflatedFromALayout() throws Exception {
        SCLoginDemoActivity activity = Robolectric.buildActivity(SCLoginDemoActivity.class).setup().get();
        for (Class<?> viewClass : new Class<?>[]{SearchIconLayout.class, SearchBarLayout.class, SearchBarLayoutCustom.class}) {
            // A null prefix makes createView load the full class name and call its (Context,
            // AttributeSet) constructor, so each class must offer that constructor.
            View view = LayoutInflater.from(activity).createView(activity,
                    viewClass.getName(), null, Robolectric.buildAttributeSet().build());
            assertEquals(viewClass, view.getClass());
        }
    }
}
