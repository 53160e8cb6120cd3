/*
 * Seeds the shared layout preferences with a home grid and a tax section, opens the edit page on
 * the home grid, taps edit and then done, and reads back what NineGridDataPreferences now holds.
 * The home items are stored out of list order (orders 2, 9, 1). The saved list therefore shows
 * that the page sorts the items by order, renumbers them from 0, and keeps item 999999 at the end.
 */
package cn.com.talvonia.dynamiclayout.page;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import cn.com.talvonia.dynamiclayout.R;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutBean;
import cn.com.talvonia.dynamiclayout.bean.DynamicLayoutContentBean;

import com.app.baseframework.base.BaseApplication;
import com.app.baseframework.util.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit my functions: the edit page opens on the home grid's chosen items; finishing the edit saves them in their
 * order with the "more" item last, and answers 102 so the home grid reloads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DynamicPageEditActivityTest {
    /**
     * Home lists fpcy with order 2, 999999 with order 9 and sbjn with order 1, and names tax in
     * dataIDs.
     */
    private static final String HOME = "{\"dataID\":\"home\",\"layoutType\":0,\"numberInRow\":\"4\",\"dataIDs\":[\"tax\"],\"items\":["
            + "{\"itemID\":\"fpcy\",\"itemName\":\"发票查验\",\"order\":2,\"extraInfo\":\"{}\"},"
            + "{\"itemID\":\"999999\",\"itemName\":\"更多\",\"order\":9,\"extraInfo\":\"{}\"},"
            + "{\"itemID\":\"sbjn\",\"itemName\":\"申报缴纳\",\"order\":1,\"extraInfo\":\"{}\"}]}";
    /**
     * The tax section holds sbjn, fpcy and nsjd; nsjd is not on the home grid.
     */
    private static final String TAX = "{\"dataID\":\"tax\",\"layoutType\":0,\"numberInRow\":\"4\",\"title\":\"办税\",\"items\":["
            + "{\"itemID\":\"sbjn\",\"itemName\":\"申报缴纳\",\"order\":1,\"extraInfo\":\"{}\"},"
            + "{\"itemID\":\"fpcy\",\"itemName\":\"发票查验\",\"order\":2,\"extraInfo\":\"{}\"},"
            + "{\"itemID\":\"nsjd\",\"itemName\":\"纳税记录\",\"order\":3,\"extraInfo\":\"{}\"}]}";

    @Test
    public void finishingTheEditSavesTheChosenOrderAndAnswers102() {
        NineGridDataPreferences.settings.edit().clear().commit();    // a static store: earlier tests' home grids stay in it
        // The full layout list and the home grid each go under their own key.
        PreferencesUtil.putString("dynamic_layout_list", "[" + HOME + "," + TAX + "]");
        PreferencesUtil.putString("dynamic_layout_list_home", HOME);
        Intent intent = new Intent(BaseApplication.app, DynamicPageEditActivity.class)
                .putExtra(DynamicPageEditActivity.DYNAMIC_KEY_DATAID, "home");
        DynamicPageEditActivity page = Robolectric.buildActivity(DynamicPageEditActivity.class, intent).setup().get();
        // Runs the work the page posted during setup before anything is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.tvEdit).performClick();
        // The done button only shows once edit mode is on.
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvCompeted).getVisibility());
        page.findViewById(R.id.tvCompeted).performClick();

        // After done, the page sets result code 102 and hides the done button again.
        assertEquals(102, shadowOf(page).getResultCode());
        assertEquals(View.GONE, page.findViewById(R.id.tvCompeted).getVisibility());
        List<String> saved = new ArrayList<>();
        for (DynamicLayoutContentBean item : NineGridDataPreferences.getNineGrid().getItems()) {
            saved.add(item.getItemID() + ":" + item.getOrder());
        }
        // the chosen items in their order, then the "more" item
        assertEquals(3, saved.size());
        // Worked through: sbjn had order 1 and fpcy order 2, so sbjn comes first as 0 and fpcy
        // follows as 1. Item 999999 sits at index 2, and only its ID is checked, not its order.
        assertEquals("[sbjn:0, fpcy:1]", saved.subList(0, 2).toString());
        assertEquals("999999", saved.get(2).split(":")[0]);
    }
}
