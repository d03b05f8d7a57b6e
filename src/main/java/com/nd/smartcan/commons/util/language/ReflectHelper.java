/*
 * Wraps Java reflection so that class lookup, no-argument construction and method lookup return
 * null on failure instead of throwing; getClassInstance(String) chains the lookup into
 * construction.
 */
package com.nd.smartcan.commons.util.language;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 反射工具：按名加载类、建实例、找方法并调用
 */
public final class ReflectHelper {
    private ReflectHelper() {
    }

    /**
     * 按名加载类；找不到时为 null
     */
    public static Class<?> getClass(String className) {
        if (className == null) {
            return null;
        }
        try {
            // Surrounding spaces are trimmed. LinkageError covers a class that is found but fails
            // to load or initialize.
            return Class.forName(className.trim());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /**
     * 按类名建实例；失败时为 null
     */
    public static Object getClassInstance(String className) {
        return getClassInstance(getClass(className));
    }

    /**
     * 用无参构造建实例；失败时为 null
     */
    public static Object getClassInstance(Class<?> clazz) {
        if (clazz == null) {
            return null;
        }
        try {
            java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
            // setAccessible lets a private no-argument constructor be used. An exception thrown by
            // the constructor itself arrives wrapped in a ReflectiveOperationException and also
            // gives null.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    /**
     * 类及其父类中给定名字和参数类型的方法；没有时为 null
     */
    public static Method getMethod(Class<?> clazz, String name, Class<?>... parameterTypes) {
        // Walks up to Object, so the nearest declaration wins: a method declared in the class is
        // found before one with the same signature in a superclass. Interfaces aren't searched.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }

    public static Object invoke(Method method, Object target, Object... args)
            throws InvocationTargetException, IllegalAccessException {
        // target is null for a static method; exceptions from the called method arrive wrapped in
        // InvocationTargetException.
        return method.invoke(target, args);
    }
}
