/*
 * Logs in on the STAND_IN server to get a TGC, then runs the xyqd extension of
 * GstandardAgreementUtil2 twice on a plain AppCompatActivity. check starts a check whose success
 * callback increments a shared counter. await runs the main looper until that counter reaches the
 * expected value or a dialog is showing. The first check must stop at a dialog with the counter at
 * 0, and its positive button takes the counter to 1. After ShadowDialog.reset, the second check
 * must reach 2 with no dialog.
 */
package cn.com.talvonia.gstandard.common.xyqd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import cn.com.talvonia.gstandard.R;
import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

/**
 * Agreement check and sign: an unsigned agreement from the server's list is shown for consent; agreeing
 * saves the signature at the server, so the next check passes without asking.
 */
@RunWith(RobolectricTestRunner.class)
public class GstandardAgreementUtil2Test {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    /**
     * The loading callback is ignored. expected is the counter value that means this call went
     * through, such as 1 for the first check and 2 for the second.
     */
    private static void check(AppCompatActivity activity, String tgc, AtomicInteger agreed, int expected) throws InterruptedException {
        XyqdExtKt.xyqd(new GstandardAgreementUtil2(activity), activity, tgc, null, null, "02",
                loading -> Unit.INSTANCE, () -> {
                    agreed.incrementAndGet();
                    return Unit.INSTANCE;
                });
        await(agreed, expected);
    }

    /** Runs the main looper until the agreement is through or a dialog asks for it. */
    private static void await(AtomicInteger agreed, int expected) throws InterruptedException {
        // Gives up after about ten seconds without failing, so callers assert the outcome
        // themselves.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A counter at expected means the check passed; a showing dialog means it is waiting
            // for consent.
            if (agreed.get() == expected || (dialog != null && dialog.isShowing())) return;
        }
    }

    @Test
    public void unsignedAgreementIsAskedForAndSignedOnce() throws Exception {
        String tgc = StandInAccounts.login(STAND_IN.get(), "zhangsan", "Zs123456");
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup, since AppCompatActivity needs an AppCompat theme to build
        // its views.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AppCompatActivity activity = controller.setup().get();
        AtomicInteger agreed = new AtomicInteger();

        check(activity, tgc, agreed, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, agreed.get());
        dialog.findViewById(R.id.btn_dialog_positive).performClick();
        // Waiting again lets the signing request and the success callback finish after the click.
        await(agreed, 1);
        assertEquals(1, agreed.get());

        // Clears the recorded dialogs, so assertNull below sees only a dialog opened by the second
        // check.
        ShadowDialog.reset();
        check(activity, tgc, agreed, 2);
        assertEquals(2, agreed.get());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
