/*
 * Ties the skin library to an activity's lifecycle. The base context is wrapped by Skin when it is
 * attached, the activity's Skin is initialised with its delegate and theme once the theme is
 * applied, and that Skin is destroyed with the activity.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.content.Context;

import com.nd.android.skin.ISkin;
import com.nd.android.skin.Skin;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

/**
 * 默认换肤处理类
 * <P>
 * PackageName:com.nd.sdp.android.common.res.lifecycle
 * </P>
 */
public class DefaultSkinLifeCycle extends SkinLifeCycleAdapter implements ISkinLifeCycle {

    @Override
    public void onActivityDestroyed(CommonBaseCompatActivity activity) {
        ISkin skin = Skin.getSkin(activity);
        if (skin != null) {
            skin.destroy();
        }
    }

    @Override
    public Context onAttachBaseContext(CommonBaseCompatActivity activity, Context newBase) {
        return Skin.wrap(newBase);
    }

    @Override
    public void onThemeApplyComplete(CommonBaseCompatActivity activity, int currentTheme) {
        Skin skin = Skin.getSkin(activity);
        if (skin != null) {
            // Passes null as the skin context, leaving the choice of resources to Skin. The menu
            // injector is then swapped so that this activity's menus are inflated through this
            // Skin.
            skin.init(activity, null, activity.getDelegate(), currentTheme);
            activity.replaceMenuInjector(new SkinMenuInjector(skin));
        }
    }
}
