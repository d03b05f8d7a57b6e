/*
 * A skin chain link that answers with the attached skin package's Resources and package name, and
 * defers to its base link while none is attached. getContext wraps the chain's base context with
 * those Resources so views and themes read skin values. attachResource and attachBase may be
 * called again at any time; each clears the cached context so the next getContext rebuilds it.
 */
package com.nd.android.skin.loader.context;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.util.PackageUtils;

/**
 * A skin package's resources in a skin chain. Without resources attached it stands for its base.
 */
public class ResourcesSkinContext extends ISkinContextForResources {

    private Resources mResources;
    private String mPackageName;
    private SkinContext mBase;
    private Context mContext;

    public ResourcesSkinContext() {
    }

    public ResourcesSkinContext(Resources resources, String packageName) {
        attachResource(resources, packageName);
    }

    @Override
    public void attachResource(Resources resources, String packageName) {
        mResources = resources;
        mPackageName = packageName;
        // Dropping the cached context makes the next getContext wrap the new resources, not the
        // old ones.
        mContext = null;
    }

    @Override
    public void attachBase(SkinContext base) {
        mBase = base;
        // The cached context wraps the old base's context, so it is dropped as well.
        mContext = null;
    }

    @Override
    public SkinContext getBase() {
        return mBase;
    }

    @Override
    public Context getBaseContext() {
        return mBase != null ? mBase.getBaseContext() : null;
    }

    @Override
    public Resources getResources() {
        // With no package attached the link passes through to the base; with no base it returns
        // null, which convertResourceId treats as not found and answers 0.
        if (mResources != null) {
            return mResources;
        }
        return mBase != null ? mBase.getResources() : null;
    }

    @Override
    public String getPackageName() {
        if (mResources != null) {
            return mPackageName;
        }
        return mBase != null ? mBase.getPackageName() : null;
    }

    @Override
    public boolean isOriginal() {
        // Original only means this link has no package; its base may still hold one.
        return mResources == null;
    }

    @Override
    public Context getContext() {
        if (mResources == null) {
            return mBase != null ? mBase.getContext() : null;
        }
        // Built lazily and cached, so repeated calls share one context and its one theme.
        if (mContext == null) {
            mContext = new SkinPackageContext(getBaseContext(), mResources, mPackageName);
        }
        return mContext;
    }

    /**
     * The page's context seen through the skin package: its resources and a theme built from them
     * with the page's theme of the same name.
     */
    private static class SkinPackageContext extends ContextWrapper {
        private final Resources resources;
        private final String packageName;
        private Resources.Theme theme;

        SkinPackageContext(Context base, Resources resources, String packageName) {
            super(base);
            this.resources = resources;
            this.packageName = packageName;
        }

        @Override
        public Resources getResources() {
            return resources;
        }

        @Override
        public Resources.Theme getTheme() {
            // The theme is built once per wrapper from the skin Resources.
            if (theme == null) {
                theme = resources.newTheme();
                // The page's theme maps to a skin style by entry name: a page themed AppTheme gets
                // the package's AppTheme style if present; otherwise the theme stays empty.
                int themeId = PackageUtils.getOriginalThemeId(getBaseContext());
                if (themeId != 0) {
                    String name = getBaseContext().getResources().getResourceEntryName(themeId);
                    // getIdentifier returns 0 when the skin package has no style of that name, and
                    // then no style is applied.
                    int skinThemeId = resources.getIdentifier(name, "style", packageName);
                    if (skinThemeId != 0) {
                        theme.applyStyle(skinThemeId, true);
                    }
                }
            }
            return theme;
        }
    }
}
