package com.nd.android.skin.listener;

/**
 * An observer of skin changes, attached to the skin manager.
 */
public interface ISkinUpdate {

    void onThemeUpdate();
}
