package com.velreren.qiyidiba.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed version name, and comparison of dotted version names.
 */
public class APKVersionCodeUtil {

    /** versionName from the package info, "" if it cannot be read. */
    public static String getVerName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Compares part by part as numbers, so "1.2.10" is newer than "1.2.9"; a missing part counts
     * as 0. Returns a positive number when version1 is newer, 0 when equal, negative when older.
     */
    public static int compareVersion(String version1, String version2) {
        String[] parts1 = version1.split("\\.");
        String[] parts2 = version2.split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int v1 = i < parts1.length ? Integer.parseInt(parts1[i].trim()) : 0;
            int v2 = i < parts2.length ? Integer.parseInt(parts2[i].trim()) : 0;
            if (v1 != v2) {
                return v1 > v2 ? 1 : -1;
            }
        }
        return 0;
    }
}
