/*
 * Ends a skin chain: every lookup goes to the wrapped context's own resources and package name.
 */
package com.nd.android.skin.loader.context;

import android.content.Context;
import android.content.res.Resources;

import com.nd.android.skin.loader.SkinContext;

/**
 * The end of a skin chain: the context's own resources.
 */
public class ContextSkinContext extends ISkinContextForContext {

    private final Context mContext;

    public ContextSkinContext(Context context) {
        mContext = context;
    }

    @Override
    public SkinContext getBase() {
        // The null base is what stops the findRes loop in SkinContext.
        return null;
    }

    @Override
    public Context getBaseContext() {
        return mContext;
    }

    @Override
    public Resources getResources() {
        return mContext.getResources();
    }

    @Override
    public String getPackageName() {
        return mContext.getPackageName();
    }

    @Override
    public boolean isOriginal() {
        // Always original, since it holds no skin package resources.
        return true;
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
