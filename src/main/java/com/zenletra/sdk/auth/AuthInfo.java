package com.zenletra.sdk.auth;

/**
 * What an authenticator tells about itself: its biometric type and whether the user enrolled one.
 */
public class AuthInfo {

    private final int authType;
    private final boolean enrolled;

    public AuthInfo(int authType, boolean enrolled) {
        this.authType = authType;
        this.enrolled = enrolled;
    }

    public int getAuthType() {
        return authType;
    }

    public boolean isEnrolled() {
        return enrolled;
    }
}
