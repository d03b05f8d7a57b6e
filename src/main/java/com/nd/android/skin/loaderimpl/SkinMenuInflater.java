package com.nd.android.skin.loaderimpl;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;

import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.android.skin.setting.SkinConfigHolder;

/**
 * A menu inflater whose menus take their icons from the page's skin.
 */
public class SkinMenuInflater extends MenuInflater {

    private final Context mContext;
    private final SkinContext mSkinContext;

    public SkinMenuInflater(Context context, SkinContext skinContext) {
        super(context);
        mContext = context;
        mSkinContext = skinContext;
    }

    @Override
    public void inflate(int menuRes, Menu menu) {
        super.inflate(menuRes, menu);
        // without a SkinConfig (SkinManager.init(context, null)) the app's own icons stay
        if (SkinConfigHolder.INSTANCE.get() != null) {
            SkinManager.getInstance().createSkinMenu(mContext, mSkinContext, menu, menuRes);
        }
    }
}
