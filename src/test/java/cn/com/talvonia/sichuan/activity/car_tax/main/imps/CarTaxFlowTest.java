/*
 * Runs the car-tax flow in Robolectric without a real scanner, camera or dialog user. Each
 * activity is built from the intent its predecessor started. Results are handed back with
 * receiveResult, and waits are polling loops capped at 10 seconds. The scanner's answer is faked
 * with a QR string, and a camera with takePhoto. Dialogs are answered with confirm, and web-page
 * requests are sent through the JSIManager bridge. Upload progress is checked through DataUtil
 * under the declaration's token. Before each test FileProvider's static cache of roots is emptied.
 */
package cn.com.talvonia.sichuan.activity.car_tax.main.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.activity.car_tax.DataUtil;
import cn.com.talvonia.sichuan.activity.car_tax.complex.imps.ScanComplexQRActivity;
import cn.com.talvonia.sichuan.activity.car_tax.complexnew.imps.ScanComplexQRNewActivity2;
import cn.com.talvonia.sichuan.activity.car_tax.promptscan.PromptScanActivity;
import cn.com.talvonia.sichuan.activity.car_tax.upload.imps.UploadActivity;
import cn.com.talvonia.sichuan.activity.car_tax.uploadidcard.imp.UploadIdCardActivity;
import cn.com.talvonia.sichuan.activity.car_tax.uploadidcard.imp.UploadIdCardActivityNew;
import cn.com.talvonia.sichuan.activity.car_tax.uploadnew.imps.UploadNewActivity2;
import cn.com.talvonia.sichuan.activity.signature.imps.SignatureActivity;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import com.app.baseframework.web.js.JSIManager;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The three-step screen (certificate QR checked by the server, photos and ID card, signature) and the newer screens the car-tax web pages open. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class CarTaxFlowTest {

    /**
     * Shared by every test of the class; logins and checks go to STAND_IN.get().
     */
    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    /** FileProvider keeps each authority's roots in a static map, while each Robolectric test has directories of its own. */
    @Before
    public void freshFileProviderRoots() throws Exception {
        // Reads the private static field by name; should the library lack a field of that name,
        // getDeclaredField throws NoSuchFieldException and every test fails in setup.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * The scanner request must be taken before receiveResult answers it with code 0x9002 and the
     * QR text under "SCAN_CONTENT". The request returned afterwards is the check screen
     * CarTaxActivity starts for that text.
     */
    private static ShadowActivity.IntentForResult scanCertificate(CarTaxActivity carTax, String qr) {
        carTax.findViewById(R.id.btn_first_step).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(carTax).getNextStartedActivityForResult();
        shadowOf(carTax).receiveResult(scanner.intent, 0x9002, new Intent().putExtra("SCAN_CONTENT", qr));
        return shadowOf(carTax).getNextStartedActivityForResult();
    }

    /**
     * Polls while the result code is still RESULT_CANCELED, an activity's default before
     * setResult. It returns the screen even on a timeout, leaving the caller to check the code.
     */
    private static ScanComplexQRActivity check(ShadowActivity.IntentForResult request) throws InterruptedException {
        ScanComplexQRActivity screen = Robolectric.buildActivity(ScanComplexQRActivity.class, request.intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(screen).getResultCode() == Activity.RESULT_CANCELED && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return screen;
    }

    @Test
    public void scannedCertificateIsCheckedAndOpensTheUploadAndSignatureSteps() throws Exception {
        String token = StandInAccounts.login(STAND_IN.get(), "13800000001", "Zs123456");
        // TOKEN is the token from the login above, and E_TIME is ten minutes ahead in milliseconds
        // (600000).
        String param = "{\"TOKEN\":\"" + token + "\",\"E_TIME\":\"" + (System.currentTimeMillis() + 600000) + "\"}";
        CarTaxActivity carTax = Robolectric.buildActivity(CarTaxActivity.class,
                new Intent().putExtra(CarTaxActivity.PARAMETER, param)).setup().get();
        // Before a scan only the first step is enabled.
        assertTrue(carTax.findViewById(R.id.btn_first_step).isEnabled());
        assertFalse(carTax.findViewById(R.id.btn_second_step).isEnabled());

        ShadowActivity.IntentForResult request = scanCertificate(carTax, "HGZ-QR-0001");
        assertEquals(ScanComplexQRActivity.class.getName(), request.intent.getComponent().getClassName());
        ScanComplexQRActivity qr = check(request);
        assertEquals(Activity.RESULT_OK, shadowOf(qr).getResultCode());

        // The check screen's own result intent is handed back, which enables the second and third
        // steps and disables the first.
        shadowOf(carTax).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(qr).getResultIntent());
        assertFalse(carTax.findViewById(R.id.btn_first_step).isEnabled());
        assertTrue(carTax.findViewById(R.id.btn_second_step).isEnabled());
        assertTrue(carTax.findViewById(R.id.btn_third_step).isEnabled());
        // the vehicle record and the declaration's invoice are kept under the token
        assertTrue(DataUtil.getValue(token).contains("WDK000000000001"));
        // The invoice sits under the token plus "fp", the key that DataUtil.clear leaves in place.
        assertTrue(DataUtil.getValue(token + "fp").contains("\"fphm\""));
    }

    @Test
    public void anUnknownCertificateIsRefusedWithTheServersMessage() throws Exception {
        String token = StandInAccounts.login(STAND_IN.get(), "13800000001", "Zs123456");
        CarTaxActivity carTax = Robolectric.buildActivity(CarTaxActivity.class,
                new Intent().putExtra(CarTaxActivity.PARAMETER, "{\"TOKEN\":\"" + token + "\",\"E_TIME\":\"0\"}")).setup().get();
        ScanComplexQRActivity qr = Robolectric.buildActivity(ScanComplexQRActivity.class,
                scanCertificate(carTax, "NOT-A-CERTIFICATE").intent).setup().get();
        long end = System.currentTimeMillis() + 10000;
        // Polls until the failure view is shown, then the server's message is read from tv_info.
        while (qr.findViewById(R.id.tv_state_failure).getVisibility() != android.view.View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("未查询到合格证信息，请确认二维码",
                ((android.widget.TextView) qr.findViewById(R.id.tv_info)).getText().toString());
    }

    /** Answers "是的" to the screen's latest question; the screen that opens. */
    private static Intent confirm(Activity screen) {
        // Clearing the recorded starts means only the activity started by the positive button is
        // returned. The latest dialog is cast to the appcompat AlertDialog, so any other dialog
        // type there throws ClassCastException.
        shadowOf(screen).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** The camera's side: a photo written to the file it was given (a FileProvider address of the cache), then RESULT_OK. */
    private static void takePhoto(Activity screen, ShadowActivity.IntentForResult camera) throws Exception {
        // With an EXTRA_OUTPUT Uri, the file is named by its last path segment inside the external
        // cache dir. Without one, the path comes from "key_extras_file_path". Either way a 40 x 30
        // JPEG at quality 80 is written there.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream os = new FileOutputStream(out == null ? new File(camera.intent.getStringExtra("key_extras_file_path"))
                : new File(screen.getExternalCacheDir(), out.getLastPathSegment()))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, os);
        }
        // The photo is on disk before RESULT_OK is delivered, with an empty intent as data.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Idles the main looper and sleeps 10 ms between checks; after 10 seconds it returns
        // silently, so callers assert the condition themselves.
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10))
            shadowOf(Looper.getMainLooper()).idle();
    }

    private static String state(View row) {
        return ((TextView) row.findViewById(R.id.state)).getText().toString();
    }

    @Test
    public void secondStepUploadsThePhotosAndIdCardAndThirdStepTheSignature() throws Exception {
        String token = StandInAccounts.login(STAND_IN.get(), "13800000001", "Zs123456");
        String param = "{\"TOKEN\":\"" + token + "\",\"E_TIME\":\"" + (System.currentTimeMillis() + 600000) + "\"}";
        CarTaxActivity carTax = Robolectric.buildActivity(CarTaxActivity.class,
                new Intent().putExtra(CarTaxActivity.PARAMETER, param)).setup().get();
        ShadowActivity.IntentForResult request = scanCertificate(carTax, "HGZ-QR-0002");
        // Scans a different certificate code from the first test and passes the check's result
        // straight back.
        shadowOf(carTax).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(check(request)).getResultIntent());

        carTax.findViewById(R.id.btn_second_step).performClick();
        // The second-step tap asks a question first; its positive answer starts UploadActivity.
        UploadActivity upload = Robolectric.buildActivity(UploadActivity.class, confirm(carTax)).setup().get();
        View others = upload.findViewById(R.id.upload_others);
        others.findViewById(R.id.upload).performClick();
        takePhoto(upload, shadowOf(upload).getNextStartedActivityForResult());
        waitFor(() -> state(others).equals("已上传"));
        // The latest toast is the assertion message, so a failed upload shows what the screen
        // reported.
        assertEquals(ShadowToast.getTextOfLatestToast(), "已上传", state(others));

        // the owner's ID card, front and back, on a screen of its own
        View license = upload.findViewById(R.id.upload_license);
        license.findViewById(R.id.upload).performClick();
        ShadowActivity.IntentForResult idCardRequest = shadowOf(upload).getNextStartedActivityForResult();
        UploadIdCardActivity idCard = Robolectric.buildActivity(UploadIdCardActivity.class, idCardRequest.intent).setup().get();
        View done = idCard.findViewById(R.id.btn_login_enter);
        idCard.findViewById(R.id.idcard_up_btn).performClick();
        takePhoto(idCard, shadowOf(idCard).getNextStartedActivityForResult());
        // After the front side the token's flag is set, but the done button stays INVISIBLE until
        // the back is uploaded too.
        waitFor(() -> DataUtil.getKeyIdcardUp(token));
        assertEquals(View.INVISIBLE, done.getVisibility());
        idCard.findViewById(R.id.idcard_back_btn).performClick();
        takePhoto(idCard, shadowOf(idCard).getNextStartedActivityForResult());
        waitFor(() -> done.getVisibility() == View.VISIBLE);
        done.performClick();
        // Handing the ID-card screen's result code to UploadActivity marks the license row as
        // uploaded.
        shadowOf(upload).receiveResult(idCardRequest.intent, shadowOf(idCard).getResultCode(), null);
        assertEquals("已上传", state(license));

        carTax.findViewById(R.id.btn_third_step).performClick();
        SignatureActivity sign = Robolectric.buildActivity(SignatureActivity.class, confirm(carTax)).setup().get();
        View pad = sign.findViewById(R.id.signatureview);
        long t = SystemClock.uptimeMillis();
        // A short stroke from (10,10) to (60,40) gives the pad something to save before complete
        // is called with a null view.
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 40, 0));
        sign.complete(null);
        // The signature screen finishing marks the end of the third step; the latest toast
        // explains a failure.
        waitFor(sign::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast(), sign.isFinishing());
    }

    /** What a car-tax web page asks of the app (the bridge's JSIManager, filled by TaxApplication); the screen it opens. */
    private static Intent pageAsks(Activity page, String type, String data) {
        // Calls the bridge with callback name "cb", the request type and its JSON. It returns the
        // intent of the next activity the plain page started for a result.
        JSIManager.getInstance().doAction(page, "cb", type, data, null);
        return shadowOf(page).getNextStartedActivityForResult().intent;
    }

    @Test
    public void newScreensFromTheWebPagesCheckTheCertificateAndUploadTheListedPhotosAndIdCard() throws Exception {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        PromptScanActivity prompt = Robolectric.buildActivity(PromptScanActivity.class,
                pageAsks(page, "NativeOpenMutlScan", "{\"data\":{\"carTaxType\":\"1\"}}")).setup().get();
        prompt.findViewById(R.id.prompt_scan).performClick();
        ShadowActivity.IntentForResult scanner = shadowOf(prompt).getNextStartedActivityForResult();
        shadowOf(prompt).receiveResult(scanner.intent, 0x9002, new Intent().putExtra("SCAN_CONTENT", "HGZ-QR-0003"));
        ScanComplexQRNewActivity2 qr = Robolectric.buildActivity(ScanComplexQRNewActivity2.class,
                shadowOf(prompt).getNextStartedActivityForResult().intent).setup().get();
        // The confirm button appears once the scanned certificate has been checked.
        waitFor(() -> qr.findViewById(R.id.btn_confirm).getVisibility() == View.VISIBLE);
        // the server opened a declaration; its token is the one the next screens upload under
        String tgc = DataUtil.getValue("tgc");
        // The info text is added to the assertion message to show what the screen reported when
        // the token is wrong.
        assertTrue(tgc + ((TextView) qr.findViewById(R.id.tv_info)).getText(), tgc.startsWith("CGS"));

        // Two forced entries, each with a code, become the list's rows in the given order.
        UploadNewActivity2 list = Robolectric.buildActivity(UploadNewActivity2.class, pageAsks(page, "NativeAttachedInfoNew",
                "{\"data\":{\"uploadList\":[{\"uploadName\":\"其他\",\"isForce\":true,\"uploadCode\":\"qtcgszl\"},"
                        + "{\"uploadName\":\"身份证\",\"isForce\":true,\"uploadCode\":\"jdcsfz\"}]}}")).setup().get();
        ListView rows = list.findViewById(R.id.lv_upload_enclosure_section);
        View next = list.findViewById(R.id.btn_back);
        // The next button starts GONE and, as the end of the test checks, shows once both forced
        // entries are uploaded.
        assertEquals(View.GONE, next.getVisibility());
        rows.getChildAt(0).findViewById(R.id.upload).performClick();
        takePhoto(list, shadowOf(list).getNextStartedActivityForResult());
        // Upload progress for a listed entry is kept under its uploadCode and the declaration
        // token tgc.
        waitFor(() -> DataUtil.getViewUploadedByKey("qtcgszl", tgc));
        assertTrue(ShadowToast.getTextOfLatestToast(), DataUtil.getViewUploadedByKey("qtcgszl", tgc));

        rows.getChildAt(1).findViewById(R.id.upload).performClick();
        ShadowActivity.IntentForResult idCardRequest = shadowOf(list).getNextStartedActivityForResult();
        UploadIdCardActivityNew idCard = Robolectric.buildActivity(UploadIdCardActivityNew.class, idCardRequest.intent).setup().get();
        View done = idCard.findViewById(R.id.btn_login_enter);
        for (int side : new int[]{R.id.idcard_up_btn, R.id.idcard_back_btn}) {
            idCard.findViewById(side).performClick();
            takePhoto(idCard, shadowOf(idCard).getNextStartedActivityForResult());
            // For the front side the wait is on the token's flag, and for the back on the done
            // button appearing; side is a fresh variable each pass, so the lambda can capture it.
            waitFor(() -> side == R.id.idcard_up_btn ? DataUtil.getKeyIdcardUp(tgc) : done.getVisibility() == View.VISIBLE);
        }
        done.performClick();
        // Passing the ID-card result back completes the second forced entry, which is what shows
        // the next button.
        shadowOf(list).receiveResult(idCardRequest.intent, shadowOf(idCard).getResultCode(), null);
        assertEquals(View.VISIBLE, next.getVisibility());
    }
}
