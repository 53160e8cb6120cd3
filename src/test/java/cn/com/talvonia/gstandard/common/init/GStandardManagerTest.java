/*
 * Checks the privacy-policy consent dialog that GStandardManager.showPrivatePolicy adds to a
 * FragmentActivity. showPolicy initialises the manager with a bean, resets the consent to false
 * and sets the policy text with its two highlighted titles before showing the dialog; each test
 * then clicks confirm or cancel inside the dialog's view. Confirm must run the callback and record
 * consent both in the manager and under key_privacy_policy in preferences, while cancel must leave
 * the callback unrun, consent false and the activity finishing.
 */
package cn.com.talvonia.gstandard.common.init;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.JsonUtil;
import com.app.baseframework.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.init.bean.GStandardBean;
import cn.com.talvonia.gstandard.common.init.bean.GStandardBuildBean;
import cn.com.talvonia.gstandard.common.init.bean.PrivacyPolicyBean;

/**
 * Privacy-policy consent: after GStandardManager.init the consent dialog shows the policy; agreeing stores
 * the consent and hands control back to the caller, refusing closes the page and stores nothing.
 */
@RunWith(RobolectricTestRunner.class)
// GStandardManager.init registers app-wide handlers (web, scan, dynamic click, ads, permission); the package name
// below gives these tests a sandbox of their own, so those handlers don't reach the other tests' classes
@Config(application = BaseApplication.class, instrumentedPackages = "cn.com.talvonia.gstandard.initsandbox")
public class GStandardManagerTest {

    /**
     * calledBack is a one-element array so the lambda can write to it; init comes before the
     * consent reset and the policy config comes before showing, so the dialog opens with this text
     * and without consent.
     */
    private FragmentActivity showPolicy(boolean[] calledBack) {
        cn.com.talvonia.gstandard.HostCryptoProvider.install();
        GStandardBean bean = JsonUtil.getClazzByGson("{\"appInfo\":{\"appName\":\"t\",\"area\":\"四川\"},"
                + "\"environment\":{\"baseUrl\":\"http://127.0.0.1:9\"},"
                + "\"configPlatform\":{\"appid\":\"a1\",\"baseUrl\":\"http://127.0.0.1:9\",\"contextUrl\":\"/zmpt-web/api\"},"
                + "\"router\":{}}", GStandardBean.class);
        GStandardManager.INSTANCE.init(BaseApplication.app, bean, new GStandardBuildBean("beta", "release", false, "UM"));
        // Reset after init, so every test starts without consent whatever state init left behind.
        GStandardManager.setPrivacyPolicyState(false);
        PrivacyPolicyBean policy = new PrivacyPolicyBean("请阅读《用户协议》和《隐私政策》");
        // Both highlight strings occur inside the policy text passed to the constructor.
        policy.setPrivacyPolicyHighLightStr("《隐私政策》");
        policy.setUserAgreementHighLightStr("《用户协议》");
        GStandardManager.setPrivatePolicyConfig(policy);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GStandardManager.showPrivatePolicy(activity, () -> calledBack[0] = true);
        // Idling commits the dialog fragment, so the fragment manager lists it when dialogView
        // looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static View dialogView(FragmentActivity activity) {
        // Takes the first fragment, which is the dialog, since the plain FragmentActivity adds no
        // fragments of its own.
        Fragment dialog = activity.getSupportFragmentManager().getFragments().get(0);
        return dialog.requireView();
    }

    @Test
    public void agreeingStoresConsentAndCallsBack() {
        boolean[] calledBack = {false};
        FragmentActivity activity = showPolicy(calledBack);
        dialogView(activity).findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(calledBack[0]);
        assertTrue(GStandardManager.getPrivacyPolicyState());
        assertTrue(PreferencesUtil.getBoolean("key_privacy_policy"));
    }

    @Test
    public void refusingClosesThePageWithoutConsent() {
        boolean[] calledBack = {false};
        FragmentActivity activity = showPolicy(calledBack);
        dialogView(activity).findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(calledBack[0]);
        assertFalse(GStandardManager.getPrivacyPolicyState());
        assertTrue(activity.isFinishing());
    }
}
