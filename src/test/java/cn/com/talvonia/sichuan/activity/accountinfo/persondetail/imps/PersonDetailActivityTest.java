/*
 * Drives PersonDetailActivity in Robolectric, once after StandInAccounts logs an account in on the
 * class-wide server and once with no login, and separately shows a SelectCompanyDialog over a
 * plain activity. The helper opens taps a view and reports which activity that tap started; text
 * reads a TextView. The logged-in test walks the hub's entries in turn. It then waits for the
 * online configs before tapping the password-change entry. Last, it polls the fragment manager
 * until the update dialog appears.
 */
package cn.com.talvonia.sichuan.activity.accountinfo.persondetail.imps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.about.imps.AboutActivity;
import cn.com.talvonia.sichuan.activity.accountinfo.resetpassword.person.imps.ResetPasswordActivity;
import cn.com.talvonia.sichuan.activity.accountinfo.setlocker.PatternActivity;
import cn.com.talvonia.sichuan.activity.map.mapview.imp.TaxMapActivity;
import cn.com.talvonia.sichuan.activity.system.login.imps.LoginActivity;
import cn.com.talvonia.sichuan.activity.webview.NBTaxWebviewActivity;
import cn.com.talvonia.sichuan.common.base.TaxApplication;
import cn.com.talvonia.sichuan.common.preferences.PreferencesDataManager;
import cn.com.talvonia.sichuan.common.user.bean.CompanyBean;
import cn.com.talvonia.sichuan.common.view.SelectCompanyDialog;
import cn.com.talvonia.update.remind.UpdateDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The settings hub shows the logged-in account and its entries open their screens and online-config pages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class PersonDetailActivityTest {

    /**
     * As a JUnit class rule it is set up once before the first test and shared by every test in
     * this class, so each test reaches the server through STAND_IN.get().
     */
    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    /**
     * Clearing the recorded starts first means only the intent from this click is returned, not
     * one left from an earlier tap. Idling the main looper runs any work the click posted, so a
     * start posted to the looper is still seen; the result is null when nothing was started.
     */
    private static String opens(Activity page, int id) {
        shadowOf(page).clearNextStartedActivities();
        page.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedInHubShowsTheAccountAndOpensItsScreens() throws Exception {
        // The page is built only after the login, so it is created in the logged-in state that the
        // phone number and the visible lock entry below depend on.
        StandInAccounts.loggedInAs(STAND_IN.get(), "zhangsan", "Zs123456");
        PersonDetailActivity page = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();

        assertEquals("13800000001", text(page, R.id.person_detail_tel));
        assertEquals(View.VISIBLE, page.findViewById(R.id.person_detail_setlock).getVisibility());
        assertEquals(PatternActivity.class.getName(), opens(page, R.id.person_detail_setlock));
        assertEquals(ResetPasswordActivity.class.getName(), opens(page, R.id.div_detail_setpassword));
        assertEquals(TaxMapActivity.class.getName(), opens(page, R.id.person_detail_taxmap));
        assertEquals(AboutActivity.class.getName(), opens(page, R.id.person_detail_about));

        // 修改密码: the online config's Modify_PresonalPwd page, on the stand-in
        StandInServer.until("the online config", () -> PreferencesDataManager.getInstance().getOnlineConfigs() != null);
        page.findViewById(R.id.person_detail_changepwd).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals(NBTaxWebviewActivity.class.getName(), web.getComponent().getClassName());
        // The URL must begin with this server's base URL, which shows the config the page used was
        // fetched from this server.
        assertEquals(STAND_IN.get().baseUrl() + "/wszx-web/appWeb/www/index.html#/App/modifyPwd", web.getStringExtra("url"));

        // the update check: the stand-in has a newer version, offered with its description
        page.findViewById(R.id.person_detail_update).performClick();
        // Polls for up to 10 seconds, idling the main looper every 10 ms, until an UpdateDialog is
        // added under its class name as tag; if none appears, offer stays null and the next line
        // throws instead of comparing.
        long end = System.currentTimeMillis() + 10000;
        UpdateDialog offer = null;
        while (offer == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            offer = (UpdateDialog) page.getSupportFragmentManager().findFragmentByTag(UpdateDialog.class.getName());
            Thread.sleep(10);
        }
        // The dialog's arguments carry the server's description text under "key_description", with
        // the two lines separated by a newline.
        assertEquals("1. 优化登录流程\n2. 修复已知问题", offer.getArguments().getString("key_description"));
    }

    @Test
    public void loggedOutHubOffersTheLogin() {
        PersonDetailActivity page = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();

        // With no login the header shows the login prompt, the lock entry is GONE and the header
        // row opens LoginActivity.
        assertEquals("点击登录", text(page, R.id.person_detail_name));
        assertEquals(View.GONE, page.findViewById(R.id.person_detail_setlock).getVisibility());
        assertEquals(LoginActivity.class.getName(), opens(page, R.id.person_detail_head_ll));
    }

    @Test
    public void selectCompanyDialogListsTheCompanies() {
        // Only gsNsrmc is set on each bean, which is all the row text below reads.
        CompanyBean first = new CompanyBean(), second = new CompanyBean();
        first.gsNsrmc = "甲公司";
        second.gsNsrmc = "乙公司";
        // The dialog is shown over a bare Activity, so it needs neither a login nor the hub
        // screen.
        SelectCompanyDialog dialog = new SelectCompanyDialog(Robolectric.buildActivity(Activity.class).setup().get(), Arrays.asList(first, second));
        dialog.show();
        ListView list = dialog.findViewById(R.id.listView);
        assertEquals(2, list.getCount());
        // getView(1, ...) builds the row at index 1 on its own, so the second bean in the list
        // passed in must be the second row shown.
        assertEquals("乙公司", ((TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text1)).getText().toString());
    }
}
