package com.nd.android.skin.loader.context;

import android.content.res.Resources;

import com.nd.android.skin.loader.SkinContext;

/**
 * A skin link that holds a skin package's resources, which can be swapped in place.
 */
public abstract class ISkinContextForResources extends SkinContext {

    public abstract void attachResource(Resources resources, String packageName);

    public abstract void attachBase(SkinContext base);
}
