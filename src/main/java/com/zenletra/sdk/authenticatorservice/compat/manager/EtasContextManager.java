package com.zenletra.sdk.authenticatorservice.compat.manager;

import android.content.Context;

/**
 * Holds the application context for the SDK parts that have none at hand (the keystore files).
 */
public class EtasContextManager {

    private static final EtasContextManager INSTANCE = new EtasContextManager();

    private Context context;

    public static EtasContextManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setContext(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public synchronized Context getContext() {
        return context;
    }
}
