package com.zenletra.sdk.auth;

import com.zenletra.sdk.auth.message.AuthenticatorResponse;

/**
 * Progress (1 waiting for input, 2 inputting, 100 success, 103 no match, 113 timeout) and the
 * outcome of an authenticator operation.
 */
public interface AuthenticatorCallback {

    void onStatus(int status);

    void onResult(AuthenticatorResponse response);
}
