/*
 * Null-tolerant helpers: package name or null, a permission check delegated to PermissionUtil, and
 * a blank test for null or whitespace-only text.
 */
package com.valmeza.ifaa.utils;

import android.content.Context;

import com.valmeza.core.permission.PermissionUtil;

public class IfaaCommonUtils {

    public static String getPackageName(Context context) {
        return context == null ? null : context.getPackageName();
    }

    public static boolean checkPermission(Context context, String permission) {
        return PermissionUtil.checkPermission(context, permission);
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }
}
