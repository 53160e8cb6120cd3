/*
 * Exercises CredibleAuthSDK.realPersonCertification under Robolectric. With the camera granted and
 * a faked live-detection result, a request goes to a local backend and its refusal reaches the
 * callback as code -1. A denied camera ends the flow with the LIVE_DETECT_CANCEL code and a
 * finishing screen. Registering with an empty environment makes the call fail at once without
 * starting any screen. The SDK is a shared singleton, so each test calls registerApp itself, and
 * the backend test also re-points the shared HTTP configuration at its server.
 */
package com.meltavan.yyyfb.depend.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;

import com.meltavan.yyyfb.depend.sdk.activity.RealPersonCertificationActivity;
import com.meltavan.yyyfb.depend.sdk.api.ApiManage;
import com.meltavan.yyyfb.depend.sdk.entity.requestentity.RealPersonCertificationParam;
import com.meltavan.yyyfb.depend.sdk.enumeration.DependMessage;
import com.meltavan.yyyfb.depend.sdk.retrofit2.HttpConfigManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;

import stubs.backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CredibleAuthSDKTest {

    @Test
    public void realPersonCertificationOpensItsScreenAndReportsTheIdentityServiceAnswer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (BackendServer server = BackendServer.start(0)) {
            System.setProperty("depend.sdk.url", server.baseUrl());
            CredibleAuthSDK sdk = CredibleAuthSDK.getInstance();
            // init gets the application; the activity that calls the SDK is built separately
            // below.
            sdk.init(app);
            sdk.registerApp("abcdefgh12345678", "sign-key", "sichuan");
            pointHttpAt(server.baseUrl());

            RealPersonCertificationParam param = new RealPersonCertificationParam();
            param.appToken = "app-token";
            param.fullName = "张三";
            param.idCard = "510100199001011234";
            final AtomicReference<DependResult<?>> answer = new AtomicReference<>();
            // The app calls the SDK from one of its screens.
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            // The callback only records the result; the call itself starts
            // RealPersonCertificationActivity from the caller, which the next lines check.
            sdk.realPersonCertification(caller, param, result -> answer.set(result));

            Intent started = shadowOf(caller).getNextStartedActivity();
            assertEquals(RealPersonCertificationActivity.class.getName(), started.getComponent().getClassName());
            // CAMERA is granted before the screen is built, so setup goes straight to live
            // detection; in the denial test it is not granted and the screen asks for it instead.
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
            Activity screen = Robolectric.buildActivity(RealPersonCertificationActivity.class, started).setup().get();

            // The live-detection SDK answers with a picture.
            ShadowActivity.IntentForResult detect = shadowOf(screen).getNextStartedActivityForResult();
            assertNotNull(detect);
            // Builds the detector's answer: a Bundle with errorCode 0 and three image bytes under
            // liveImage, placed in the result intent's "result" extra.
            Bundle bundle = new Bundle();
            bundle.putInt("errorCode", 0);
            bundle.putByteArray("liveImage", new byte[]{1, 2, 3});
            shadowOf(screen).receiveResult(detect.intent, Activity.RESULT_OK, new Intent().putExtra("result", bundle));

            // Waits up to 20 s for the answer, running main-looper work every 20 ms so the backend
            // reply can reach the callback.
            long end = System.currentTimeMillis() + 20000;
            while (answer.get() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertNotNull(answer.get());
            // The stand-in does no face check: "not verified".
            assertEquals(-1, answer.get().code);
            assertEquals("not verified", answer.get().msg);
        } finally {
            System.clearProperty("depend.sdk.url");
        }
    }

    @Test
    public void deniedCameraEndsRealPersonCertificationAsCancelled() {
        Application app = RuntimeEnvironment.getApplication();
        CredibleAuthSDK sdk = CredibleAuthSDK.getInstance();
        sdk.init(app);
        sdk.registerApp("abcdefgh12345678", "sign-key", "sichuan");
        RealPersonCertificationParam param = new RealPersonCertificationParam();
        param.appToken = "app-token";
        final AtomicReference<DependResult<?>> answer = new AtomicReference<>();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        sdk.realPersonCertification(caller, param, result -> answer.set(result));
        Activity screen = Robolectric.buildActivity(RealPersonCertificationActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        // The user denies the camera that the screen asks for.
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The answer is read with no looper idling, so the cancel result must be delivered during
        // onRequestPermissionsResult itself.
        assertNotNull(answer.get());
        assertEquals(DependMessage.LIVE_DETECT_CANCEL.getCode(), answer.get().code);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void callsBeforeRegistrationAreRefused() {
        Application app = RuntimeEnvironment.getApplication();
        CredibleAuthSDK sdk = CredibleAuthSDK.getInstance();
        sdk.registerApp("abcdefgh12345678", "sign-key", "");
        final AtomicReference<DependResult<?>> answer = new AtomicReference<>();
        // The application context is passed as the caller, and the refusal must arrive
        // synchronously through the callback.
        sdk.realPersonCertification(app, new RealPersonCertificationParam(), result -> answer.set(result));
        assertEquals(DependMessage.HAS_NOT_REGISTER_EXCEPTION.getCode(), answer.get().code);
        // No started activity confirms that the refusal happened before any screen was opened.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** ApiManage keeps the address it was first made with; another test may have made it. */
    private static void pointHttpAt(String url) {
        // Creating ApiManage first means its construction cannot happen after the rewrite below.
        ApiManage.getInstance();
        HttpConfigManager config = HttpConfigManager.getInstance();
        // Only the base address changes; headers, timeouts and checker are carried over from the
        // current configuration.
        config.init(url, config.getHeaders(), config.getConnTimeOut(), config.getReadTimeOut(),
                config.getWriteTimeOut(), config.getCheckerFunction());
    }
}
