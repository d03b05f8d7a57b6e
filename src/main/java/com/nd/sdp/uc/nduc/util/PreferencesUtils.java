/*
 * Reads and writes typed values in a single private SharedPreferences file, SP_ShareData, opening
 * it by name with the given context on each call. Every put writes one key with commit and returns
 * whether the write succeeded. Every get returns the stored value or a default.
 */
package com.nd.sdp.uc.nduc.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * preference实用工具
 */
public class PreferencesUtils {

    /**
     * All methods use this one file name, so keys from all callers share one namespace and must
     * not collide.
     */
    public static final String PREFERENCE_NAME = "SP_ShareData";

    /**
     * The two-argument getters fall back to fixed defaults: false, -1f, -1, -1L, and null for
     * strings. A caller can tell an absent number from a stored one only if -1 is never stored
     * itself.
     */
    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static float getFloat(Context context, String key) {
        return getFloat(context, key, -1f);
    }

    public static int getInt(Context context, String key) {
        return getInt(context, key, -1);
    }

    public static long getLong(Context context, String key) {
        return getLong(context, key, -1L);
    }

    public static String getString(Context context, String key) {
        return getString(context, key, null);
    }

    public static boolean putBoolean(Context context, String key, boolean value) {
        // getSharedPreferences hands back the same cached object for the same name, so opening it
        // on every call does not reread the file each time.
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, value);
        // commit writes synchronously on the calling thread and returns true only if the change
        // was saved.
        return edit.commit();
    }

    public static boolean putFloat(Context context, String key, float value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putFloat(key, value);
        return edit.commit();
    }

    public static boolean putInt(Context context, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putInt(key, value);
        return edit.commit();
    }

    public static boolean putLong(Context context, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(key, value);
        return edit.commit();
    }

    public static boolean putString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putString(key, value);
        return edit.commit();
    }

    /**
     * Reading a key saved with another type, for example getLong on a key written by putInt, makes
     * SharedPreferences throw ClassCastException instead of returning defValue.
     */
    public static boolean getBoolean(Context context, String key, boolean defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);
    }

    public static float getFloat(Context context, String key, float defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getFloat(key, defValue);
    }

    public static int getInt(Context context, String key, int defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    public static long getLong(Context context, String key, long defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        SharedPreferences sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);
    }
}
