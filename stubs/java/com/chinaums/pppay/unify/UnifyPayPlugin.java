/*
 * Stand-in for the ChinaUMS unified pay SDK (com.chinaums.pppay.unify; no registry serves it): UnifyPayPlugin.
 * Stand-in: no payment app answers here, so every pay request is answered, on the main thread,
 * with resultCode "1000" (cancelled by the user): the order stays unpaid.
 */
package com.chinaums.pppay.unify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UnifyPayPlugin {

    private static UnifyPayPlugin instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String appId;
    private UnifyPayListener listener;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Context context) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public void initialize(String appId) {
        this.appId = appId;
    }

    public void setListener(UnifyPayListener listener) {
        this.listener = listener;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        final UnifyPayListener l = listener;
        if (l == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                l.onResult("1000", "payment cancelled");
            }
        });
    }
}
