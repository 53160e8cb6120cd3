package cn.com.talvonia.sichuan.activity.signature.imps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.com.talvonia.sichuan.R;
import cn.com.talvonia.sichuan.StandInAccounts;
import cn.com.talvonia.sichuan.StandInServer;
import cn.com.talvonia.sichuan.common.base.TaxApplication;

import com.cn.talvonia.taxtemplatebase.scan.ScanResultManager;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** A SIGN& QR is checked by the server, then the signature drawn on SignatureActivity is uploaded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TaxApplication.class)
public class SignatureFlowTest {

    @ClassRule
    public static final StandInServer STAND_IN = new StandInServer();

    /** The scanner's answer; the screen the interceptor opens once the server has answered, or null. */
    private static Intent scan(String text) throws InterruptedException {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ScanResultManager.getInstance().onActivityResult(host, 3, 0x9002, new Intent().putExtra("SCAN_CONTENT", text));
        Intent started = null;
        String toast = ShadowToast.getTextOfLatestToast();
        long end = System.currentTimeMillis() + 10000;
        // Stops on the first of three events: an activity started, the latest toast text changed
        // (compared by reference), or the deadline reached; the looper is idled on each pass so
        // posted callbacks run.
        while (started == null && toast == ShadowToast.getTextOfLatestToast() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
            started = shadowOf(host).getNextStartedActivity();
        }
        return started;
    }

    /**
     * Sends down at (10,10), a move to (60,40) and up, giving the view one drawn line so that it
     * counts as signed.
     */
    private static void stroke(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 40, 0));
    }

    @Test
    public void checkedQrOpensTheSignatureWhichIsUploaded() throws Exception {
        String token = StandInAccounts.login(STAND_IN.get(), "13800000001", "Zs123456");
        // The app's own session must match the account whose token goes into the QR.
        StandInAccounts.loggedInAs(STAND_IN.get(), "13800000001", "Zs123456");
        // E_TIME is in milliseconds, 600000 ahead of now, so the code stays valid for ten minutes.
        Intent open = scan("SIGN&{\"TOKEN\":\"" + token + "\",\"E_TIME\":\"" + (System.currentTimeMillis() + 600000)
                + "\",\"ywlx\":\"DJ\",\"key\":\"K1\"}");
        assertEquals(SignatureActivity.class.getName(), open.getComponent().getClassName());

        SignatureActivity screen = Robolectric.buildActivity(SignatureActivity.class, open).setup().get();
        // Submitting before any stroke is refused on the device, and the screen stays open.
        screen.complete(null);
        assertEquals("请先签名再提交", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        stroke(screen.findViewById(R.id.signatureview));
        screen.complete(null);
        long end = System.currentTimeMillis() + 10000;
        // The upload answers asynchronously; the screen finishing is the sign that it succeeded.
        while (!screen.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(screen.isFinishing());
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anExpiredQrIsRefusedWithTheServersMessage() throws Exception {
        String token = StandInAccounts.login(STAND_IN.get(), "13800000001", "Zs123456");
        StandInAccounts.loggedInAs(STAND_IN.get(), "13800000001", "Zs123456");
        // E_TIME is 60000 ms in the past, so the code expired a minute ago: nothing opens and the
        // server's message is toasted.
        assertNull(scan("SIGN&{\"TOKEN\":\"" + token + "\",\"E_TIME\":\"" + (System.currentTimeMillis() - 60000) + "\"}"));
        assertEquals("二维码已过期，请重新扫码", ShadowToast.getTextOfLatestToast());
    }
}
