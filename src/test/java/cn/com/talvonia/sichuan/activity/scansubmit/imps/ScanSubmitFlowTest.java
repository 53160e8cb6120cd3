/*
 * Runs the scan-to-submit path end to end. ScanResultManager receives a scanned "SU&" text, starts
 * ScanSubmitActivity and passes the text after the prefix as the code extra. The test builds that
 * screen, hands it a real JPEG as the album result and taps submit. It then idles the main looper
 * until a new toast appears. All three tests go through submit and differ only in the payload and
 * in what they check afterwards: the success toast and continue-add layout, the server's empty-QR
 * refusal, or the grid keeping its add tile.
 */
package cn.com.talvonia.sichuan.activity.scansubmit.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** An SU& QR opens the sichuan ScanSubmitActivity, whose chosen photo is sent to the stand-in with the QR. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class ScanSubmitFlowTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    /** Scans the text, picks one photo from the album and submits it; the screen once the server has answered. */
    private static ScanSubmitActivity submit(String text, String expectedCode) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The raw scan goes in the SCAN_CONTENT extra. The expected code shows that the prefix is
        // stripped: "SU&" alone yields an empty code.
        ScanResultManager.getInstance().onActivityResult(host, 3, 0x9002, new Intent().putExtra("SCAN_CONTENT", text));
        Intent open = shadowOf(host).getNextStartedActivity();
        assertEquals(ScanSubmitActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(expectedCode, open.getStringExtra("KEY_SCANNING_CODE"));

        ScanSubmitActivity screen = Robolectric.buildActivity(ScanSubmitActivity.class, open).setup().get();
        // Submit stays disabled until a photo has been chosen.
        assertTrue(!screen.findViewById(R.id.btn_scansubmit_submit).isEnabled());
        // A real 20x20 JPEG is written to the cache dir so that the file URI points at data that
        // can be decoded and uploaded.
        File photo = new File(screen.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        // Calling onActivityResult directly stands in for the album returning the picked file.
        screen.onActivityResult(36867, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        View send = screen.findViewById(R.id.btn_scansubmit_submit);
        assertTrue(send.isEnabled());
        // The toast text from before the click is kept, so the wait below ends only when a new
        // toast replaces it.
        String before = ShadowToast.getTextOfLatestToast();
        send.performClick();
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to 10 seconds, idling the main looper so that callbacks posted from the
        // network thread run; the text is compared by reference, not by content.
        while (before == ShadowToast.getTextOfLatestToast() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return screen;
    }

    @Test
    public void chosenPhotoIsUploadedWithTheQr() throws Exception {
        ScanSubmitActivity screen = submit("SU&{\"QR_ID\":\"Q0001\"}", "{\"QR_ID\":\"Q0001\"}");
        assertEquals("上传图片成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_continue_add).getVisibility());
    }

    @Test
    public void anEmptyQrIsRefusedWithTheServersMessage() throws Exception {
        ScanSubmitActivity screen = submit("SU&", "");
        assertEquals("二维码信息为空", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.findViewById(R.id.layout_continue_add).getVisibility() != View.VISIBLE);
    }

    @Test
    public void viewingAChosenPhotoKeepsTheAddTile() throws Exception {
        // The refused submit leaves the chosen photo in the grid at position 0.
        GridView grid = submit("SU&", "").findViewById(R.id.gv_scansubmit_pics);    // refused: the photo stays
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.iv_submit_item).performClick();
        // Two tiles means the one photo plus the add tile, which viewing the photo must not
        // remove.
        assertEquals(2, grid.getAdapter().getCount());
    }
}
