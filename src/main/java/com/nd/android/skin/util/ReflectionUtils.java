/*
 * Reflection helpers that create an instance by class name with a fallback class, and find, read,
 * write or invoke declared fields and methods by searching up the superclass chain. Failures are
 * printed and turned into null results or no-ops instead of being thrown.
 */
package com.nd.android.skin.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectionUtils {
    public static <T, K extends T> T create(String className, final Class<K> elementKlass) {
        Class<?> clazz = null;

        try {
            clazz = Class.forName(className);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        // Falls back to elementKlass when the named class is missing or comes from another class
        // loader; for example, a missing className yields an elementKlass instance.
        if (clazz == null || !clazz.getClassLoader().equals(elementKlass.getClassLoader())) {
            clazz = elementKlass;
        }

        try {
            Constructor<? extends T> construcotr = (Constructor<? extends T>) clazz.getDeclaredConstructor();
            // Allows a private no-argument constructor; any failure here returns null.
            construcotr.setAccessible(true);
            return construcotr.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取类声明的属性
     */
    public static Field getDeclaredField(Object object, String fieldName) {
        Field field = null;

        Class<?> clazz = object.getClass();

        // Searches from the runtime class upward, stopping before Object; the first class that
        // declares the name wins, so a subclass field shadows a superclass one.
        for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                field = clazz.getDeclaredField(fieldName);
                return field;
            } catch (Exception e) {
                // 未找到则继续查找父类
            }
        }

        return null;
    }

    /**
     * 获取类声明的方法
     */
    public static Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Method method = null;

        Class<?> clazz = object.getClass();
        // Parameter types must match exactly; fields and methods declared on Object itself are
        // never found.
        for (; clazz != Object.class; clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
                // 这里甚么都不能抛出去，否则无法继续查找父类
            }
        }
        return null;
    }

    /**
     * 获取属性值
     */
    public static Object getFieldValue(Object object, String fieldName) {
        // Null covers both a missing field and a field whose value is null; callers cannot tell
        // these apart.
        Field field = getDeclaredField(object, fieldName);

        if (field == null) {
            return null;
        }

        try {
            field.setAccessible(true);
            return field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 调用方法
     */
    public static Object invokeMethod(Object object, String methodName, Class<?>[] parameterTypes, Object[] parameterValues) {
        Method method = getDeclaredMethod(object, methodName, parameterTypes);

        if (method != null) {
            try {
                method.setAccessible(true);
                // parameterValues must match parameterTypes in count and type; a void method, or
                // an exception thrown by the target method, both give null.
                return method.invoke(object, parameterValues);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 设置值
     */
    public static void setFieldValue(Object object, String fieldName, Object fieldValue) {
        // An absent field is silently skipped.
        Field field = getDeclaredField(object, fieldName);

        if (field == null) {
            return;
        }

        try {
            field.setAccessible(true);
            // A value of the wrong type raises IllegalArgumentException, which is caught and
            // printed.
            field.set(object, fieldValue);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
