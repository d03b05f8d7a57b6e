/*
 * A process-wide holder for the SkinConfig passed to init, an optional Locale, and the set of skin
 * change listeners. get returns null until init has run.
 */
package com.nd.android.skin.setting;

import com.nd.android.skin.SkinConfig;

import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public enum SkinConfigHolder {
    INSTANCE;

    private SkinConfig mSkinConfig;
    private Locale mLocale;
    /**
     * A copy-on-write set ignores duplicate listeners, and iteration sees a snapshot, so listeners
     * may register or unregister during notification.
     */
    private Set<SkinChangeListener> changeListeners = new CopyOnWriteArraySet<>();

    public void addSkinChangeListener(SkinChangeListener listener) {
        changeListeners.add(listener);
    }

    public SkinConfig get() {
        return mSkinConfig;
    }

    public Locale getLocale() {
        return mLocale;
    }

    public Set<SkinChangeListener> getSkinChangeListeners() {
        // Returns the live set, not a copy.
        return changeListeners;
    }

    public void init(SkinConfig skinConfig) {
        this.mSkinConfig = skinConfig;
    }

    public void removeSkinChangeListener(SkinChangeListener listener) {
        changeListeners.remove(listener);
    }

    public void setLocale(Locale locale) {
        mLocale = locale;
    }
}
