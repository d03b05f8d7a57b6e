/*
 * Base class for the listener sets. Each concrete subclass names a listener interface as its type
 * argument, and construction fills the set with every provider ServiceLoader finds for that
 * interface.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import java.lang.reflect.ParameterizedType;
import java.util.ServiceLoader;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * CopyOnWriteArraySet filled with the ServiceLoader providers of the type argument
 */
public abstract class BaseCallBackSet<T> extends CopyOnWriteArraySet<T> {
    public BaseCallBackSet() {
        ServiceLoader<T> serviceLoader = ServiceLoader.load(getGenerateClass());
        for (T serviceProvider : serviceLoader) {
            this.add(serviceProvider);
        }
    }

    @SuppressWarnings("unchecked")
    private Class getGenerateClass() {
        // Reads the type argument from the direct generic superclass, so this only works when a
        // subclass extends BaseCallBackSet with a concrete type.
        return (Class<T>) ((ParameterizedType) getClass()
                .getGenericSuperclass()).getActualTypeArguments()[0];
    }
}
