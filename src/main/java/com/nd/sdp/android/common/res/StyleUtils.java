/*
 * Helpers that find the Activity behind a possibly wrapped Context, and that build a themed
 * context or a LayoutInflater whose theme also carries the stored font-size style.
 */
package com.nd.sdp.android.common.res;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

/**
 * <p>Title: StyleUtils</p>
 * <p>Description: 处理主题相关帮助类</p>
 */
public class StyleUtils {

    @Deprecated
    public static Activity contextThemeWrapperToActivity(@NonNull Context context) {

        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            if (context instanceof ContextWrapper) {
                // Unwraps one ContextWrapper layer per call until an Activity appears. A chain
                // ending in a non-wrapper context throws IllegalArgumentException.
                return contextThemeWrapperToActivity(((ContextWrapper) context).getBaseContext());
            } else {
                throw new IllegalArgumentException();
            }
        }
    }

    /**
     * 获得Activity
     */
    @Nullable
    public static Activity contextWrapperToActivity(@NonNull Context context) {

        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            if (context instanceof ContextWrapper) {
                return contextWrapperToActivity(((ContextWrapper) context).getBaseContext());
            } else {
                // Same unwrapping as above, but a chain with no Activity yields null instead of
                // throwing.
                return null;
            }
        }
    }

    /**
     * 获取主题设置
     */
    public static Context getThemeContext(@NonNull Context context, @StyleRes int styleRes) {
        // Rejects null explicitly, since the annotation alone does not stop a null at run time.
        if (context == null) {
            throw new IllegalArgumentException();
        }
        return new ContextThemeWrapper(context, styleRes);
    }

    /**
     * 获取应用了主题和字号的LayoutInflater
     */
    public static LayoutInflater getThemeInflater(@NonNull Context context, @StyleRes int styleRes) {
        if (context == null) {
            throw new IllegalArgumentException();
        }

        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, styleRes);
        // The FontPref style is applied on top of styleRes with force set to true, so its
        // font-size attributes replace any that the theme already defines.
        contextThemeWrapper.getTheme().applyStyle(FontPref.getFontStyle(), true);

        return LayoutInflater.from(contextThemeWrapper);
    }
}
