/*
 * On API 24 and above, rebuilds a context whose class name ends with ".ContextImpl" so that its
 * configuration carries the app locale from SkinManager. Any other context, including null, is
 * logged and returned unchanged.
 */
package com.nd.android.skin.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.LocaleList;

import com.nd.android.skin.log.SkinLogger;
import com.nd.android.skin.loader.SkinManager;

import java.util.Locale;

public final class LanguageUtils {

    private static final String logTag = "LanguageUtils";

    public static Context getContextSinceAPI24(Context context) {
        SkinLogger.i(logTag, "current android sdk version is " + android.os.Build.VERSION.SDK_INT);
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            // Only the platform implementation class is rebuilt; wrappers and null go to the else
            // branch.
            if (context != null && context.getClass().getName().endsWith(".ContextImpl")) {
                Configuration configuration = context.getResources().getConfiguration();
                Locale appLocale = SkinManager.getInstance().getAppLocale();
                if (configuration != null && appLocale != null) {
                    configuration.setLocale(appLocale);
                    // The returned context is the new configuration context, not the one passed
                    // in.
                    context = context.createConfigurationContext(configuration);
                }
                LocaleList localeList = context.getResources().getConfiguration().getLocales();
                // If the new context's first locale still differs from the app locale, the locale
                // is set directly on its configuration.
                if (appLocale != null && localeList != null && localeList.size() > 0 && !localeList.get(0).equals(appLocale)) {
                    context.getResources().getConfiguration().setLocale(appLocale);
                }
            } else {
                SkinLogger.i(logTag, "context is not ContextImpl but " + context);
            }
        }
        return context;
    }


}
