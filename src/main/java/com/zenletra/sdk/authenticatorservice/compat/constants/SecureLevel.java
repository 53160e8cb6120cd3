/*
 * Holder class for the IFAA_SECURE_LEVEL enum, whose getValue gives 1 for keys in the TEE and 2
 * for per-device keystore keys.
 */
package com.zenletra.sdk.authenticatorservice.compat.constants;

public class SecureLevel {

    /** Where the keys are kept. */
    public enum IFAA_SECURE_LEVEL {
        SECURITY_LEVEL_TEE(1),
        SECURITY_LEVEL_KEYSTORE_PER_DEVICE(2);

        private final int value;

        IFAA_SECURE_LEVEL(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
