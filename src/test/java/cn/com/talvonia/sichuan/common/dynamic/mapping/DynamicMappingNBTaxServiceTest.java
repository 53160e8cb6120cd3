/*
 * Writes a one-section grid layout into preferences and opens SecondDynamicLayoutActivity with the
 * same two items: a tax-map item and a real-name item. Clicking the first item's view must start
 * TaxMapActivity from the application. Clicking the second must start nothing from either the
 * application or the page. The clock is moved two seconds forward before each click.
 */
package cn.com.talvonia.sichuan.common.dynamic.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talvonia.dynamiclayout.DynamicView;
import cn.com.talvonia.sichuan.activity.map.mapview.imp.TaxMapActivity;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.PreferencesUtil;
import com.cn.talvonia.taxtemplatebase.activity.SecondDynamicLayoutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The grid's tax-map item (path NBTaxService/TaxMapTarget) opens the tax-office map through the app's mapping. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class DynamicMappingNBTaxServiceTest {
    /**
     * One JSON array serves both as the stored layout's items and as the intent extra. Each item's
     * extraInfo is itself a JSON string.
     */
    private static final String ITEMS = "["
            + "{\"itemID\":\"swjgdt\",\"itemName\":\"办税地图\",\"order\":1,\"path\":\"NBTaxService/TaxMapTarget\",\"extraInfo\":\"{}\"},"
            + "{\"itemID\":\"smzc\",\"itemName\":\"实名注册\",\"order\":2,\"path\":\"NBTaxService/RealNameRegister\",\"extraInfo\":\"{}\"}"
            + "]";

    @Test
    public void mapItemOpensTheTaxMapAndRealNameItemOpensNothing() {
        // The same items are written under dynamic_layout_list before the page is built.
        PreferencesUtil.putString("dynamic_layout_list",
                "[{\"dataID\":\"home\",\"layoutType\":0,\"numberInRow\":\"4\",\"items\":" + ITEMS + "}]");
        Intent intent = new Intent(BaseApplication.app, SecondDynamicLayoutActivity.class)
                .putExtra("secondGridTitle", "办税")
                .putExtra("secondGridLayoutType", 0)
                .putExtra("secondGridNumberInRow", "4")
                .putExtra("secondGridSecondData", ITEMS);
        SecondDynamicLayoutActivity page = Robolectric.buildActivity(SecondDynamicLayoutActivity.class, intent).setup().get();
        ViewGroup grid = page.findViewById(com.cn.talvonia.taxtemplatebase.R.id.gv_second_dynamic);
        // The grid's first child is the DynamicView, and item views are taken from its adapter
        // rather than from laid-out children.
        DynamicView dynamicView = (DynamicView) grid.getChildAt(0);

        // Each click comes two seconds after whatever happened before it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        dynamicView.getAdapter().getView(0, null, grid).performClick();
        // The map is expected among the activities started from the application, not from the
        // page.
        Intent started = shadowOf(BaseApplication.app).getNextStartedActivity();
        assertEquals(TaxMapActivity.class.getName(), started.getComponent().getClassName());

        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        View realName = dynamicView.getAdapter().getView(1, null, grid);
        realName.performClick();
        // Both the application's and the page's queues are checked, so a start from either context
        // would fail the test.
        assertNull(shadowOf(BaseApplication.app).getNextStartedActivity());
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
