package com.nd.android.skin.loaderimpl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.attr.SkinAttrRegistry;
import com.nd.android.skin.attr.SkinItem;
import com.nd.android.skin.loader.AbstractSkinInflaterFactory;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.android.skin.log.SkinLogger;
import com.nd.android.skin.setting.SkinConfigHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the views of a layout and keeps, for each attribute that names a resource and has a
 * registered SkinAttr, a SkinItem; on a custom skin the item is applied at once, and applySkin
 * applies them all again.
 */
public class SkinInflaterFactory extends AbstractSkinInflaterFactory {

    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    protected final Context mContext;
    protected final SkinContext mSkinContext;
    private final List<SkinItem> mSkinItems = new ArrayList<>();

    public SkinInflaterFactory(Context context, SkinContext skinContext) {
        mContext = context;
        mSkinContext = skinContext;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view = createView(parent, name, context, attrs);
        if (view != null) {
            collectSkinAttrs(view, context, attrs);
        }
        return view;
    }

    /**
     * The view of that tag, or null to let the inflater create it (its attributes then don't
     * follow the skin).
     */
    protected View createView(View parent, String name, Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            if (name.indexOf('.') >= 0) {
                return inflater.createView(name, null, attrs);
            }
            for (String prefix : PREFIXES) {
                try {
                    return inflater.createView(name, prefix, attrs);
                } catch (ClassNotFoundException ignore) {
                    // next prefix
                }
            }
        } catch (ClassNotFoundException | InflateException e) {
            SkinLogger.w(SkinInflaterFactory.class, "can't create " + name + ": " + e.getMessage());
        }
        return null;
    }

    private void collectSkinAttrs(View view, Context context, AttributeSet attrs) {
        List<SkinItem> items = new ArrayList<>();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);
            if (value == null || !value.startsWith("@")) {
                continue;
            }
            SkinAttr attr = SkinAttrRegistry.getInstance().getSkinAttr(attrName);
            if (attr == null) {
                continue;
            }
            try {
                int resId = Integer.parseInt(value.substring(1));
                String resName = context.getResources().getResourceEntryName(resId);
                String resType = context.getResources().getResourceTypeName(resId);
                items.add(new SkinItem(view, attr, resType, resName));
            } catch (RuntimeException e) {
                // not a resource id of this app
            }
        }
        if (!items.isEmpty()) {
            addSkinAttrs(items);
            // without a SkinConfig (SkinManager.init(context, null)) the app's own skin is in use
            if (SkinConfigHolder.INSTANCE.get() != null && !SkinManager.getInstance().isDefaultSkin()) {
                for (SkinItem item : items) {
                    item.apply(mSkinContext);
                }
            }
        }
    }

    @Override
    public void addSkinAttr(SkinItem item) {
        mSkinItems.add(item);
    }

    @Override
    public void addSkinAttrs(List<SkinItem> items) {
        mSkinItems.addAll(items);
    }

    @Override
    public void applySkin(SkinContext skinContext) {
        for (SkinItem item : mSkinItems) {
            item.apply(skinContext);
        }
    }

    @Override
    public void clean() {
        mSkinItems.clear();
    }
}
