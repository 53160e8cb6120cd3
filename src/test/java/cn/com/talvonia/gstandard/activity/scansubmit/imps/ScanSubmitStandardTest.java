package cn.com.talvonia.gstandard.activity.scansubmit.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The gstandard scan-submit screen as a page's SMGImageUpload opens it: a photo from the album is uploaded
 * with the page's QR data to the page's upload address, and the screen hands the end back to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class ScanSubmitStandardTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    /** The screen as SMGImageUpload opens it for the page's data. */
    public static ScanSubmitActivity open(StandInServer standIn) {
        String upload = standIn.get().baseUrl() + "/api/mobile/qrcode/uploadFiles";
        return open(upload, "{\"QR_UPLOAD_URL\":\"" + upload + "\",\"QR_ID\":\"Q7\"}");
    }

    private static ScanSubmitActivity open(String upload, String data) {
        Intent intent = new Intent(TaxApplication.getInstance(), ScanSubmitActivity.class)
                .putExtra("KEY_SCANNING_URL", upload)
                .putExtra("KEY_SCANNING_CODE", data).putExtra("KEY_UPLOAD_TYPE", 1);
        return Robolectric.buildActivity(ScanSubmitActivity.class, intent).setup().get();
    }

    /** A photo picked in the album (request 0x9003). */
    public static void pickPhoto(ScanSubmitActivity screen) throws Exception {
        File photo = new File(screen.getCacheDir(), "photo" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        screen.onActivityResult(0x9003, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    /** The message of the tip dialog the screen shows last, if any. */
    private static TextView tip() {
        return ShadowDialog.getLatestDialog() == null ? null : ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_content);
    }

    /** Picks a photo and sends it; waits until the screen closes or shows a dialog. */
    private static void send(ScanSubmitActivity screen) throws Exception {
        View send = screen.findViewById(R.id.btn_scansubmit_submit);
        assertFalse(send.isEnabled());
        pickPhoto(screen);
        assertTrue(send.isEnabled());
        sendPicked(screen);
    }

    private static void sendPicked(ScanSubmitActivity screen) throws Exception {
        screen.findViewById(R.id.btn_scansubmit_submit).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!screen.isFinishing() && tip() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Native graphics read the photo as the readers open it (its Uri, through the ContentResolver). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickedPhotoIsUploadedAndTheScreenReportsTheEnd() throws Exception {
        ScanSubmitActivity screen = open(STAND_IN);
        send(screen);
        assertEquals("上传图片成功", ShadowToast.getTextOfLatestToast());
        assertEquals(100, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    /** A picked photo that can no longer be read stops the upload with a message instead of sending the rest. */
    @Test
    public void unreadablePhotoIsReportedAndNothingIsUploaded() throws Exception {
        ScanSubmitActivity screen = open(STAND_IN);
        pickPhoto(screen);
        for (File f : screen.getCacheDir().listFiles()) f.delete();
        sendPicked(screen);
        assertEquals("图片处理失败，请重新选择", tip().getText().toString());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void refusedUploadShowsTheServersMessageAndKeepsThePhoto() throws Exception {
        ScanSubmitActivity screen = open(STAND_IN.get().baseUrl() + "/api/mobile/qrcode/uploadFiles", "");
        send(screen);
        assertEquals("二维码信息为空", tip().getText().toString());
        assertFalse(screen.isFinishing());
        assertTrue(screen.findViewById(R.id.btn_scansubmit_submit).isEnabled());
    }
}
