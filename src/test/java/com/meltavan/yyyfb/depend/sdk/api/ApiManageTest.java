/*
 * Sends a QR-code login through ApiManage to a local backend and waits for the listener's answer.
 * The backend's refusal is expected as an ApiFailedException with code -1. Before the call the
 * test fills the static Setting keys and checks that the "sichuan" environment resolves to the
 * address from the depend.sdk.url property. It also re-points the shared HttpConfigManager so the
 * request reaches this server. The property is cleared in finally.
 */
package com.meltavan.yyyfb.depend.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.meltavan.yyyfb.depend.sdk.core.Setting;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.UseQrCodeLoginParam;
import com.meltavan.yyyfb.depend.sdk.enumeration.RequestUrl;
import com.meltavan.yyyfb.depend.sdk.retrofit2.HttpConfigManager;
import com.meltavan.yyyfb.depend.sdk.retrofit2.RxStringListener;
import com.meltavan.yyyfb.depend.sdk.retrofit2.exception.ApiFailedException;
import com.meltavan.yyyfb.depend.sdk.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class ApiManageTest {

    @Test
    public void qrCodeLoginReachesTheIdentityServiceAndReportsItsRefusal() throws Exception {
        try (BackendServer server = BackendServer.start(0)) {
            System.setProperty("depend.sdk.url", server.baseUrl());
            SharedPreferencesUtil.getInstance().init(RuntimeEnvironment.getApplication());
            Setting.ENCRYPT_KEY = "abcdefgh12345678";
            Setting.SIGN_KEY = "sign-key";
            Setting.ENVIRONMENT = "sichuan";
            // Resolves the environment name to a base address; the assertion right after shows
            // that, with the property set, the name maps to the local server.
            Setting.REQUEST_URL = RequestUrl.getUrlByName("sichuan");
            assertEquals(server.baseUrl(), Setting.REQUEST_URL);
            // ApiManage keeps the address it was first made with; another test may have made it.
            ApiManage.getInstance();
            HttpConfigManager config = HttpConfigManager.getInstance();
            // Current headers, timeouts and checker are passed back unchanged, so only the base
            // address is replaced.
            config.init(server.baseUrl(), config.getHeaders(), config.getConnTimeOut(), config.getReadTimeOut(),
                    config.getWriteTimeOut(), config.getCheckerFunction());

            UseQrCodeLoginParam param = new UseQrCodeLoginParam();
            param.appToken = "app-token";
            param.qrcode_id = "qr-1";
            // Carries the outcome across threads. onNext stores an AssertionError, so a call that
            // is wrongly accepted still ends the wait and then fails the instanceof check with the
            // response text in its message.
            final AtomicReference<Throwable> error = new AtomicReference<>();
            ApiManage.getInstance().useQrCodeLogin(param, new RxStringListener() {
                @Override
                public void onNext(String s) {
                    error.set(new AssertionError("accepted: " + s));
                }

                @Override
                public void onError(Throwable e) {
                    error.set(e);
                }
            });
            // Polls for up to 20 s, running the main looper each pass so callbacks posted there
            // are delivered, with 20 ms sleeps between passes.
            long end = System.currentTimeMillis() + 20000;
            while (error.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // A null here means the 20 s wait ran out with no callback at all.
            assertNotNull(error.get());
            assertTrue(String.valueOf(error.get()), error.get() instanceof ApiFailedException);
            // The stand-in does no face or QR login check: "not verified".
            assertEquals(-1, ((ApiFailedException) error.get()).getCode());
            assertEquals("not verified", error.get().getMessage());
        } finally {
            System.clearProperty("depend.sdk.url");
        }
    }
}
