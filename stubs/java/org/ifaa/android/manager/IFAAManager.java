/*
 * Stand-in for the IFAA device framework (org.ifaa.android.manager; part of a vendor ROM, no registry serves it): IFAAManager, the device's biometric service.
 */
package org.ifaa.android.manager;

import android.content.Context;

public abstract class IFAAManager {

    public abstract int getVersion();

    public abstract String getDeviceModel();

    /** A bit mask of the biometric types the device offers. */
    public abstract int getSupportBIOTypes(Context context);

    public abstract byte[] processCmd(Context context, byte[] param);
}
