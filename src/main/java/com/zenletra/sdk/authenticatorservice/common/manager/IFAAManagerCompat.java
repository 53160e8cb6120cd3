/*
 * Lazily created process-wide singleton implementing IFAAManagerFacade. Each call looks up the
 * IFAA service again through IFAAFwFactory, and reports version 0 or a null model when the device
 * has none.
 */
package com.zenletra.sdk.authenticatorservice.common.manager;

import android.content.Context;

import com.valmeza.core.device.TAInterationV1;

import org.ifaa.android.manager.IFAAManager;

public class IFAAManagerCompat implements IFAAManagerFacade {

    private static volatile IFAAManagerCompat instance;

    private final Context context;

    private IFAAManagerCompat(Context context) {
        // Keeps the application context when there is one, so the long-lived singleton does not
        // hold a shorter-lived context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static IFAAManagerFacade getInstance(Context context) {
        // Double-checked locking on the volatile field; once the instance exists, the context
        // passed to later calls is ignored.
        if (instance == null) {
            synchronized (IFAAManagerCompat.class) {
                if (instance == null) {
                    instance = new IFAAManagerCompat(context);
                }
            }
        }
        return instance;
    }

    @Override
    public int getTaCommandHandle() {
        IFAAManager manager = IFAAFwFactory.getIFAAManager(context);
        return manager == null ? 0 : manager.getVersion();
    }

    @Override
    public String getDeviceModel() {
        return IFAAFwFactory.getIFAAManager(context) == null ? null : TAInterationV1.getDeviceModel(context);
    }
}
