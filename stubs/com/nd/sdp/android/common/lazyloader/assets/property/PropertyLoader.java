// Stand-in for the SDP lazy loader's property loader (outside code, not served): reads the
// implementation classes of one type listed under a name in a property file of the app, and
// creates one of each. The files are Java resources "lazyloader/<group>.properties", where the
// name's value is a comma-separated list of class names.
package com.nd.sdp.android.common.lazyloader.assets.property;

import android.content.Context;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Properties;
import java.util.Set;

public final class PropertyLoader<T> {

    private final Set<T> mAll;

    private PropertyLoader(Set<T> all) {
        mAll = all;
    }

    public static <T> PropertyLoader<T> load(Context context, String group, String name, Class<T> type) {
        Set<T> all = new LinkedHashSet<>();
        ClassLoader loader = type.getClassLoader();
        Properties properties = new Properties();
        try (InputStream in = loader.getResourceAsStream("lazyloader/" + group + ".properties")) {
            if (in != null) {
                properties.load(in);
            }
        } catch (Exception e) {
            throw new IllegalStateException("can't read lazyloader/" + group + ".properties", e);
        }
        String value = properties.getProperty(name, "");
        for (String className : value.split(",")) {
            className = className.trim();
            if (className.isEmpty()) {
                continue;
            }
            try {
                all.add(type.cast(Class.forName(className, true, loader).newInstance()));
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("can't create " + className, e);
            }
        }
        return new PropertyLoader<>(all);
    }

    public Set<T> getAll() {
        return Collections.unmodifiableSet(mAll);
    }
}
