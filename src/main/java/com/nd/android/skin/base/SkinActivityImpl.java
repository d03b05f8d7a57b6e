package com.nd.android.skin.base;

import com.nd.android.skin.Skin;

/**
 * An activity that carries its page skin.
 */
public interface SkinActivityImpl {

    Skin getSkin();
}
