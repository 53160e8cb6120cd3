/*
 * Single-value enum; getValue gives 1 for the IFAA certificate chain encoding.
 */
package com.zenletra.sdk.authenticatorservice.compat.constants;

/**
 * Encoding of the server's certificate chain.
 */
public enum CertEncodeType {
    CERT_ENCODE_ALG_IFAA(1);

    private final int value;

    CertEncodeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
