/*
 * Holds one process-wide default package getter in a static field; callers set it once and later
 * read it back.
 */
package com.nd.android.sdp.im.common.emotion.library;

import androidx.annotation.Keep;

@Keep
public class DefaultPackageGetterHelper {
    private static IDefaultPackageGetter sGetter;

    public static IDefaultPackageGetter getGetter() {
        return sGetter;
    }

    public static void setGetter(IDefaultPackageGetter defaultPackageGetter) {
        sGetter = defaultPackageGetter;
    }
}
