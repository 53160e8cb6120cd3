package com.valmeza.core.permission;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Runtime permission check of the IFAA SDK (gstandard's PermissionUtil only names permissions).
 */
public class PermissionUtil {

    public static boolean checkPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
