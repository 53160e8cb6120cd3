/*
 * Checks ActivityNFCPay's start-up state and the success dialog raised by its online-dialog
 * broadcast. It also checks what cancelling that dialog stores and does, and that a broadcast sent
 * from another package shows nothing. That last case runs with SDK_INT set below Android 13
 * through reflection. Where a test builds two screens, it tears the first down through its
 * controller before opening the second, so each dialog can be traced to its own screen.
 */
package com.chinaums.pppay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.chinaums.pppay.nfc.NfcHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ActivityNFCPayTest {

    @Test
    public void opensWithoutSeedAndStoresTheNfcState() {
        // setup() runs create, start and resume, so receivers registered in those steps are live
        // before the asserts.
        ActivityController<ActivityNFCPay> controller = Robolectric.buildActivity(ActivityNFCPay.class).setup();
        ActivityNFCPay activity = controller.get();

        // No session and no downloaded seed: the download entry and its tips stay hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(ResourceIds.id.download_seed_container).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(ResourceIds.id.tv_tips_download_seed).getVisibility());
        // Offline pay is off and the device has no NFC adapter that is on: the move goes to 18 and is stored.
        assertEquals(18, NfcHelper.getNfcStatus(activity));
        // Runs the rest of the lifecycle, so the screen's teardown code also executes in this
        // test.
        controller.pause().stop().destroy();
    }

    /** A screen closed while its success dialog shows leaves no dialog of its own to the next screen. */
    @Test
    public void aScreenOpenedAgainShowsItsOwnSuccessDialog() {
        ActivityController<ActivityNFCPay> first = Robolectric.buildActivity(ActivityNFCPay.class).setup();
        // setPackage limits the broadcast to this app, so the screen's receiver gets it.
        first.get().sendBroadcast(new Intent(ActivityNFCPay.nfcOnlineDialogAction).setPackage(first.get().getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // Kept so it can be compared with the dialog that the reopened screen shows.
        Dialog old = ShadowDialog.getLatestDialog();
        // The first screen is destroyed while its dialog is still up, which is the case this test
        // covers.
        first.pause().stop().destroy();

        ActivityNFCPay again = Robolectric.buildActivity(ActivityNFCPay.class).setup().get();
        again.sendBroadcast(new Intent(ActivityNFCPay.nfcOnlineDialogAction).setPackage(again.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        // A different dialog object shows that the new screen created its own instead of reusing
        // the one left by the first.
        assertNotSame(old, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void onlineDialogBroadcastShowsSuccessAndCancellingItCloses() {
        ActivityNFCPay activity = Robolectric.buildActivity(ActivityNFCPay.class).setup().get();

        activity.sendBroadcast(new Intent(ActivityNFCPay.nfcOnlineDialogAction).setPackage(activity.getPackageName()));
        // Broadcasts reach the receiver through the main looper, so it must be idled before a
        // dialog can exist.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The message sits in the dialog's content text view, which is filled with the pay-success
        // title string.
        TextView text = dialog.findViewById(ResourceIds.id.toast_dialog_content_textview);
        assertEquals(activity.getString(ResourceIds.string.pay_success_dialog_title), text.getText().toString());

        // Cancelling the dialog reports the move back to 16 and, after a success, closes the screen.
        dialog.cancel();
        // Idling lets anything posted by the cancel run before the stored value and the finishing
        // state are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(16, NfcHelper.getNfcStatus(activity));
        assertTrue(activity.isFinishing());
    }

    /** Before Android 13, too, another app's online-dialog broadcast shows no success; this app's still does. */
    @Test
    public void onlyThisAppsOnlineDialogBroadcastShowsSuccessBeforeAndroid13() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // S_V2 is API 32, the last level before Android 13; SDK_INT is process-wide, so finally
        // puts the real value back for other tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.S_V2);
        try {
            ActivityNFCPay activity = Robolectric.buildActivity(ActivityNFCPay.class).setup().get();
            PackageInfo other = new PackageInfo();
            other.packageName = "com.example.other";
            // Installing the package lets createPackageContext return a context for it, so the
            // broadcast goes out from another package.
            shadowOf(activity.getPackageManager()).installPackage(other);
            // The intent names no package, so nothing on the sending side keeps it from this app's
            // receiver; the screen itself must ignore it.
            activity.createPackageContext(other.packageName, 0).sendBroadcast(new Intent(ActivityNFCPay.nfcOnlineDialogAction));
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowDialog.getLatestDialog());

            // This intent also names no package, but it comes from the app's own activity and so
            // shows the dialog.
            activity.sendBroadcast(new Intent(ActivityNFCPay.nfcOnlineDialogAction));
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }
}
