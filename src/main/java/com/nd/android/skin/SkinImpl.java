/*
 * A Skin that makes one Context's views and menus follow the current skin. initReally applies a
 * non-zero theme once per Context and builds a page SkinContext from the base Context, the work
 * context and SkinManager's system skin context. It then installs an inflater factory on the
 * Context's LayoutInflater and attaches to SkinManager. Views and menus registered afterwards are
 * resolved against the page context. destroy forgets the Context, detaches from SkinManager, and
 * cleans the factory and the last SkinMenu.
 */
package com.nd.android.skin;

import android.content.Context;
import androidx.core.view.LayoutInflaterCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.attr.SkinAttrRegistry;
import com.nd.android.skin.attr.SkinItem;
import com.nd.android.skin.loader.AbstractSkinInflaterFactory;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.android.skin.loader.SkinMenu;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.android.skin.loaderimpl.SkinDelegateInflaterFactory;
import com.nd.android.skin.loaderimpl.SkinInflaterFactory;
import com.nd.android.skin.loaderimpl.SkinMenuInflater;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class SkinImpl extends Skin {
    /**
     * Records the Contexts whose theme was already applied; only key presence matters. Weak keys
     * let a Context that is no longer used drop out, and the map is shared by all instances.
     */
    private static Map<Context, Integer> mInitedMap = Collections.synchronizedMap(new WeakHashMap<Context, Integer>());
    private SkinContext mPageContext;
    private AbstractSkinInflaterFactory mSkinInflaterFactory;
    private SkinMenu mSkinMenu;
    private Context mContext;

    @Override
    public void addSkinChangeableView(Context context, View view, String attrName, int resId) {
        SkinAttr attr = SkinAttrRegistry.getInstance().getSkinAttr(attrName);
        // The resource name and type are looked up before the null checks, so an unknown resId
        // throws even when the attribute is not registered.
        String resName = context.getResources().getResourceEntryName(resId);
        String resType = context.getResources().getResourceTypeName(resId);
        if (attr != null && mSkinInflaterFactory != null) {
            SkinItem skinItem = new SkinItem(view, attr, resType, resName);
            // The item is applied at once with the page context, then registered with the factory
            // through addSkinAttr.
            skinItem.apply(mPageContext);
            mSkinInflaterFactory.addSkinAttr(skinItem);
        }
    }

    @Override
    public MenuInflater createMenuInflater() {
        return new SkinMenuInflater(mContext, mPageContext);
    }

    @Override
    public void destroy() {
        // The Context is forgotten first, so a later initReally on the same Context applies its
        // theme again.
        mInitedMap.remove(mContext);
        SkinManager.getInstance().detach(this);
        if (null != mSkinInflaterFactory) {
            mSkinInflaterFactory.clean();
        }
        if (null != mSkinMenu) {
            mSkinMenu.destroy();
        }
    }

    @Override
    public SkinMenu enableMenuChangeable(Context context, Menu menu, int resId) {
        // This replaces any earlier SkinMenu, and only the last one is destroyed in destroy.
        mSkinMenu = SkinManager.getInstance().createSkinMenu(context, mPageContext, menu, resId);
        return mSkinMenu;
    }

    @Override
    public SkinContext getSkinContext() {
        return mPageContext;
    }

    @Override
    public void initReally(Context baseContext, SkinContext workContext, Object appDelegate, int theme) {
        // Theme 0 means no theme is applied. Example: two SkinImpl instances for the same Activity
        // with theme T set it only once; a ThemeableContext gets setSysTheme instead of setTheme.
        if (theme != 0 && !mInitedMap.containsKey(baseContext)) {
            mInitedMap.put(baseContext, 0);
            if (baseContext instanceof ThemeableContext) {
                ThemeableContext activity = (ThemeableContext) baseContext;
                activity.setSysTheme(theme);
            } else {
                baseContext.setTheme(theme);
            }
        }
        mContext = baseContext;
        SkinContextFactory contextFactory = SkinContextFactory.getInstance();
        SkinContext systemSkinContext = SkinManager.getInstance().getSystemSkinContext();
        mPageContext = contextFactory.createBySkin(baseContext, workContext, systemSkinContext);
        // SkinInflatoFact为LayoutInflater注册LayoutInflaterFactory。用于处理皮肤生成属性。
        if (appDelegate != null) {
            mSkinInflaterFactory = new SkinDelegateInflaterFactory(appDelegate, mPageContext);
        } else {
            mSkinInflaterFactory = new SkinInflaterFactory(mContext, mPageContext);
        }
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // A LayoutInflater accepts a factory only once, so this must run before anything else
        // installs one on the same inflater.
        LayoutInflaterCompat.setFactory(inflater, mSkinInflaterFactory);
        // Attaching comes last, once the page context and the factory are ready.
        SkinManager.getInstance().attach(this);
    }

    @Override
    public void onThemeUpdate() {
    }
}
