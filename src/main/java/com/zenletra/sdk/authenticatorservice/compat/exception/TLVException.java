package com.zenletra.sdk.authenticatorservice.compat.exception;

/**
 * A TLV that cannot be encoded or decoded.
 */
public class TLVException extends RuntimeException {

    public TLVException(Throwable cause) {
        super(cause);
    }
}
