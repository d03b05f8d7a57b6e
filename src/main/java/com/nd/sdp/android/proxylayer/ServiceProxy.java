package com.nd.sdp.android.proxylayer;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * The implementations of a proxy interface registered as services (META-INF/services).
 */
public final class ServiceProxy {

    private ServiceProxy() {
    }

    public static <T> List<T> getServices(Class<T> type) {
        List<T> services = new ArrayList<>();
        for (T service : ServiceLoader.load(type, type.getClassLoader())) {
            services.add(service);
        }
        return services;
    }
}
