/*
 * Hands out one cached TeeAuthenticator per biometric family through the synchronized create
 * method. Fingerprint codes 1 and 16 share one instance and code 4 gets a face instance; any other
 * code is logged and gives null. Each authenticator asks AuthenticatorManager whether the device's
 * IFAA service supports its type. It sends register, authenticate and deregister messages to the
 * AuthManager singleton after giving it the callback. The asynchronous process method runs on a
 * new thread, and the synchronous one returns data only for result 100.
 */
package com.zenletra.sdk.auth;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.provider.Settings;

import com.zenletra.sdk.api.AuthenticatorManager;
import com.zenletra.sdk.auth.message.AuthenticatorMessage;
import com.zenletra.sdk.auth.message.AuthenticatorResponse;
import com.zenletra.sdk.authenticatorservice.compat.manager.AuthInfoManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.AuthManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.DeviceManager;
import com.zenletra.sdk.authenticatorservice.compat.manager.UserManager;
import com.zenletra.sdk.util.HexUtils;

/**
 * Makes the authenticator of a biometric type, one per type (cached until a TEE error clears the
 * caches). Fingerprint (1) and in-screen fingerprint (16) share one; face is 4; other types have
 * none (null).
 */
public class AuthenticatorFactory {

    public static IAuthenticator mFingerprintAuthenticatorCache;
    public static IAuthenticator mFaceAuthenticatorCache;
    public static IAuthenticator mPinAuthenticatorCache;
    public static IAuthenticator mGestureAuthenticatorCache;

    public static synchronized IAuthenticator create(Context context, int authType, String packageName) {
        if (context == null) {
            return null;
        }
        // The long-lived cached authenticators keep the application context, not a passed
        // activity; the plain context covers the case where there is none.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (authType == 1 || authType == 16) {
            if (mFingerprintAuthenticatorCache == null) {
                // Both fingerprint codes build the instance with type 1. Example: create(ctx, 16,
                // p).getAuthInfo().getAuthType() is 1.
                mFingerprintAuthenticatorCache = new TeeAuthenticator(app, 1);
            }
            return mFingerprintAuthenticatorCache;
        }
        if (authType == 4) {
            if (mFaceAuthenticatorCache == null) {
                mFaceAuthenticatorCache = new TeeAuthenticator(app, 4);
            }
            return mFaceAuthenticatorCache;
        }
        AuthenticatorLOG.error("authType " + authType + " not support, package " + packageName);
        return null;
    }

    /**
     * An authenticator over the device's IFAA service: support comes from the service, the
     * operations go to its TA through AuthManager (on a worker thread), the user keys are those of
     * UserManager.
     */
    private static class TeeAuthenticator implements IAuthenticator {

        /**
         * Not final, because init replaces it with the argument's application context.
         */
        private Context context;
        private final int authType;

        TeeAuthenticator(Context context, int authType) {
            this.context = context;
            this.authType = authType;
        }

        @Override
        public void cancel() {
            AuthManager.getInstance(context).doCancel();
        }

        @Override
        public void cancel(Context context) {
            cancel();
        }

        @Override
        public int checkUserStatus(String username) {
            // Example: a user with no key entry gives 0; with an entry, 2 if a biometric is
            // enrolled, else 1.
            if (username == null || !UserManager.isKeyEntry(username.getBytes())) {
                return 0;
            }
            return hasEnrolled() ? 2 : 1;
        }

        @Override
        public AuthInfo getAuthInfo() {
            return new AuthInfo(authType, hasEnrolled());
        }

        @Override
        public String getDeviceId() {
            // No device id is read unless the IFAA service supports this type.
            if (!isSupported()) {
                return null;
            }
            byte[] id = DeviceManager.getDeviceIdOrg(context);
            return id == null ? null : HexUtils.toHexString(id);
        }

        @Override
        public int getEnabled() {
            // 1 only when the type is both supported and enrolled, else 0.
            return isSupported() && hasEnrolled() ? 1 : 0;
        }

        @Override
        public int[] getIDList() {
            return new int[0];
        }

        @Override
        public boolean hasEnrolled() {
            if (authType != 1) {
                // Only the IFAA service knows about enrolled faces.
                return isSupported();
            }
            try {
                // Missing fingerprint hardware or service counts as not enrolled.
                FingerprintManager fm = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
                return fm != null && fm.isHardwareDetected() && fm.hasEnrolledFingerprints();
            } catch (SecurityException e) {
                AuthenticatorLOG.error(e);
                return false;
            }
        }

        @Override
        public int init(Context context) {
            this.context = context.getApplicationContext();
            // 0 when the service supports the type, -1 otherwise.
            return isSupported() ? 0 : -1;
        }

        @Override
        public boolean isSupported() {
            return AuthenticatorManager.isSupportIFAA(context, authType);
        }

        @Override
        public String process(AuthenticatorMessage message) {
            // A one-slot array lets the anonymous callback hand its response back to this method.
            final AuthenticatorResponse[] out = new AuthenticatorResponse[1];
            run(message, new AuthenticatorCallback() {
                @Override
                public void onStatus(int status) {
                }

                @Override
                public void onResult(AuthenticatorResponse response) {
                    out[0] = response;
                }
            });
            // Example: a response with result 103 gives null; one with result 100 gives its data.
            return out[0] != null && out[0].getResult() == 100 ? out[0].getData() : null;
        }

        @Override
        public void process(final AuthenticatorMessage message, final AuthenticatorCallback callback) {
            // A fresh thread per call keeps the TA work off the caller's thread; onStatus(1) is
            // reported from that thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    TeeAuthenticator.this.run(message, callback);
                }
            }).start();
        }

        private void run(AuthenticatorMessage message, AuthenticatorCallback callback) {
            AuthManager manager = AuthManager.getInstance(context);
            // If AuthManager refuses the callback, nothing runs and no status is reported. Only
            // after it accepts are the current type set and status 1, waiting for input, reported.
            if (!manager.registerCallback(message.getType(), message.getData(), callback)) {
                return;
            }
            AuthInfoManager.getInstance().setCurrentAuthType(authType);
            callback.onStatus(1);
            // Message types: 2 registers, 3 authenticates, 4 deregisters; any other type goes to
            // doError with code 101.
            switch (message.getType()) {
                case 2:
                    manager.doRegister();
                    break;
                case 3:
                    manager.doAuthenticate();
                    break;
                case 4:
                    manager.doUnRegister();
                    break;
                default:
                    manager.doError(101, "Unsupported operation " + message.getType());
            }
        }

        @Override
        public void startSystemEnrollManger() {
            // Opens the general security settings, where the user can enroll. The stored context
            // is normally an application context, so a new task is needed.
            Intent intent = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // A device without that settings screen only logs the failure.
                AuthenticatorLOG.error(e);
            }
        }
    }
}
