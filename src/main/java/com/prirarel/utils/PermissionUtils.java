/*
 * Answers whether this app's own package holds a named permission, by asking the PackageManager.
 */
package com.prirarel.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
    /**
     * 检查是否有指定的权限
     *
     * @param permission
     * @return boolean
     */
    public static boolean checkPermission(Context context, String permission){
        // Stays false if the lookup throws, so a failure reads as not granted.
        boolean result = false;

        try {
            if (context.getPackageManager().checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                result = true;
            } else {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
