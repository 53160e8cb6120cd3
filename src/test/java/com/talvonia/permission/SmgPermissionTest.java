/*
 * Checks both outcomes of a runtime request for the camera permission through SmgPermission.
 * request() builds the chain, and its callbacks append "granted" or "denied <first permission>" to
 * outcome, so the string form shows the number and order of callbacks. When the permission is
 * held, the granted callback runs during request() and nothing is started. When it is missing,
 * PermissionActivity is started through the application. The test builds that screen from the
 * recorded intent and hands it a denial.
 */
package com.talvonia.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.talvonia.permission.callback.DeniedCallBack;
import com.talvonia.permission.callback.GrantedCallBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmgPermissionTest {

    /**
     * JUnit creates a new test instance for each test, so every test starts with an empty list.
     */
    private final List<String> outcome = new ArrayList<>();

    private void request(Activity activity) {
        SmgPermission.with(activity).runTime()
                .needRequestPermissions(Manifest.permission.CAMERA)
                .onGranted(new GrantedCallBack() {
                    @Override
                    public void granted() {
                        outcome.add("granted");
                    }
                })
                .onDenied(new DeniedCallBack() {
                    @Override
                    public void denied(String[] permissions) {
                        // Only the first denied permission is recorded, and only CAMERA is
                        // requested.
                        outcome.add("denied " + permissions[0]);
                    }
                })
                .request();
    }

    /** A held permission runs the granted callback at once, with no request screen. */
    @Test
    public void heldPermissionIsGrantedWithoutAsking() {
        Application app = RuntimeEnvironment.getApplication();
        // The application shadow marks CAMERA as held, so the permission check passes.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        request(activity);

        assertEquals("[granted]", outcome.toString());
        // Null means no activity was started from the application, so no request screen opened.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /** A missing permission opens the request screen; a refusal there reaches the denied callback. */
    @Test
    public void refusedPermissionReachesDeniedCallback() {
        Application app = RuntimeEnvironment.getApplication();
        // CAMERA is marked as not held, so the request must go through the request screen.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        request(activity);
        // The request screen is recorded on the application's shadow, not on the activity's.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), started.getComponent().getClassName());

        PermissionActivity screen = Robolectric.buildActivity(PermissionActivity.class, started).setup().get();
        // Setting up the screen with the intent makes it ask for exactly CAMERA, which its shadow
        // records.
        assertArrayEquals(new String[]{Manifest.permission.CAMERA},
                shadowOf(screen).getLastRequestedPermission().requestedPermissions);
        // The test answers with request code 200 and a denial for CAMERA.
        screen.onRequestPermissionsResult(200, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        // Idling runs anything posted to the main looper, so the denied callback has run before
        // the assertion.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[denied " + Manifest.permission.CAMERA + "]", outcome.toString());
    }
}
