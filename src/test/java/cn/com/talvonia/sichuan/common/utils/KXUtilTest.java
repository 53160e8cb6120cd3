/*
 * Drives two app flows under Robolectric, with TaxApplication as the application and a
 * StandInServer class rule around the whole class. The first test waits for the online settings
 * fetched at start, then overrides KX_LOGIN in the cached defaults. It then fires the dynamic
 * router's LOGIN action from a TestActivity and checks the next started activity and its token
 * extra. The second test checks which activity the loading popup ends up on after its first host
 * was destroyed.
 */
package cn.com.talvonia.sichuan.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.com.talvonia.gstandard.common.constant.GStandardConstantValue;
import cn.com.talvonia.gstandard.common.init.GStandardManager;
import cn.com.talvonia.gstandard.common.utils.DialogUtil;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.test.imp.TestActivity;
import cn.com.talvonia.sichuan.common.base.TaxApplication;
import cn.com.talvonia.sichuan.common.router.DynamicRouterInterceptor;

import com.cn.talvonia.taxtemplatebase.smgrouter.SMGRouterBox;
import com.meltavan.yyyfb.depend.sdk.activity.DependWebLoginActivity;
import com.talvonia.configlibrary.OnlineConfigUtils;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The identity app's password-free login: with the online setting KX_LOGIN on, the login route fetches the app
 * token at the backend stand-in (KXUtil) and hands it to the identity SDK's login page, where the outside app takes over.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class KXUtilTest {

    /**
     * A static class rule is applied once around the whole class rather than per test, so both
     * tests share one server.
     */
    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    @Test
    public void loginRouteWithKxOnHandsTheAppTokenToTheIdentitySdk() throws Exception {
        // the app's start fetches the online settings: the stand-in's seed has KX_LOGIN off
        StandInServer.until("the online settings are in", () -> !GStandardManager.INSTANCE.getOnlineConfigByKey("KX_LOGIN").isEmpty());
        // This is checked before the override, so the flag can only turn on through the cached
        // setting written next.
        assertFalse(KXUtil.isKXOpen());
        // Writes KX_LOGIN=Y into the default config cache under the online-params key, as a
        // one-entry JSON array of key/value objects; the router call below runs after this write.
        OnlineConfigUtils.Companion.saveDefaultConfigCache(GStandardConstantValue.ConfigPlatform.CONFIG_ONLINEPARAMS_KEY,
                "[{\"onlineParamKey\":\"KX_LOGIN\",\"onlineParamValue\":\"Y\"}]");

        TestActivity host = Robolectric.buildActivity(TestActivity.class).setup().get();
        // The call passes request code -1 and two null extras, and the assertion requires onAction
        // to report true.
        assertEquals(true, SMGRouterBox.Companion.getInstance().onAction(host, SMGRouterBox.Companion.getSMGDynamicRouter(),
                DynamicRouterInterceptor.LOGIN, -1, null, null));
        Application app = RuntimeEnvironment.getApplication();
        // The token fetch does not finish inside onAction, so the test polls until some activity
        // has been started; peek leaves the intent queued for the get on the next line.
        StandInServer.until("the identity SDK's login page opens", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(DependWebLoginActivity.class.getName(), page.getComponent().getClassName());
        // Only the presence of the token is checked, not its value.
        assertNotNull(page.getStringExtra("appToken"));
    }

    @Test
    public void loadingShowsOnTheCurrentActivityAfterAHideOnAFinishedOne() {
        ActivityController<TestActivity> first = Robolectric.buildActivity(TestActivity.class).setup();
        // A hide call is made on the first host, and that host is then destroyed. The show on the
        // second host must still put the popup on the second activity.
        DialogUtil.showLoading(first.get(), false);
        first.pause().stop().destroy();
        TestActivity second = Robolectric.buildActivity(TestActivity.class).setup().get();
        DialogUtil.showLoading(second, true);
        // getLatestPopupWindow returns the most recently shown PopupWindow, so the loading view
        // must be one; the context of its content view identifies the host it was shown on.
        assertSame(second, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getContext());
        // Hides the popup again so none is left showing after the test.
        DialogUtil.showLoading(second, false);
    }
}
