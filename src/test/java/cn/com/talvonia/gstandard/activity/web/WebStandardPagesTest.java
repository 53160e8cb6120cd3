/*
 * Checks the gstandard web screens against a StandInServer shared by the whole class. One test
 * sends a route through GStandardRouterUtil from a plain host activity, reads the started intent
 * and builds the X5 screen from it; another builds the system WebView screen directly with an
 * extra header. Both then check the loaded URL, the user-agent suffix, the DZSWJ_TGC cookie
 * holding the current token and the title bar's style. The last test posts LogInOutEvent on the
 * default EventBus and expects only the login event to finish an open page.
 */
package cn.com.talvonia.gstandard.activity.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.common.event.LogInOutEvent;
import cn.com.talvonia.gstandard.common.utils.GStandardRouterUtil;
import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import java.util.Collections;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;

/**
 * A URL route opens the gstandard web screens, which load the page with the session cookie and the app's user
 * agent, under the title bar that GStandardManager's display listeners style.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class WebStandardPagesTest {

    /**
     * A class rule, so one server runs for every test here, and url() reads its base address each
     * time it is called.
     */
    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    private static String url() {
        return STAND_IN.get().baseUrl() + "/wszx-web/appWeb/www/index.html";
    }

    /**
     * Checks the bar's background colour, the visible close button, the title text and its white
     * colour; the cast requires the bar's background to be a ColorDrawable, otherwise it throws
     * ClassCastException.
     */
    private static void assertStandardTitleBar(Activity page, String title) {
        View bar = page.findViewById(R.id.web_title_bar);
        assertEquals(page.getResources().getColor(R.color.colorPrimaryStandard), ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(View.VISIBLE, page.findViewById(R.id.web_close).getVisibility());
        TextView titleText = page.findViewById(R.id.web_title);
        assertEquals(title, titleText.getText().toString());
        assertEquals(page.getResources().getColor(R.color.white), titleText.getCurrentTextColor());
    }

    /**
     * The cookie must carry DZSWJ_TGC set to the token UserManager holds after login; the cookie
     * itself, or null, is the failure message.
     */
    private static void assertSessionCookie(String url) {
        String cookie = CookieManager.getInstance().getCookie(url);
        assertTrue(cookie, cookie != null && cookie.contains("DZSWJ_TGC=" + UserManager.getInstance().getToken()));
    }

    @Test
    public void urlRouteOpensTheX5PageWhichLoadsIt() throws Exception {
        // Logging in first gives UserManager the token that the cookie check compares against
        // later.
        StandInAccounts.loggedInAs(STAND_IN.get(), "zhangsan", "Zs123456");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GStandardRouterUtil.INSTANCE.openRouter(host, "发票查验", url(), false);
        // The host only records the start; the page is then built from that same intent, so it
        // sees the extras exactly as routed.
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(WebX5StandardActivity.class.getName(), open.getComponent().getClassName());

        WebX5StandardActivity page = Robolectric.buildActivity(WebX5StandardActivity.class, open).setup().get();
        // Idling runs the loading and cookie work posted during creation before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // getView is cast to the platform WebView so Robolectric's shadow can report the last
        // loaded URL and the settings.
        WebView webView = (WebView) ((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.x5WebView)).getView();
        assertEquals(url(), shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getUserAgentString().endsWith(";TalvoniaApp/sichuan"));
        assertSessionCookie(url());
        assertStandardTitleBar(page, "发票查验");
    }

    @Test
    public void systemWebPageLoadsWithTheGivenHeaders() throws Exception {
        StandInAccounts.loggedInAs(STAND_IN.get(), "zhangsan", "Zs123456");
        // additionalHttpHeaders is given as a JSON object string, and the page must turn it into a
        // one-entry header map for the load.
        Intent open = new Intent(TaxApplication.getInstance(), WebStandardActivity.class).putExtra("url", url())
                .putExtra("title", "T").putExtra("additionalHttpHeaders", "{\"X-Area\":\"sichuan\"}");
        WebStandardActivity page = Robolectric.buildActivity(WebStandardActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = page.findViewById(R.id.webView);
        assertEquals(url(), shadowOf(webView).getLastLoadedUrl());
        assertEquals(Collections.singletonMap("X-Area", "sichuan"), shadowOf(webView).getLastAdditionalHttpHeaders());
        assertTrue(webView.getSettings().getUserAgentString().endsWith(";TalvoniaApp/sichuan"));
        assertSessionCookie(url());
        assertStandardTitleBar(page, "T");
    }

    @Test
    public void aLoginClosesTheOpenWebPagesAndALogoutDoesNot() {
        // No login here: only the page's reaction to the two events is checked.
        Intent open = new Intent(TaxApplication.getInstance(), WebX5StandardActivity.class).putExtra("url", url());
        WebX5StandardActivity page = Robolectric.buildActivity(WebX5StandardActivity.class, open).setup().get();
        // A logout event (false) must leave the page open; idling delivers any subscriber call
        // queued on the main thread before the check.
        EventBus.getDefault().post(new LogInOutEvent(false));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isFinishing());
        // A login event (true) must finish the page.
        EventBus.getDefault().post(new LogInOutEvent(true));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }
}
