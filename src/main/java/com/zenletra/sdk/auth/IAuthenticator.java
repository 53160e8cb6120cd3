package com.zenletra.sdk.auth;

import android.content.Context;

import com.zenletra.sdk.auth.message.AuthenticatorMessage;

/**
 * One biometric authenticator of the device's IFAA service (fingerprint, face, ...).
 */
public interface IAuthenticator {

    void cancel();

    void cancel(Context context);

    /** 2 registered, 0 not registered, 1 or -1 registered but the biometric data is gone. */
    int checkUserStatus(String username);

    AuthInfo getAuthInfo();

    String getDeviceId();

    int getEnabled();

    int[] getIDList();

    boolean hasEnrolled();

    int init(Context context);

    boolean isSupported();

    String process(AuthenticatorMessage message);

    void process(AuthenticatorMessage message, AuthenticatorCallback callback);

    void startSystemEnrollManger();
}
