/*
 * Stand-in for the internals of the ChinaUMS POS-passport SDK (com.chinaums.pppay; no registry serves it) that the app's ActivityNFCPay, placed in the SDK's package, builds on: PayLifecycleManager, knows which pay screen is open.
 */
package com.chinaums.pppay.lifecycle;

import android.app.Activity;

import java.lang.ref.WeakReference;

public class PayLifecycleManager {

    private static final PayLifecycleManager INSTANCE = new PayLifecycleManager();

    private WeakReference<Activity> attached;

    private PayLifecycleManager() {
    }

    public static PayLifecycleManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        attached = new WeakReference<>(activity);
    }

    public void detach() {
        attached = null;
    }
}
