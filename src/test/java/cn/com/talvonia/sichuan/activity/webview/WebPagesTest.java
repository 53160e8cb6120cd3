/*
 * Checks three web-view screens, each built with a "url" extra. CarTaxPerviewActivity loads the
 * URL, clears taxType on opening, and returns false from onBackEvent until taxType is "hadpay". At
 * that point it returns true and finishes with result code 10011. RegisterWebViewActivity hands a
 * new intent's data URI to the page as a JavaScript callback call. NBTaxWebviewActivity, for a
 * logged-in user, sets the user's TGC as two cookies that also apply to another page on the same
 * host.
 */
package cn.com.talvonia.sichuan.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.activity.car_tax.DataUtil;
import cn.com.talvonia.sichuan.common.user.bean.UserCommonBean;

import com.app.baseframework.base.BaseApplication;
import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The app's own web pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class WebPagesTest {
    /**
     * The URL is only compared with what the web view reports as loaded.
     */
    private static final String URL = "http://127.0.0.1:8080/page.html";

    @Test
    public void carTaxPreviewLeavesAPaidDeclarationWithTheResultPaid() {
        CarTaxPerviewActivity page = Robolectric.buildActivity(CarTaxPerviewActivity.class,
                new Intent(BaseApplication.app, CarTaxPerviewActivity.class).putExtra("url", URL)).setup().get();
        WebView webView = page.findViewById(R.id.webView);
        // Idling the main looper runs anything the setup posted before the loaded URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        // opening the page clears the step the page reported last
        assertEquals("", DataUtil.getValue("taxType"));
        // With taxType empty, onBackEvent returns false.
        assertFalse(page.onBackEvent());

        // Once taxType is "hadpay", back is handled: the result is 10011 and the page finishes.
        DataUtil.saveValue("taxType", "hadpay");
        assertTrue(page.onBackEvent());
        assertEquals(10011, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }

    @Test
    public void registerPageHandsTheCertificationCallbackToThePage() {
        ActivityController<RegisterWebViewActivity> controller = Robolectric.buildActivity(RegisterWebViewActivity.class,
                new Intent(BaseApplication.app, RegisterWebViewActivity.class).putExtra("url", URL)).setup();
        WebView webView = controller.get().findViewById(R.id.webView);
        // The URI arrives through newIntent on a page that is already open.
        controller.newIntent(new Intent().setData(Uri.parse("smgsctax://web?passed=true")));
        assertEquals("javascript:AlipayCertificationCallback(\"smgsctax:\\/\\/web?passed=true\")", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void taxPageOfALoggedInUserCarriesTheTokenToThePagesHost() {
        cn.com.talvonia.gstandard.HostCryptoProvider.install();
        // The account bean class is registered before a user of that class is set as logged in.
        UserManager.getInstance().setDefaultAccoutBean(UserCommonBean.class);
        UserCommonBean user = new UserCommonBean("1");
        user.dzswj_tgc = "TGC9";
        UserManager.getInstance().setLogin(user);
        Robolectric.buildActivity(NBTaxWebviewActivity.class,
                new Intent(BaseApplication.app, NBTaxWebviewActivity.class).putExtra("url", URL)).setup();
        // The cookie is read for a different page on the same host, so it must be set for the host
        // and not only for the loaded page.
        String cookie = CookieManager.getInstance().getCookie("http://127.0.0.1:8080/other.html");
        assertTrue(cookie, cookie.contains("DZSWJ_TGC=TGC9") && cookie.contains("SSO_LOGIN_TGC=TGC9"));
    }
}
