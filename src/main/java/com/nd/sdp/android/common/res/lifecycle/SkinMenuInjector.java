/*
 * Supplies activities with a MenuInflater created by the given Skin, so their menus are inflated
 * through the skin. The skin lifecycles install one through replaceMenuInjector after Skin.init.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.app.Activity;
import android.view.MenuInflater;

import com.nd.android.skin.Skin;
import com.nd.sdp.android.common.res.injector.IMenuInjector;

/**
 * 换肤机制的Menu Injector
 */
class SkinMenuInjector implements IMenuInjector {

    private Skin mSkin;

    /**
     * 构造方法
     *
     * @param skin 换肤管理器
     */
    public SkinMenuInjector(Skin skin) {
        this.mSkin = skin;
    }

    @Override
    public MenuInflater getMenuInflater(Activity activity) {
        MenuInflater inflater = null;

        // With no Skin this returns null. The activity argument is not used.
        if (mSkin != null) {
            inflater = mSkin.createMenuInflater();
        }

        return inflater;
    }

}
