/*
 * Resources built on the base object's assets, display metrics and configuration, with one change:
 * identifier lookups always search the package given at construction.
 */
package com.nd.android.skin.loader;

import android.content.res.Resources;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 以指定包名查找资源ID的 Resources 包装.
 */
public class ResourcesWrapper extends Resources {
    private String packageName;
    private final Resources baseResources;

    public ResourcesWrapper(Resources base, String packageName) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        baseResources = base;
        this.packageName = packageName;
    }

    @Override
    public int getIdentifier(String name, String defType, String defPackage) {
        try {
            Method method = Resources.class.getDeclaredMethod("getIdentifier", String.class, String.class, String.class);
            // The stored package name replaces defPackage. Invoking on the base object runs its
            // own getIdentifier rather than this override; any reflection failure returns 0.
            return (Integer) method.invoke(baseResources, name, defType, packageName);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
