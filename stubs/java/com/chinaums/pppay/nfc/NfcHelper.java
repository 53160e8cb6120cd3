/*
 * Stand-in for the internals of the ChinaUMS POS-passport SDK (com.chinaums.pppay; no registry serves it) that the app's ActivityNFCPay, placed in the SDK's package, builds on: NfcHelper, the NFC payment status kept on the device.
 * The status and the seed flag live in the SharedPreferences file "chinaums_nfc"; no seed is
 * ever downloaded here, so isSeedDownloaded stays false until something stores it.
 */
package com.chinaums.pppay.nfc;

import android.content.Context;
import android.content.SharedPreferences;

public class NfcHelper {

    private static final String PREFS = "chinaums_nfc";
    private static final String KEY_STATUS = "nfc_status";
    private static final String KEY_SEED = "seed_downloaded";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The last stored status code, 0 when none was stored. */
    public static int getNfcStatus(Context context) {
        return prefs(context).getInt(KEY_STATUS, 0);
    }

    public static void saveNfcStatus(Context context, int status) {
        prefs(context).edit().putInt(KEY_STATUS, status).apply();
    }

    public static boolean isSeedDownloaded(Context context) {
        return prefs(context).getBoolean(KEY_SEED, false);
    }
}
