package com.meltavan.yyyfb.depend.sdk.ifaa.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valmeza.ifaa.AuthStatusCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class IFAAUtilTest {

    @Test
    public void fingerprintAuthReportsThatTheDeviceHasNoIfaa() throws Exception {
        final AtomicReference<String[]> outcome = new AtomicReference<>();
        IFAAUtil.getInstance().auth(RuntimeEnvironment.getApplication(), new IFAAUtil.IfaaAuthListener() {
            @Override
            public void onLoad() {
            }

            @Override
            public void onStatus(AuthStatusCode status) {
            }

            @Override
            public void onFinish(String msg) {
                outcome.set(new String[]{"finish", msg});
            }

            @Override
            public void onFail(String code, String msg) {
                outcome.set(new String[]{code, msg});
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (outcome.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull(outcome.get());
        // The device's IFAA service (stand-in) is absent: the IFAA SDK's "device not supported".
        assertArrayEquals(new String[]{"1", "终端不支持 IFAA : 此设备不支持IFAA"}, outcome.get());
    }
}
