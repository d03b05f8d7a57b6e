package com.nd.android.skin.loader;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * One link of a chain of skin resources. A name is looked up from this link towards the base,
 * so a skin package overrides the app's resource of the same name; the last link is the page's
 * own context. Resource ids are ids of the app and are looked up by their name.
 */
public abstract class SkinContext extends ISkinResources {

    /**
     * The next link of the chain, or null at its end.
     */
    public abstract SkinContext getBase();

    /**
     * The context at the end of the chain.
     */
    public abstract Context getBaseContext();

    /**
     * True when the link holds no skin package resources, only the context's own.
     */
    public abstract boolean isOriginal();

    /**
     * A context whose resources are this link's.
     */
    public abstract Context getContext();

    public Resources.Theme getTheme() {
        return getContext().getTheme();
    }

    /**
     * The first link from this one that holds the resource, else this link.
     */
    public SkinContext findRes(String type, String name) {
        for (SkinContext c = this; c != null; c = c.getBase()) {
            if (c.convertResourceId(type, name) != 0) {
                return c;
            }
        }
        return this;
    }

    /**
     * The id of the resource in this link's resources, 0 when it has none of that name.
     */
    public int convertResourceId(String type, String name) {
        Resources res = getResources();
        if (res == null || name == null) {
            return 0;
        }
        return res.getIdentifier(name, type, getPackageName());
    }

    /**
     * The id in this link's resources of the app resource resId, 0 when it has none.
     */
    public int convertResourceId(int resId) {
        Resources app = appResources();
        return convertResourceId(app.getResourceTypeName(resId), app.getResourceEntryName(resId));
    }

    public int getAttrIdentifier(int resId) {
        Resources app = appResources();
        return getAttrIdentifier(app.getResourceEntryName(resId));
    }

    public int getAttrIdentifier(String name) {
        int id = findRes("attr", name).convertResourceId("attr", name);
        if (id == 0) {
            throw new NotFoundException("attr/" + name);
        }
        return id;
    }

    private Resources appResources() {
        Context base = getBaseContext();
        return base != null ? base.getResources() : getResources();
    }

    /**
     * The link holding the resource and its id there; NotFoundException when no link has it.
     */
    private SkinContext owner(String type, String name) {
        SkinContext c = findRes(type, name);
        if (c.convertResourceId(type, name) == 0) {
            throw new NotFoundException(type + "/" + name);
        }
        return c;
    }

    private String nameOf(int resId) {
        return appResources().getResourceEntryName(resId);
    }

    public int getColor(String name) {
        SkinContext c = owner("color", name);
        return c.getResources().getColor(c.convertResourceId("color", name), null);
    }

    @Override
    public int getColor(int id) {
        return getColor(nameOf(id));
    }

    public ColorStateList getColorStateList(String name) {
        SkinContext c = owner("color", name);
        return c.getResources().getColorStateList(c.convertResourceId("color", name), null);
    }

    @Override
    public ColorStateList getColorStateList(int id) {
        return getColorStateList(nameOf(id));
    }

    /**
     * A drawable of that name, or a colour of that name as a drawable.
     */
    public Drawable getDrawable(String name) {
        SkinContext c = findRes("drawable", name);
        int id = c.convertResourceId("drawable", name);
        if (id == 0) {
            c = findRes("mipmap", name);
            id = c.convertResourceId("mipmap", name);
        }
        if (id == 0) {
            c = owner("color", name);
            id = c.convertResourceId("color", name);
        }
        return c.getResources().getDrawable(id, null);
    }

    @Override
    public Drawable getDrawable(int id) {
        return getDrawable(nameOf(id));
    }

    public float getDimension(String name) {
        SkinContext c = owner("dimen", name);
        return c.getResources().getDimension(c.convertResourceId("dimen", name));
    }

    @Override
    public float getDimension(int id) {
        return getDimension(nameOf(id));
    }

    public int getDimensionPixelSize(String name) {
        SkinContext c = owner("dimen", name);
        return c.getResources().getDimensionPixelSize(c.convertResourceId("dimen", name));
    }

    @Override
    public int getDimensionPixelSize(int id) {
        return getDimensionPixelSize(nameOf(id));
    }

    public String[] getStringArray(String name) {
        SkinContext c = owner("array", name);
        return c.getResources().getStringArray(c.convertResourceId("array", name));
    }

    @Override
    public String[] getStringArray(int id) {
        return getStringArray(nameOf(id));
    }

    public CharSequence[] getTextArray(String name) {
        SkinContext c = owner("array", name);
        return c.getResources().getTextArray(c.convertResourceId("array", name));
    }

    @Override
    public CharSequence[] getTextArray(int id) {
        return getTextArray(nameOf(id));
    }

    public int[] getIntArray(String name) {
        SkinContext c = owner("array", name);
        return c.getResources().getIntArray(c.convertResourceId("array", name));
    }

    @Override
    public int[] getIntArray(int id) {
        return getIntArray(nameOf(id));
    }

    public TypedArray obtainTypedArray(String name) {
        SkinContext c = owner("array", name);
        return c.getResources().obtainTypedArray(c.convertResourceId("array", name));
    }

    @Override
    public TypedArray obtainTypedArray(int id) {
        return obtainTypedArray(nameOf(id));
    }
}
