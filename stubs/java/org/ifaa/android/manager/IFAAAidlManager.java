/*
 * Stand-in for the IFAA device framework (org.ifaa.android.manager; part of a vendor ROM, no registry serves it): IFAAAidlManager.
 * Stand-in: this device has no IFAA service, so there is no manager (null): device not supported.
 */
package org.ifaa.android.manager;

import android.content.Context;

public class IFAAAidlManager {

    public static IFAAManager getIFAAManager(Context context) {
        return null;
    }
}
