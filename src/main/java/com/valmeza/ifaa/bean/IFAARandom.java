package com.valmeza.ifaa.bean;

import android.util.Base64;

import java.security.SecureRandom;

/**
 * A client or server random of a key exchange: 32 random bytes, sent as Base64.
 */
public class IFAARandom {

    private static final int RANDOM_SIZE = 32;

    private String random;

    public IFAARandom() {
        byte[] bytes = new byte[RANDOM_SIZE];
        new SecureRandom().nextBytes(bytes);
        random = Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public byte[] getRandom() {
        return random == null ? null : Base64.decode(random, Base64.NO_WRAP);
    }
}
