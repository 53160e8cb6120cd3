/*
 * Runs MainActivity against the STAND_IN server rule and inspects the home grid gv_home by walking
 * its view tree. counts collects the visible red-point texts per item name. item finds the
 * clickable view that holds a given name; it is public and also used by the demo app's test. Each
 * test logs in through StandInAccounts.loggedInAs, after first showing a logged-out page where
 * needed, then polls while server content arrives. logOutFromTheTitle performs the title-bar
 * logout and waits for the success toast before a test looks at the server or the grid.
 */
package cn.com.talvonia.gstandard.fragment.homefragment.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talvonia.dynamiclayout.page.DynamicPageEditActivity;
import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.main.MainActivity;

import com.cn.talvonia.taxtemplatebase.common.user.UserManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TreeMap;

/**
 * Red points: the logged-in user's to-dos, counted per function by the server, show on the home grid's items.
 * The logged-in home grid ends with 添加常用, which opens the edit page on that grid; its items show the server's icons.
 * Logout from the home title (退出 → 是): the server's session is cleared, and the grid shows the logged-out layout.
 */
@RunWith(RobolectricTestRunner.class)
public class StandardHomeFragmentTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    /** Item name → red-point count shown, for the home grid's items that show one. */
    private static void counts(View view, Map<String, String> out) {
        // A view is taken as one item only if it holds both a count and a name view, is not the
        // grid itself, and is the direct parent of its count view. Otherwise the search descends
        // into its children, so a wrapping layout is passed through until the count's own parent
        // is reached.
        TextView count = view.findViewById(R.id.unread_count_text);
        TextView name = view.findViewById(R.id.icon_name_text);
        if (count != null && name != null && view.getId() != R.id.gv_home && count.getParent() == view) {
            // Hidden counts are left out, so items with no to-dos are not in the map.
            if (count.getVisibility() == View.VISIBLE) out.put(name.getText().toString(), count.getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) counts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    @Test
    public void homeGridShowsTheUsersToDoCounts() throws Exception {
        StandInAccounts.loggedInAs(STAND_IN.get(), "zhangsan", "Zs123456");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Map<String, String> shown = new TreeMap<>();
        // Polls up to ten seconds and stops once two items show counts. The map is rebuilt each
        // turn, so a count that changes or goes away is not kept.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && shown.size() < 2; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            shown.clear();
            counts(activity.findViewById(R.id.gv_home), shown);
        }
        // TreeMap orders by key, so the string form does not depend on the grid's order.
        assertEquals("{我的消息=2, 申报纳税=1}", shown.toString());
    }

    /** The grid item (the clickable view) that shows the name, or null. */
    public static View item(View view, String name) {
        // The name label is matched, and the walk then climbs its parents up to the first one with
        // a click listener.
        if (view instanceof TextView && view.getId() == R.id.icon_name_text && name.contentEquals(((TextView) view).getText())) {
            while (!view.hasOnClickListeners()) view = (View) view.getParent();
            return view;
        }
        // Depth-first, returning the first match in child order; a view that is not a ViewGroup
        // ends the loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = item(((ViewGroup) view).getChildAt(i), name);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void addItemOfTheHomeGridOpensTheEditPage() throws Exception {
        StandInAccounts.loggedInAs(STAND_IN.get(), "zhangsan", "Zs123456");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInServer.until("the home grid shows 添加常用", () -> item(activity.findViewById(R.id.gv_home), "添加常用") != null);
        item(activity.findViewById(R.id.gv_home), "添加常用").performClick();
        // Read right after the click with no looper run, so the click must start the edit page
        // synchronously.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(DynamicPageEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("HomePage_Common", edit.getStringExtra(DynamicPageEditActivity.DYNAMIC_KEY_DATAID));
    }

    @Test
    public void homeGridItemsShowTheirIcons() throws Exception {
        StandInAccounts.loggedInAs(STAND_IN.get(), "zhangsan", "Zs123456");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Passes only once the item's ImageView holds a BitmapDrawable; any other drawable, or
        // none, keeps it waiting.
        StandInServer.until("申报纳税 shows its loaded icon", () -> {
            View item = item(activity.findViewById(R.id.gv_home), "申报纳税");
            return item != null && ((ImageView) item.findViewById(R.id.icon_image)).getDrawable() instanceof BitmapDrawable;
        });
    }

    /** Logs out as the user does, home title 退出 → 是; the session token the app held. */
    private static String logOutFromTheTitle(MainActivity activity) throws Exception {
        // Read while the session still holds the token, so the caller can ask the server about it
        // afterwards.
        String token = UserManager.getInstance().getToken();
        activity.findViewById(R.id.tv_title_logout).performClick();
        // The latest dialog is the confirmation that the title click opened; its positive button
        // is the 是 answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // The 退出登录成功 toast is the sign that logout has finished.
        StandInServer.until("logged out", () -> "退出登录成功".equals(ShadowToast.getTextOfLatestToast()));
        return token;
    }

    @Test
    public void logoutClearsTheSessionAtTheServer() throws Exception {
        StandInAccounts.loggedInAs(STAND_IN.get(), "zhangsan", "Zs123456");
        String token = logOutFromTheTitle(Robolectric.buildActivity(MainActivity.class).setup().get());
        // The old TGC is sent to the server's session lookup; ERROR_TOKEN_EXPIRED in msgCode shows
        // the server no longer holds that session.
        assertEquals("ERROR_TOKEN_EXPIRED", StandInAccounts.call(STAND_IN.get(),
                "/login-web/auth/getSsoLoginInfo.do?DZSWJ_TGC=" + token, null).get("msgCode").getAsString());
    }

    @Test
    public void afterLogoutTheHomeGridShowsTheLoggedOutLayout() throws Exception {
        // The logged-out grid is shown and waited on until 办税地图 is there, before any login.
        MainActivity before = Robolectric.buildActivity(MainActivity.class).setup().get();    // the app used logged out before
        StandInServer.until("the logged-out grid", () -> item(before.findViewById(R.id.gv_home), "办税地图") != null);
        StandInAccounts.loggedInAs(STAND_IN.get(), "zhangsan", "Zs123456");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandInServer.until("the home grid shows 添加常用", () -> item(activity.findViewById(R.id.gv_home), "添加常用") != null);
        logOutFromTheTitle(activity);
        StandInServer.until("the home grid shows 办税地图", () -> item(activity.findViewById(R.id.gv_home), "办税地图") != null);
        // 我的消息 is a logged-in item, as the red-point test shows, so its absence shows those items
        // were replaced.
        assertNull(item(activity.findViewById(R.id.gv_home), "我的消息"));
    }
}
