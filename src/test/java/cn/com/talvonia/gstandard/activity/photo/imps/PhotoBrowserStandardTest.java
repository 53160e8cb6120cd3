/*
 * Uses ScanSubmitStandardTest's helpers to open the scan-submit screen against the StandInServer
 * and add one photo. It then taps the first grid tile and captures the intent started for result.
 * The browser is built from that same intent, and the delete goes through the first right-hand
 * title button and the dialog's positive button. receiveResult then hands the browser's result
 * code and intent back to the screen, since Robolectric does not pass results between the two
 * activities by itself.
 */
package cn.com.talvonia.gstandard.activity.photo.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.gstandard.activity.scansubmit.imps.ScanSubmitActivity;
import cn.com.talvonia.gstandard.activity.scansubmit.imps.ScanSubmitStandardTest;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A photo tapped on the gstandard scan-submit screen opens in the photo browser, whose delete takes it off the
 * screen's list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class PhotoBrowserStandardTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    /**
     * Builds the tile fresh from the grid's adapter; the click is made on the image view inside
     * it.
     */
    private static View tile(ScanSubmitActivity screen, int position) {
        GridView grid = screen.findViewById(R.id.gv_scansubmit_pics);
        View item = grid.getAdapter().getView(position, null, grid);
        return item.findViewById(R.id.iv_submit_item);
    }

    @Test
    public void tappedPhotoIsBrowsedAndDeletedFromTheScreen() throws Exception {
        ScanSubmitActivity screen = ScanSubmitStandardTest.open(STAND_IN);
        ScanSubmitStandardTest.pickPhoto(screen);
        tile(screen, 0).performClick();
        ShadowActivity.IntentForResult open = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(PhotoBrowserActivity.class.getName(), open.intent.getComponent().getClassName());

        PhotoBrowserActivity browser = Robolectric.buildActivity(PhotoBrowserActivity.class, open.intent).setup().get();
        // With one photo picked, the flipper has one page and the title reads position over total
        // as "1/1".
        assertEquals(1, ((ViewFlipper) browser.findViewById(R.id.vf_photo_browser)).getChildCount());
        assertEquals("1/1", ((TextView) browser.findViewById(R.id.tv_center_title)).getText().toString());
        ((ViewGroup) browser.findViewById(R.id.linear_right_container)).getChildAt(0).performClick();
        // Delete asks for confirmation first, and the positive button carries it out.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(36883, shadowOf(browser).getResultCode());

        shadowOf(screen).receiveResult(open.intent, shadowOf(browser).getResultCode(), shadowOf(browser).getResultIntent());
        assertFalse(screen.findViewById(R.id.btn_scansubmit_submit).isEnabled());
        // After the only photo is deleted, submit is disabled and the adapter still reports one
        // cell.
        assertEquals(1, ((GridView) screen.findViewById(R.id.gv_scansubmit_pics)).getAdapter().getCount());
        assertTrue(browser.isFinishing());
    }
}
