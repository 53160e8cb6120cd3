/*
 * Requests, under one shared request code, only the runtime permissions an activity does not
 * already hold.
 */
package com.app.baseframework.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请.
 */
public class PermissionsUtils {

    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    private PermissionsUtils() {
    }

    /**
     * 申请permissions中尚未授予的权限;全部已授予时返回true,否则发起申请并返回false.
     */
    public static boolean insertDummyContactWrapperMul(Activity activity, String[] permissions) {
        List<String> needed = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        // An empty permissions array also returns true without any request.
        if (needed.isEmpty()) {
            return true;
        }
        // The outcome arrives later in the activity's onRequestPermissionsResult with
        // REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS, so false means pending, not denied.
        ActivityCompat.requestPermissions(activity, needed.toArray(new String[0]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
        return false;
    }
}
