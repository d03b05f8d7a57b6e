/*
 * Reads package details: a context's theme resource id through reflection, and the package name
 * declared by an APK file on disk.
 */
package com.nd.android.skin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;

public class PackageUtils {

    public static int getOriginalThemeId(Context context) {
        int customThemeId = 0;
        try {
            Method method = Context.class.getDeclaredMethod("getThemeResId");
            method.setAccessible(true);
            // Returns 0 if the reflective lookup or the call fails.
            customThemeId = (int) method.invoke(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return customThemeId;
    }

    public static String getPackageName(Context context, String filePath) {
        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
        // The file must be a parseable archive, or packageInfo is null.
        return packageInfo.packageName;
    }

}
