/*
 * Binds one view to one SkinAttr plus the resource type and name it points at, so apply can
 * re-resolve that resource from any SkinContext and push it onto the same view.
 */
package com.nd.android.skin.attr;

import android.view.View;

import com.nd.android.skin.loader.SkinContext;

/**
 * An Item is a pair of view and SkinAttr
 */
public class SkinItem {

    protected String mResName;

    protected String mResType;

    protected SkinAttr mSkinAttr;

    protected View mView;

    /**
     * The type argument comes before the name here, but apply passes name before type to
     * SkinAttr.apply, so keep both orders in step when editing.
     */
    public SkinItem(View view, SkinAttr skinAttr, String attrValueTypeName, String attrValueRefName) {
        mView = view;
        mSkinAttr = skinAttr;
        mResType = attrValueTypeName;
        mResName = attrValueRefName;
    }

    public void apply(SkinContext context) {
        mSkinAttr.apply(context, mView, mResName, mResType);
    }

    public SkinAttr getSkinAttr() {
        return mSkinAttr;
    }

    public void setSkinAttr(SkinAttr skinAttr) {
        this.mSkinAttr = skinAttr;
    }

}
