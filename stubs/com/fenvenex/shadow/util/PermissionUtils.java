package com.fenvenex.shadow.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the ad SDK's permission check.
 */
public class PermissionUtils {

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
