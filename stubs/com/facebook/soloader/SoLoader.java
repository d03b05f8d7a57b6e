// Stand-in for React Native's native-library loader (React Native is a host program): there are no
// React native libraries in this build, so nothing is loaded.
package com.facebook.soloader;

import android.content.Context;

public final class SoLoader {
    private SoLoader() {
    }

    public static void init(Context context, boolean nativeExopackage) {
    }
}
