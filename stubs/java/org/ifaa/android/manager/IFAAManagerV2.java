/*
 * Stand-in for the IFAA device framework (org.ifaa.android.manager; part of a vendor ROM, no registry serves it): IFAAManagerV2, the service from version 2.
 */
package org.ifaa.android.manager;

import android.content.Context;

public abstract class IFAAManagerV2 extends IFAAManager {

    public abstract byte[] processCmdV2(Context context, byte[] param);
}
