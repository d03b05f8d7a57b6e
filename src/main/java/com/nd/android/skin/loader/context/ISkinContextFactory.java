/*
 * Declares the ways to build skin chains: from a context alone, from a skin package's Resources
 * and package name, by joining links, and from the system skin or cached resources at a path.
 */
package com.nd.android.skin.loader.context;

import android.content.Context;
import android.content.res.Resources;

import com.nd.android.skin.loader.SkinContext;

/**
 * Builds skin chains.
 */
public interface ISkinContextFactory {

    SkinContext createByCachedResources(Context context, String basePath);

    ISkinContextForContext createByContext(Context context);

    ISkinContextForResources createByResources(Context context, Resources resources, String skinPackageName);

    SkinContext createBySkin(Context context, SkinContext... skinContextList);

    SkinContext createBySystemSkin(Context context);
}
