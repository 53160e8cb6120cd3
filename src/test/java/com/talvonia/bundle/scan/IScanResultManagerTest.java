/*
 * Tests how IScanResultManager passes scanned text to registered interceptors. Each test registers
 * prefix-matching interceptors that append "name:data" to handled, so the contents show which
 * interceptor ran and with what text. The first test follows the whole round trip: onStartScan
 * starts CaptureActivity for a result, the capture screen decodes a text and finishes, and its
 * result intent is fed back through onActivityResult. The interceptor list is static and shared,
 * so clear() empties it after every test.
 */
package com.talvonia.bundle.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.cn.talvonia.taxtemplatebase.scan.interceptor.define.IScanInterceptor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IScanResultManagerTest {

    /**
     * The entries keep the order of calls, so the string form shows both which interceptors ran
     * and how often.
     */
    private final List<String> handled = new ArrayList<>();

    private IScanInterceptor prefix(final String name, final String prefix) {
        return new IScanInterceptor() {
            @Override
            public boolean fit(String data) {
                // Only a non-null text that starts with the prefix matches; a null text matches
                // nothing.
                return data != null && data.startsWith(prefix);
            }

            @Override
            public void doAction(Context context, String data) {
                handled.add(name + ":" + data);
            }
        };
    }

    @After
    public void clear() {
        // Without this, interceptors registered by earlier tests would stay registered and could
        // claim texts in later ones.
        IScanResultManager.mInterceptor.clear();
    }

    /** The capture screen's text comes back to the opener and runs the interceptor of its prefix. */
    @Test
    public void scanResultRunsTheInterceptorOfItsPrefix() {
        IScanResultManager manager = IScanResultManager.getInstance();
        manager.addInterceptor(prefix("login", "SL&"));
        manager.addInterceptor(prefix("sign", "SIGN&"));
        Activity opener = Robolectric.buildActivity(Activity.class).setup().get();

        manager.onStartScan(opener, "", true, "1", "0");
        // The shadow records the start-for-result call, so its request code can be passed back
        // below.
        ShadowActivity.IntentForResult started = shadowOf(opener).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());

        // The capture screen is built with the exact intent the manager sent, so it sees the same
        // extras.
        ActivityController<CaptureActivity> capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup();
        // Both interceptors are registered, but only the SIGN& prefix fits this text.
        capture.get().onDecoded("SIGN&abc");
        assertTrue(capture.get().isFinishing());
        ShadowActivity shadowCapture = shadowOf(capture.get());

        // The request code, result code and result intent are passed back as Android would deliver
        // them to the opener.
        boolean taken = manager.onActivityResult(opener, started.requestCode,
                shadowCapture.getResultCode(), shadowCapture.getResultIntent());

        assertTrue(taken);
        assertEquals("[sign:SIGN&abc]", handled.toString());
    }

    /** Two interceptors claiming the same prefix: the first registered wins, the other never runs. */
    @Test
    public void firstRegisteredInterceptorWins() {
        IScanResultManager manager = IScanResultManager.getInstance();
        manager.addInterceptor(prefix("carTax", "SCAR&"));
        manager.addInterceptor(prefix("complex", "SCAR&"));

        // A null context is enough because these interceptors never use it.
        assertTrue(manager.checkContent(null, "SCAR&123"));
        // Both interceptors fit the same text, but only the first registered one is recorded.
        assertEquals("[carTax:SCAR&123]", handled.toString());
    }

    /** Unclaimed text, a cancelled scan and another request's result are left to the caller. */
    @Test
    public void unclaimedOrCancelledResultIsNotTaken() {
        IScanResultManager manager = IScanResultManager.getInstance();
        manager.addInterceptor(prefix("login", "SL&"));

        // No registered prefix fits this text, so nothing claims it.
        assertFalse(manager.checkContent(null, "http://example.invalid/x"));
        // A cancelled result is not taken, and the call returns false even though the intent is
        // null.
        assertFalse(manager.onActivityResult(null, IScanResultManager.SCAN_REQUEST_CODE, Activity.RESULT_CANCELED, null));
        android.content.Intent data = new android.content.Intent().putExtra(IScanResultManager.SCAN_CONTENT, "SL&1");
        // The result code and the SL& text in the expected extra are both right, but request code
        // 6 is not SCAN_REQUEST_CODE, so the result is still not taken.
        assertFalse(manager.onActivityResult(null, 6, IScanResultManager.SCAN_RESULT_CODE, data));
        // None of the three calls ran an interceptor.
        assertTrue(handled.isEmpty());
    }
}
