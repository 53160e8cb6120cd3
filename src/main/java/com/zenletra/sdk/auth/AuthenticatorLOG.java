/*
 * Static helpers that write error entries to the Android log, by default under the tag
 * "Authenticator".
 */
package com.zenletra.sdk.auth;

import android.util.Log;

public class AuthenticatorLOG {

    private static final String TAG = "Authenticator";

    public static void error(String msg) {
        // String.valueOf passes the text "null" instead of a null message.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(Throwable t) {
        Log.e(TAG, String.valueOf(t), t);
    }
}
