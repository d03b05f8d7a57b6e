package com.nd.android.skin.setting;

import android.content.res.Resources;

/**
 * Told after the system skin has been switched to another skin package.
 */
public interface SkinChangeListener {

    void onSkinChanged(String skinPath, Resources skinResources, String skinPackageName);
}
