// Stand-in for the IM config loader (com.nd.android.sdp.im.di.config.loader, not served): a config
// object of a class is kept serialized under the class's simple name, bundled with the app in
// assets "di/<name>" or downloaded into the app's files folder "di/<name>".
package com.nd.android.sdp.im.di.config.loader;

import android.content.Context;

import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.ObjectInputStream;

public final class ConfigDataLoader {
    private ConfigDataLoader() {
    }

    public static <T> T loadBundled(Class<T> type) {
        Context context = AppContextUtils.getContext();
        if (context == null) {
            return null;
        }
        try {
            return read(context.getAssets().open("di/" + type.getSimpleName()), type);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> T loadDownloaded(Class<T> type) {
        Context context = AppContextUtils.getContext();
        if (context == null) {
            return null;
        }
        File file = new File(new File(context.getFilesDir(), "di"), type.getSimpleName());
        if (!file.isFile()) {
            return null;
        }
        try {
            return read(new FileInputStream(file), type);
        } catch (Exception e) {
            return null;
        }
    }

    private static <T> T read(InputStream in, Class<T> type) throws Exception {
        try (ObjectInputStream objects = new ObjectInputStream(in)) {
            return type.cast(objects.readObject());
        }
    }
}
