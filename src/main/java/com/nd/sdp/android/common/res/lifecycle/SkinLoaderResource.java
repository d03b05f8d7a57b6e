/*
 * Answers CommonSkinUtils resource queries from a SkinContext, by default the skin manager's
 * system context captured at construction. Each lookup, whether by resource id or by name, asks
 * the context directly. A NotFoundException is printed and turned into a fallback value instead of
 * being thrown. Lookups by name return the fallback at once for an empty name, without touching
 * the context.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.Resources.NotFoundException;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import androidx.annotation.ArrayRes;
import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;

import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;

import static android.text.TextUtils.isEmpty;

/**
 * 用于适应SkinLoader方式的换肤获取资源
 */
@Deprecated
public class SkinLoaderResource implements CommonSkinUtils.IResource {
    /**
     * Fixed for the object's lifetime. The no-argument constructor reads the system skin context
     * once, so an existing instance does not see a later change in the manager.
     */
    private SkinContext mSkinContext;

    SkinLoaderResource() {
        mSkinContext = SkinManager.getInstance().getSystemSkinContext();
    }

    SkinLoaderResource(SkinContext skinContext) {
        mSkinContext = skinContext;
    }

    @Override
    public Bitmap decodeResource(Resources res, @DrawableRes int resId) {
        try {
            // The id is first mapped through the skin context. If a NotFoundException escapes, the
            // bitmap is decoded from the caller's Resources with the original id, and null is
            // returned if that also fails.
            int id = getResourceId(resId);
            return BitmapFactory.decodeResource(mSkinContext.getResources(), id);
        } catch (NotFoundException e) {
            try {
                // This fallback catches any Exception, which is wider than the first try. A bad id
                // or a null Resources here therefore still ends in null rather than an exception.
                return BitmapFactory.decodeResource(res, resId);
            } catch (Exception e1) {
                e1.printStackTrace();
                return null;
            }
        }
    }

    @Override
    public int getAttrIdentifier(@AttrRes int resId) {
        try {
            return mSkinContext.getAttrIdentifier(resId);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }
        // Falls back to the given id itself, so a missing skin attribute resolves like the
        // unskinned one. The overload that takes a name has no id to fall back to and returns 0.
        return resId;
    }

    @Override
    public int getAttrIdentifier(String name) {
        if (isEmpty(name)) {
            // A null or empty name returns 0 without a lookup. That is the same value a failed
            // lookup gives, so callers cannot tell the two apart.
            return 0;
        }

        try {
            return mSkinContext.getAttrIdentifier(name);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getColor(@ColorRes int resId) {
        try {
            return mSkinContext.getColor(resId);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }

        // A missing colour gives 0, which as an ARGB int is fully transparent black, not an error
        // marker.
        return 0;
    }

    @Override
    public int getColor(String name) {
        if (isEmpty(name)) {
            return 0;
        }

        try {
            return mSkinContext.getColor(name);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public ColorStateList getColorStateList(@ColorRes int resId) {
        try {
            return mSkinContext.getColorStateList(resId);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }

        // Lookups that return objects fall back to null. Callers must therefore null-check
        // ColorStateList, Drawable, array and TypedArray results.
        return null;
    }

    @Override
    public ColorStateList getColorStateList(String name) {
        if (isEmpty(name)) {
            return null;
        }

        try {
            return mSkinContext.getColorStateList(name);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public float getDimension(@DimenRes int resId) {
        try {
            return mSkinContext.getDimension(resId);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }

        // The float and int dimension lookups both fall back to 0, which a layout treats as a zero
        // size.
        return 0;
    }

    @Override
    public float getDimension(String name) {
        if (isEmpty(name)) {
            return 0f;
        }

        try {
            return mSkinContext.getDimension(name);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }

        return 0f;
    }

    @Override
    public int getDimensionPixelSize(@DimenRes int resId) {
        try {
            return mSkinContext.getDimensionPixelSize(resId);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public int getDimensionPixelSize(String name) {
        if (isEmpty(name)) {
            return 0;
        }

        try {
            return mSkinContext.getDimensionPixelSize(name);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    public Drawable getDrawable(@DrawableRes int resId){
        try {
            return mSkinContext.getDrawable(resId);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Drawable getDrawable(String name) {
        if (isEmpty(name)) {
            return null;
        }

        try {
            return mSkinContext.getDrawable(name);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int[] getIntArray(@ArrayRes int resId ) {
        try {
            return mSkinContext.getIntArray(resId);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int[] getIntArray(String name) {
        if (isEmpty(name)) {
            return null;
        }

        try {
            return mSkinContext.getIntArray(name);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public int getResourceId(int resId) {
        try {
            // Returns the id produced by the skin context's convertResourceId, or the same id
            // unchanged when that throws NotFoundException. Callers such as decodeResource
            // therefore get an id back instead of that exception.
            return mSkinContext.convertResourceId(resId);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }

        return resId;
    }

    @Override
    public String[] getStringArray(@ArrayRes int resId) {
        try {
            return mSkinContext.getStringArray(resId);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public String[] getStringArray(String name) {
        if (isEmpty(name)) {
            return null;
        }

        try {
            return mSkinContext.getStringArray(name);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public CharSequence[] getTextArray(@ArrayRes int resId){
        try {
            return mSkinContext.getTextArray(resId);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public CharSequence[] getTextArray(String name) {
        if (isEmpty(name)) {
            return null;
        }

        try {
            return mSkinContext.getTextArray(name);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public TypedArray obtainTypedArray(@ArrayRes int resId){
        // The TypedArray comes straight from the skin context, and releasing it is left to the
        // caller.
        try {
            return mSkinContext.obtainTypedArray(resId);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public TypedArray obtainTypedArray(String name) {
        if (isEmpty(name)) {
            return null;
        }

        try {
            return mSkinContext.obtainTypedArray(name);
        } catch (NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
