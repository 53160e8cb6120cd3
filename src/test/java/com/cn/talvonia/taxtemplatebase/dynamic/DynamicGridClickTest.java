/*
 * Checks SecondDynamicLayoutActivity's dynamic grid, with AppBaseApplication as the application.
 * Before each test it caches a home layout list in preferences and opens the page with the same
 * four items as extras. Each test takes an item view from the grid's adapter, clicks it and reads
 * the toast or the next started activity. The adapter sorts the items by order, and each item
 * tests one click outcome: a prompt toast, the web screen, the system browser or a second-level
 * page.
 */
package com.cn.talvonia.taxtemplatebase.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talvonia.dynamiclayout.DynamicView;
import cn.com.talvonia.dynamiclayout.R;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.PreferencesUtil;
import com.cn.talvonia.taxtemplatebase.activity.SecondDynamicLayoutActivity;
import com.cn.talvonia.taxtemplatebase.common.base.AppBaseApplication;
import com.cn.talvonia.taxtemplatebase.webview.view.TaxX5WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * A dynamic grid (on the second-level page) shows its items in order, and a click goes through the listener
 * AppBaseApplication registers: click rules (DynamicClickManager), then the second-level page or the web screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppBaseApplication.class)
public class DynamicGridClickTest {
    /**
     * The items are listed with orders 2, 1, 3, 4, so after sorting the positions are 0 prompt, 1
     * web, 2 browser and 3 group. extraInfo is JSON text held inside a JSON string, hence the
     * doubly escaped quotes.
     */
    private static final String ITEMS = "["
            + "{\"itemID\":\"web\",\"itemName\":\"发票查验\",\"order\":2,\"path\":\"http://127.0.0.1:8080/fpcy.html\"},"
            + "{\"itemID\":\"prompt\",\"itemName\":\"即将上线\",\"order\":1,\"extraInfo\":\"{\\\"prompt\\\":\\\"敬请期待\\\"}\"},"
            + "{\"itemID\":\"browser\",\"itemName\":\"外部\",\"order\":3,\"path\":\"http://127.0.0.1:8080/out.html\",\"extraInfo\":\"{\\\"externalBrowser\\\":\\\"Y\\\"}\"},"
            + "{\"itemID\":\"group\",\"itemName\":\"社保\",\"order\":4,\"secondPageData\":[{\"itemID\":\"g1\",\"itemName\":\"缴费\",\"order\":1}]}"
            + "]";

    private SecondDynamicLayoutActivity page;
    /**
     * Holds the page's grid container, whose first child is the DynamicView under test.
     */
    private ViewGroup grid;

    @Before
    public void openGrid() {
        // the home grid's cached layouts, which the click listener requires
        PreferencesUtil.putString("dynamic_layout_list",
                "[{\"dataID\":\"home\",\"layoutType\":0,\"numberInRow\":\"4\",\"items\":" + ITEMS + "}]");
        // The same ITEMS feed both the cached home layout and the page's extras, so positions and
        // per-row counts agree between them.
        Intent intent = new Intent(BaseApplication.app, SecondDynamicLayoutActivity.class)
                .putExtra("secondGridTitle", "办税")
                .putExtra("secondGridLayoutType", 0)
                .putExtra("secondGridNumberInRow", "4")
                .putExtra("secondGridSecondData", ITEMS);
        page = Robolectric.buildActivity(SecondDynamicLayoutActivity.class, intent).setup().get();
        grid = page.findViewById(com.cn.talvonia.taxtemplatebase.R.id.gv_second_dynamic);
    }

    /**
     * item: builds a new view for the position through the adapter. Because the clock moves 2
     * seconds on each call, consecutive calls in one test each pass the one-second click guard.
     */
    private View item(int position) {
        DynamicView dynamicView = (DynamicView) grid.getChildAt(0);
        // the adapter drops a click within a second of the last one
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // With a null convertView the adapter inflates a new view carrying its click handling;
        // that view is not added to the grid.
        return dynamicView.getAdapter().getView(position, null, grid);
    }

    private Intent clickAndGetStarted(int position) {
        // Clearing first makes a null result mean that this click started nothing, rather than
        // that an earlier start was left over.
        shadowOf(page).clearNextStartedActivities();
        item(position).performClick();
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void gridShowsTheItemsByOrder() {
        DynamicView dynamicView = (DynamicView) grid.getChildAt(0);
        // The group's inner entry adds no position, so the count stays at four.
        assertEquals(4, dynamicView.getAdapter().getCount());
        // Position 0 shows the order-1 item, although that item is second in ITEMS.
        assertEquals("即将上线", ((TextView) item(0).findViewById(R.id.icon_name_text)).getText().toString());
        assertEquals("发票查验", ((TextView) item(1).findViewById(R.id.icon_name_text)).getText().toString());
    }

    @Test
    public void promptRuleShowsItsTextAndOpensNothing() {
        // The prompt rule stops the click before any screen opens, and the toast text comes from
        // extraInfo's prompt field.
        assertNull(clickAndGetStarted(0));
        assertEquals("敬请期待", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void plainWebItemOpensTheWebScreen() {
        Intent started = clickAndGetStarted(1);
        // With no rule in extraInfo, the click opens TaxX5WebView, passing path as "url" and
        // itemName as "title".
        assertEquals(TaxX5WebView.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8080/fpcy.html", started.getStringExtra("url"));
        assertEquals("发票查验", started.getStringExtra("title"));
    }

    @Test
    public void externalBrowserRuleHandsTheUrlToTheSystem() {
        Intent started = clickAndGetStarted(2);
        // An externalBrowser value of "Y" sends an ACTION_VIEW intent with the path as its data,
        // instead of opening the in-app screen.
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://127.0.0.1:8080/out.html", started.getDataString());
    }

    @Test
    public void groupItemOpensItsSecondLevelPage() {
        Intent started = clickAndGetStarted(3);
        // secondPageData makes the click open another SecondDynamicLayoutActivity titled with the
        // item's name, carrying a per-row count of "4" as both layouts use.
        assertEquals(SecondDynamicLayoutActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("社保", started.getStringExtra("secondGridTitle"));
        assertEquals("4", started.getStringExtra("secondGridNumberInRow"));
    }
}
