package com.nd.android.skin.loader;

import android.content.res.Resources;

/**
 * Resources of a skin: a resource id of the app is looked up by its name in the skin package
 * first. Built on the system assets; the lookups themselves go to the skin's own Resources.
 */
public abstract class ISkinResources extends Resources {

    protected ISkinResources() {
        super(Resources.getSystem().getAssets(), Resources.getSystem().getDisplayMetrics(),
                Resources.getSystem().getConfiguration());
    }

    /**
     * The Resources the skin's values come from.
     */
    public abstract Resources getResources();

    /**
     * The package the skin's resource names are looked up in.
     */
    public abstract String getPackageName();
}
