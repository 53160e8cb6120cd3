/*
 * Loads the layouts through ElderActivityTest.fetchLayouts against the StandInServer class rule,
 * then builds each elder screen. For each screen it reads the first item of the DynamicView in the
 * grid container and checks the item's name and that its text is 20sp. Clicking the close button
 * comes last and must leave the first elder screen finishing.
 */
package cn.com.talvonia.gstandard.activity.eldermode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.com.talvonia.dynamiclayout.DynamicView;
import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.elder.ElderActivityTest;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The gstandard elder screens: each shows its layout from the server with the large elder item views in place
 * of the standard ones; closing the elder screen goes back to the standard mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class ElderModeActivityTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    /**
     * Assumes the container's first child is a DynamicView. It asks the view's adapter for
     * position 0 with no recycled view, so the item is built fresh from the adapter's data.
     */
    private static TextView firstItemName(ViewGroup container) {
        DynamicView view = (DynamicView) container.getChildAt(0);
        View item = view.getAdapter().getView(0, null, container);
        return item.findViewById(R.id.icon_name_text);
    }

    /**
     * getTextSize reports pixels, so the expected sp is converted with the app's display metrics;
     * the 0.01 tolerance covers float rounding.
     */
    private static float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, TaxApplication.getInstance().getResources().getDisplayMetrics());
    }

    @Test
    public void elderScreensShowTheirLayoutsInLargeItemsAndCloseBackToTheStandardMode() throws Exception {
        // The grids are read straight after setup, so the layouts are fetched before either screen
        // is built.
        ElderActivityTest.fetchLayouts();
        ElderModeActivity elder = Robolectric.buildActivity(ElderModeActivity.class).setup().get();
        TextView name = firstItemName(elder.findViewById(R.id.fl_grid_container));
        assertEquals("发票查验", name.getText().toString());
        assertEquals(sp(20), name.getTextSize(), 0.01f);

        ElderModeMoreActivity more = Robolectric.buildActivity(ElderModeMoreActivity.class).setup().get();
        TextView moreName = firstItemName(more.findViewById(R.id.fl_grid_container));
        assertEquals("纳税信用", moreName.getText().toString());
        assertEquals(sp(20), moreName.getTextSize(), 0.01f);

        elder.findViewById(R.id.tv_close_elder_mode).performClick();
        assertTrue(elder.isFinishing());
    }
}
