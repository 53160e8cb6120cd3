package com.zenletra.sdk.authenticatorservice.common.manager;

import android.content.Context;

import org.ifaa.android.manager.IFAAAidlManager;
import org.ifaa.android.manager.IFAAManager;

/**
 * Finds the device's IFAA service: the ROM's IFAAManagerFactory when there is one, else the
 * AIDL service; null when the device has none.
 */
public class IFAAFwFactory {

    private static final String FACTORY = "org.ifaa.android.manager.IFAAManagerFactory";

    public static IFAAManager getIFAAManager(Context context) {
        try {
            return (IFAAManager) Class.forName(FACTORY)
                    .getDeclaredMethod("getIFAAManager", Context.class, int.class)
                    .invoke(null, context, 1);
        } catch (Throwable e) {
            return IFAAAidlManager.getIFAAManager(context);
        }
    }
}
