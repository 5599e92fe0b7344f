/*
 * Reads this app's own package info through Utils.context.
 */
package com.caltario.baselibrary.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用版本信息
 */
public class AppUtils {

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        // Empty string if the package lookup failed.
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode() {
        PackageInfo info = getPackageInfo();
        // -1 when the package lookup failed.
        return info == null ? -1 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        try {
            // Flags 0 asks only for the basic fields, which include versionName and versionCode.
            return Utils.context.getPackageManager().getPackageInfo(Utils.context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
