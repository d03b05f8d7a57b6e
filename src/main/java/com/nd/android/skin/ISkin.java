package com.nd.android.skin;

import android.app.Activity;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.nd.android.skin.loader.ISkinResources;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinMenu;

/**
 * A page's skin: the skin context its views are drawn from and the views that follow skin changes.
 */
public interface ISkin {

    void addSkinChangeableView(Context context, View view, String attrName, int resId);

    MenuInflater createMenuInflater();

    void destroy();

    SkinMenu enableMenuChangeable(Context context, Menu menu, int resId);

    SkinContext getSkinContext();

    ISkinResources getSkinResources();

    void init(Context baseContext, SkinContext workContext, Activity act, int theme);

    void init(Context baseContext, SkinContext workContext, AppCompatDelegate appDelegate, int theme);
}
