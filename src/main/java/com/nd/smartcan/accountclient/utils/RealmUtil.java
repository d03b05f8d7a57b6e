/*
 * Holds the default account realm and helpers that fall back to it or compare a realm against it.
 */
package com.nd.smartcan.accountclient.utils;

import android.text.TextUtils;

/**
 * UC 领域：未指定领域时使用默认领域。
 */
public final class RealmUtil {
    /** 默认领域 */
    public static final String DEFAULT_REALM = "uc.sdp.nd";

    private RealmUtil() {
    }

    /**
     * Only null or "" becomes the default realm; other values, including whitespace such as " ",
     * pass through unchanged.
     */
    public static String defaultRealm(String realm) {
        return TextUtils.isEmpty(realm) ? DEFAULT_REALM : realm;
    }

    /**
     * An exact, case-sensitive match; null gives false.
     */
    public static boolean equalsDefaultRealm(String realm) {
        return DEFAULT_REALM.equals(realm);
    }
}
