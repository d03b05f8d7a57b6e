/*
 * Instantiates the classes named in every copy of the resource META-INF/observers/<key> found by
 * the class loader of the given type. Each copy is read as UTF-8, blank lines and lines starting
 * with # are skipped, and each new instance is cast to that type. loadObservers is the same call
 * under another name.
 */
package com.nd.android.coresdk.common.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * Loads the observers the app lists under a key: one class name a line in the resource
 * "META-INF/observers/&lt;key&gt;".
 */
public final class ObserverLoader {
    private ObserverLoader() {
    }

    public static <T> List<T> load(String key, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        ClassLoader loader = clazz.getClassLoader();
        // One failure stops the whole load and is logged: an unreadable resource, an unknown
        // class, or a class with no accessible no-argument constructor. Instances made before the
        // failure are still returned.
        try {
            Enumeration<URL> urls = loader.getResources("META-INF/observers/" + key);
            while (urls.hasMoreElements()) {
                BufferedReader reader = new BufferedReader(new InputStreamReader(urls.nextElement().openStream(), "UTF-8"));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        line = line.trim();
                        if (!line.isEmpty() && !line.startsWith("#")) {
                            list.add(clazz.cast(Class.forName(line, true, loader).newInstance()));
                        }
                    }
                } finally {
                    reader.close();
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            Logger2.e("ObserverLoader", "load " + key + ": " + e);
        }
        return list;
    }

    public static <T> List<T> loadObservers(String key, Class<T> clazz) {
        return load(key, clazz);
    }
}
