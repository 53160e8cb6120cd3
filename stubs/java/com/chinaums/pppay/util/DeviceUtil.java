/*
 * Stand-in for the internals of the ChinaUMS POS-passport SDK (com.chinaums.pppay; no registry serves it) that the app's ActivityNFCPay, placed in the SDK's package, builds on: DeviceUtil.
 * Offline pay needs offline cards that the SDK downloads; none are kept here, so the card list is
 * empty and offline pay is off. NFC is ready when the device has an NFC adapter that is on.
 */
package com.chinaums.pppay.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.nfc.NfcAdapter;
import android.view.Window;

import java.util.Collections;
import java.util.List;

public class DeviceUtil {

    public static List<Object> getOfflineCardList(Context context) {
        return Collections.emptyList();
    }

    public static boolean isOfflinePayEnabled(Context context) {
        return !getOfflineCardList(context).isEmpty();
    }

    public static boolean isNfcReady(Context context, boolean unused) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    /**
     * A title and message with OK (calls callback.onConfirm) and Cancel; gravity places the
     * dialog, dimAmount dims what is behind it.
     */
    public static void showConfirmDialog(Activity activity, String title, String message, int gravity, float dimAmount,
                                         boolean cancelable, final SettingsCallback callback) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onConfirm();
                    }
                })
                .create();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(gravity);
            window.setDimAmount(dimAmount);
        }
        dialog.show();
    }
}
