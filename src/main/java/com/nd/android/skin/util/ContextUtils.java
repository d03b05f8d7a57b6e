/*
 * Helpers that walk a ContextWrapper chain downward through getBaseContext.
 */
package com.nd.android.skin.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import androidx.annotation.Nullable;

public final class ContextUtils {
    private ContextUtils() {

    }

    @Nullable
    public static <T> T getBaseByType(Context context, Class<T> cls) {
        Context c = context;

        if (c == null || cls == null) {
            return null;
        }

        while (c instanceof ContextWrapper) {
            // Tests the wrapper itself first, then each base; the final non-wrapper context is
            // never tested, so it can never be returned.
            if (cls.isAssignableFrom(c.getClass())) {
                return (T) c;
            }

            c = ((ContextWrapper) c).getBaseContext();
        }

        return null;
    }

    /**
     * 判断上下文是否存在 Activity 中
     */
    public static boolean isActivity(Context context) {
        return getBaseByType(context, Activity.class) != null;
    }

    /**
     * 判断上下文是否存在 Application 中
     */
    public static boolean isApplication(Context context) {
        return getBaseByType(context, Application.class) != null;
    }

    /**
     * 判断上下文链的最底层是否已附加实际上下文
     */
    public static boolean isAttachedContextImpl(Context context) {
        Context realContext = context;

        while (realContext instanceof ContextWrapper) {
            realContext = ((ContextWrapper) realContext).getBaseContext();
        }

        // True only when the chain ends in a non-null, non-wrapper context; a null input or a
        // wrapper with no attached base gives false.
        return realContext != null;
    }
}
