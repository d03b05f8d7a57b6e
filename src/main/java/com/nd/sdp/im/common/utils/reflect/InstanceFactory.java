package com.nd.sdp.im.common.utils.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Creates objects by reflection, also through non-public constructors.
 */
public final class InstanceFactory {

    private InstanceFactory() {
    }

    /**
     * A new instance through the no-argument constructor, or null when there is none or it fails.
     */
    public static <T> T newInstance(Class<T> clazz) {
        return newInstance(clazz, new Object[]{});
    }

    /**
     * A new instance through the constructor taking these arguments, or null when it fails.
     */
    @SuppressWarnings("unchecked")
    public static <T> T newInstance(Class<T> clazz, Object[] args) {
        for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length != args.length) {
                continue;
            }
            boolean fits = true;
            for (int i = 0; i < types.length && fits; i++) {
                fits = args[i] == null ? !types[i].isPrimitive() : wrap(types[i]).isInstance(args[i]);
            }
            if (!fits) {
                continue;
            }
            try {
                constructor.setAccessible(true);
                return (T) constructor.newInstance(args);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        return Character.class;
    }

    /**
     * The class given as the first type argument of the nearest generic superclass of clazz, or
     * null when there is none.
     */
    @SuppressWarnings("unchecked")
    public static <T> Class<T> getGenericClass(Class<?> clazz) {
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<T>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<T>) ((ParameterizedType) arg).getRawType();
                }
            }
        }
        return null;
    }

    /**
     * A new instance of the class getGenericClass finds for clazz.
     */
    public static Object createGenericInstance(Class<?> clazz) {
        Class<?> generic = getGenericClass(clazz);
        return generic == null ? null : newInstance(generic);
    }
}
