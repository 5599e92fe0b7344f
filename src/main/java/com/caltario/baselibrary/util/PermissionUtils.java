/*
 * Checks a set of runtime permissions, then either reports success at once or asks the system for
 * the missing ones.
 */
package com.caltario.baselibrary.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限
 */
public class PermissionUtils {
    /**
     * 多个权限一起申请的请求码
     */
    public static final int CODE_MULTI_PERMISSION = 100;

    /**
     * Called from here only when nothing is missing.
     */
    public interface PermissionGrant {
        void onPermissionGranted(int requestCode);
    }

    /**
     * 全部已授予时立即回调 CODE_MULTI_PERMISSION，否则申请未授予的权限
     */
    public static void requestMultiPermissions(Activity activity, String[] permissions, PermissionGrant grant) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // An empty array also lands here. Otherwise grant is not called: only the missing
        // permissions are requested, and the outcome goes to the Activity's
        // onRequestPermissionsResult with request code CODE_MULTI_PERMISSION.
        if (denied.isEmpty()) {
            grant.onPermissionGranted(CODE_MULTI_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(activity, denied.toArray(new String[0]), CODE_MULTI_PERMISSION);
        }
    }
}
