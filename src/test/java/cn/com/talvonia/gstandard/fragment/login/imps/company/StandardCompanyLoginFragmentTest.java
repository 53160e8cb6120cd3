/*
 * Runs the demo's LoginDemoActivity under DemoApplication, in the same sandbox package as the
 * demo's main-page test, and drives its StandardCompanyLoginFragment. The first test fills
 * et_login_nsrsbh and calls the field's focus listener by hand, which brings up the role picker
 * dialog. It then reads the picker's rows, picks the last one, confirms, and checks the
 * SelectRoleActivity that starts. The second test stores an online-params entry in the config
 * cache, clicks the fragment's forgetPwd view, and expects that entry's URL as the started page's
 * url extra.
 */
package cn.com.talvonia.gstandard.fragment.login.imps.company;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.fragment.app.Fragment;

import cn.com.talvonia.gstandard.HostCryptoProvider;
import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.activity.role.imps.SelectRoleActivity;
import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.demo.activity.login.imps.LoginDemoActivity;
import cn.com.talvonia.gstandard.demo.common.base.DemoApplication;

import com.talvonia.configlibrary.OnlineConfigUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The company login's half-screen role picker, as the gstandard demo joins it (its login router answers twelve
 * roles): past MAX_PICKER_ROLE_NUM (10) roles a "more" row follows, and picking it opens the full role list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = DemoApplication.class, instrumentedPackages = "cn.com.talvonia.gstandard.initsandbox")
public class StandardCompanyLoginFragmentTest {

    @BeforeClass
    public static void hostCrypto() {
        // Installed once, before any activity of the class is built.
        HostCryptoProvider.install();
    }

    private static <T extends View> T find(View v, Class<T> type, String text) {
        // With a null text, the first view of the type in depth-first order is returned. A
        // non-null text casts to Button, so it is passed only with Button.class here.
        if (type.isInstance(v) && (text == null || text.equals(((Button) v).getText().toString()))) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void moreRolesThanThePickerHoldsEndInAMoreRowThatOpensTheFullList() {
        LoginDemoActivity activity = Robolectric.buildActivity(LoginDemoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment company = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof StandardCompanyLoginFragment) company = f;
        }
        EditText nsrsbh = company.requireView().findViewById(R.id.et_login_nsrsbh);
        nsrsbh.setText("91510100MA6C000001");
        // Calling the listener with hasFocus false acts as the user leaving the field, which
        // brings up the picker.
        nsrsbh.getOnFocusChangeListener().onFocusChange(nsrsbh, false);
        shadowOf(Looper.getMainLooper()).idle();

        // The picker is the latest dialog, and its decor view is searched because the rows and
        // buttons sit inside it.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        NumberPicker rows = find(picker, NumberPicker.class, null);
        // Twelve roles with a limit of 10 give 10 role rows plus the more row, 11 in all, so the
        // more row is at index 10.
        assertEquals(11, rows.getDisplayedValues().length);
        assertEquals(activity.getString(R.string.pickerview_more_standard), rows.getDisplayedValues()[10]);

        // Selects index 10, the more row, before 确定 confirms the choice.
        rows.setValue(10);
        find(picker, Button.class, "确定").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectRoleActivity.class.getName(), next.getComponent().getClassName());
        // The full list carries all 12 roles, not only the 10 the picker showed.
        assertEquals(12, ((List<?>) next.getSerializableExtra("KEY_SELECT_ROLE_LIST")).size());
    }

    @Test
    public void forgetPasswordOpensTheCompanyRecoveryPage() {
        LoginDemoActivity activity = Robolectric.buildActivity(LoginDemoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Saved under the online-params key after the activity is up; the click below must take
        // the companyForgetPwd value from it.
        OnlineConfigUtils.Companion.saveDefaultConfigCache(GStandardConstantValue.ConfigPlatform.CONFIG_ONLINEPARAMS_KEY,
                "[{\"onlineParamKey\":\"companyForgetPwd\",\"onlineParamValue\":\"http://h/companyForgetPwd\"}]");
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // Every company fragment found gets the click, and the assertion reads the next
            // started activity.
            if (f instanceof StandardCompanyLoginFragment) f.requireView().findViewWithTag("forgetPwd").performClick();
        }
        assertEquals("http://h/companyForgetPwd", shadowOf(activity).getNextStartedActivity().getStringExtra("url"));
    }
}
