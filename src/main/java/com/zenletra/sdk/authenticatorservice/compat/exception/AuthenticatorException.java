package com.zenletra.sdk.authenticatorservice.compat.exception;

/**
 * An authenticator error with its code (1000 key error, 1001 bad request, 1002 key type not
 * supported, 1003 device key missing, 1004 signing failed, 1005 user key missing, 1006 failure).
 */
public class AuthenticatorException extends Exception {

    private final int errorCode;

    public AuthenticatorException(String message) {
        this(1006, message);
    }

    public AuthenticatorException(Throwable cause) {
        this(1006, cause);
    }

    public AuthenticatorException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public AuthenticatorException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
