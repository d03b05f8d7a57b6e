/*
 * Routes Android resource lookups through one replaceable static provider, sSkinManager, and turns
 * its Resources.NotFoundException into a default value instead of a crash. The lookups cover
 * colors, color lists, dimensions, drawables, arrays, typed arrays, bitmaps, and attribute and
 * resource ids. Until setSkinManager installs a provider, the EmptyResource default throws on
 * every call, so each lookup yields its default: 0, null, or the id passed in. The Context
 * overloads ask the provider first and, when the answer is that default, repeat the lookup against
 * the Context's own resources. The name overloads resolve a name to an id with getIdentifier in
 * the Context's package before doing the same. NativeResource is a provider backed directly by one
 * Context's resources.
 */
package com.nd.sdp.android.common.res.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import androidx.annotation.ArrayRes;
import androidx.annotation.AttrRes;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;

/**
 * Static-only facade. Every lookup reads the one shared provider field, so a provider installed
 * with setSkinManager affects all later calls from any caller. Only Resources.NotFoundException is
 * caught around provider calls; any other exception thrown by the provider reaches the caller.
 */
@Deprecated
@SuppressWarnings("unused")
public final class CommonSkinUtils {

    /**
     * Shared provider for every lookup. It starts as an EmptyResource, so calls made before
     * setSkinManager land in the catch blocks and return defaults instead of failing on an unset
     * field.
     */
    private static IResource sSkinManager = new EmptyResource();

    /**
     * 解码Bitmap，皮肤资源不可用时回退到系统解码
     */
    public static Bitmap decodeResource(Resources resources, @DrawableRes int id) {
        // Two-stage decode: the provider first, then BitmapFactory with the same Resources, but
        // only when the provider throws NotFoundException. With EmptyResource installed, every
        // call takes the second path.
        try {
            return sSkinManager.decodeResource(resources, id);
        } catch (Resources.NotFoundException e) {
            try {
                // Any failure of the plain decode is printed and mapped to null, so callers must
                // handle a null bitmap.
                return BitmapFactory.decodeResource(resources, id);
            } catch (Exception e1) {
                e1.printStackTrace();
                return null;
            }
        }
    }

    /**
     * 获取属性
     */
    public static int getAttrIdentifier(@AttrRes int id) {
        try {
            // On failure this returns the id it was given rather than 0, so a caller without a
            // skin mapping keeps using the attribute id unchanged.
            int skinId = sSkinManager.getAttrIdentifier(id);
            return skinId;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 获取color
     */
    public static int getColor(@ColorRes int id) {
        try {
            // 0 is the failure value, but 0 is also the packed int of a fully transparent color
            // (#00000000), so the two cannot be told apart. getColor(Context, int) treats any 0 as
            // a miss.
            int skinId = sSkinManager.getColor(id);
            return skinId;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取color列表
     */
    @Nullable
    public static ColorStateList getColorStateList(@ColorRes int id) {
        try {
            // A null returned by the provider is passed through as is; only a thrown
            // NotFoundException is logged.
            return sSkinManager.getColorStateList(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取sp或dp
     */
    public static float getDimension(@DimenRes int id) {
        try {
            // Returns 0 on failure. The Context overloads treat any result at or below 0 as a
            // miss, not only this failure value.
            return sSkinManager.getDimension(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取像素尺寸
     */
    public static int getDimensionPixelSize(@DimenRes int id) {
        try {
            //noinspection UnnecessaryLocalVariable
            int dimension = sSkinManager.getDimensionPixelSize(id);
            return dimension;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取drawable
     */
    @Nullable
    public static Drawable getDrawable(@DrawableRes int id) {
        try {
            // As with the other object lookups, a null from the provider and a thrown
            // NotFoundException both reach the caller as null.
            return sSkinManager.getDrawable(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取int值数组
     */
    @Nullable
    public static int[] getIntArray(@ArrayRes int id) {
        try {
            return sSkinManager.getIntArray(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取资源ID
     */
    public static int getResourceId(int id) {
        try {
            //noinspection UnnecessaryLocalVariable
            int skinId = sSkinManager.getResourceId(id);
            return skinId;
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return id;
    }

    public static IResource getSkinManager() {
        // Reports whether a real provider is installed, returning null both for a null field and
        // for the default EmptyResource. The test compares exact classes, so a subclass of
        // EmptyResource counts as installed and is returned.
        if (sSkinManager != null && !sSkinManager.getClass().equals(EmptyResource.class)) {
            return sSkinManager;
        }
        return null;
    }

    /**
     * 获取stringList
     *
     * @return stringList
     */
    @Nullable
    public static String[] getStringArray(@ArrayRes int id) {
        try {
            return sSkinManager.getStringArray(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取文字列表
     */
    @Nullable
    public static CharSequence[] getTextArray(@ArrayRes int id) {
        try {
            return sSkinManager.getTextArray(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取TypedArray
     */
    @Nullable
    public static TypedArray obtainTypedArray(@ArrayRes int id) {
        try {
            // The caller owns any TypedArray returned here and is expected to recycle it, as with
            // any Resources.obtainTypedArray result.
            return sSkinManager.obtainTypedArray(id);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 设置皮肤资源管理器。
     */
    public static void setSkinManager(IResource resource) {
        // Replaces the provider for all later lookups. A null argument is stored as is: later
        // lookups then fail with NullPointerException, which the catch blocks do not handle, and
        // getSkinManager reports null.
        CommonSkinUtils.sSkinManager = resource;
    }

    public static int getAttrIdentifier(String resName) {
        // TextUtils.isEmpty covers both null and "", so such names return 0 before the provider is
        // asked. Each name-based overload below opens with the same guard.
        if (TextUtils.isEmpty(resName)) {
            return 0;
        }
        try {
            // Unlike the id form, a failure here returns 0, since there is no id to hand back.
            return sSkinManager.getAttrIdentifier(resName);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Skin first, then the app's own color. Example: with no provider installed, getColor(id)
     * returns 0, so ContextCompat.getColor reads the value from the Context. A provider that
     * returns a non-zero color wins and the Context is never read. A null Context skips the
     * fallback, and the 0 is returned.
     */
    public static int getColor(Context context, @ColorRes int id) {
        int color = getColor(id);
        if (color == 0 && context != null) {
            try {
                color = ContextCompat.getColor(context, id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    @Nullable
    public static ColorStateList getColorStateList(Context context, @ColorRes int id) {
        // Whether the provider throws or returns null, the ContextCompat lookup runs next. A null
        // Context leaves the result null.
        ColorStateList colorStateList = getColorStateList(id);
        if (colorStateList == null && context != null) {
            try {
                colorStateList = ContextCompat.getColorStateList(context, id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return colorStateList;
    }

    public static float getDimension(Context context, @DimenRes int id) {
        float dimension = getDimension(id);
        // The test is <= 0, so a provider answer of 0 or a negative dimension is also replaced by
        // the Context's value. A dimension that really is 0dp therefore costs a second lookup,
        // which returns 0 again.
        if (dimension <= 0 && context != null) {
            try {
                dimension = context.getResources().getDimension(id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return dimension;
    }

    public static int getDimensionPixelSize(Context context, @DimenRes int id) {
        int dimension = getDimensionPixelSize(id);
        // Same <= 0 rule as getDimension(Context, int), applied to the rounded pixel size.
        if (dimension <= 0 && context != null) {
            try {
                dimension = context.getResources().getDimensionPixelSize(id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return dimension;
    }

    @Nullable
    public static Drawable getDrawable(Context context, @DrawableRes int id) {
        Drawable drawable = getDrawable(id);
        // A null drawable from the skin path, including the EmptyResource case, falls through to
        // ContextCompat.getDrawable on the given Context.
        if (drawable == null && context != null) {
            try {
                drawable = ContextCompat.getDrawable(context, id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }

    @Nullable
    public static int[] getIntArray(Context context, @ArrayRes int id) {
        // The three array overloads follow one pattern and differ only in element type. The skin
        // answer is used when non-null; otherwise the Context's Resources read the same id.
        int[] array = getIntArray(id);
        if (array == null && context != null) {
            try {
                array = context.getResources().getIntArray(id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    @Nullable
    public static String[] getStringArray(Context context, @ArrayRes int id) {
        String[] array = getStringArray(id);
        if (array == null && context != null) {
            try {
                array = context.getResources().getStringArray(id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    @Nullable
    public static CharSequence[] getTextArray(Context context, @ArrayRes int id) {
        CharSequence[] array = getTextArray(id);
        if (array == null && context != null) {
            try {
                array = context.getResources().getTextArray(id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    @Nullable
    public static TypedArray obtainTypedArray(Context context, @ArrayRes int id) {
        // Either path can produce the TypedArray; in both cases the caller owns it and recycles
        // it.
        TypedArray array = obtainTypedArray(id);
        if (array == null && context != null) {
            try {
                array = context.getResources().obtainTypedArray(id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * Resolves by name through the provider. On a 0 result it looks the name up as an attr in the
     * Context's package, then passes that id through getAttrIdentifier(int) so a provider can
     * still remap it. Example: with EmptyResource installed, the name lookup yields 0 and
     * getIdentifier yields the app's attr id. getAttrIdentifier(int) then returns that id
     * unchanged. An unknown name makes getIdentifier return 0, which also passes through
     * unchanged.
     */
    public static int getAttrIdentifier(Context context, String resName){
        if (TextUtils.isEmpty(resName)) {
            return 0;
        }
        int identifier = getAttrIdentifier(resName);
        if (identifier == 0 && context != null) {
            try {
                identifier = context.getResources().getIdentifier(resName, "attr", context.getPackageName());
                identifier = getAttrIdentifier(identifier);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return identifier;
    }

    public static int getColor(String resName) {
        if (TextUtils.isEmpty(resName)) {
            return 0;
        }
        try {
            // The name-only overloads ask the provider alone and have no Context to fall back on;
            // the Context-and-name overloads further down add that fallback.
            return sSkinManager.getColor(resName);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Nullable
    public static ColorStateList getColorStateList(String resName) {
        if (TextUtils.isEmpty(resName)) {
            return null;
        }
        try {
            return sSkinManager.getColorStateList(resName);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static float getDimension(String resName) {
        if (TextUtils.isEmpty(resName)) {
            return 0;
        }
        try {
            return sSkinManager.getDimension(resName);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getDimensionPixelSize(String resName) {
        if (TextUtils.isEmpty(resName)) {
            return 0;
        }
        try {
            return sSkinManager.getDimensionPixelSize(resName);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Nullable
    public static Drawable getDrawable(String resName) {
        if (TextUtils.isEmpty(resName)) {
            return null;
        }
        try {
            return sSkinManager.getDrawable(resName);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static int[] getIntArray(String resName) {
        if (TextUtils.isEmpty(resName)) {
            return null;
        }
        try {
            return sSkinManager.getIntArray(resName);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static String[] getStringArray(String resName) {
        if (TextUtils.isEmpty(resName)) {
            return null;
        }
        try {
            return sSkinManager.getStringArray(resName);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static CharSequence[] getTextArray(String resName) {
        if (TextUtils.isEmpty(resName)) {
            return null;
        }
        try {
            return sSkinManager.getTextArray(resName);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Nullable
    public static TypedArray obtainTypedArray(String resName) {
        if (TextUtils.isEmpty(resName)) {
            return null;
        }
        try {
            return sSkinManager.obtainTypedArray(resName);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Up to three attempts in order: provider by name, then provider by the resolved id, then
     * ContextCompat. The last two happen inside getColor(Context, int).
     */
    public static int getColor(Context context, String resName) {
        if (TextUtils.isEmpty(resName)) {
            return 0;
        }
        int color = getColor(resName);
        if (color == 0 && context != null) {
            try {
                // getIdentifier returns 0 for an unknown name rather than throwing.
                // getColor(Context, 0) then fails on both of its lookups with NotFoundException,
                // catches it, and the result is 0.
                int id = context.getResources().getIdentifier(resName, "color", context.getPackageName());
                color = getColor(context, id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    @Nullable
    public static ColorStateList getColorStateList(Context context, String resName) {
        if (TextUtils.isEmpty(resName)) {
            return null;
        }
        ColorStateList colorStateList = getColorStateList(resName);
        if (colorStateList == null && context != null) {
            try {
                int id = context.getResources().getIdentifier(resName, "color", context.getPackageName());
                // A name that is not a color in the Context's package resolves to id 0, and the id
                // overload then returns null.
                colorStateList = getColorStateList(context, id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return colorStateList;

    }

    public static float getDimension(Context context, String resName) {
        if (TextUtils.isEmpty(resName)) {
            return 0;
        }

        float dimension = getDimension(resName);
        // Same <= 0 rule as the id overload. The fallback calls getDimension(Context, int), which
        // asks the provider once more by id before reading the Context.
        if (dimension <= 0 && context != null) {
            try {
                int id = context.getResources().getIdentifier(resName, "dimen", context.getPackageName());
                dimension = getDimension(context, id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return dimension;
    }

    public static int getDimensionPixelSize(Context context, String resName) {
        if (TextUtils.isEmpty(resName)) {
            return 0;
        }

        int dimension = getDimensionPixelSize(resName);
        if (dimension <= 0 && context != null) {
            try {
                // The name is searched only under the dimen type in the Context's package; an
                // unknown name gives id 0 and the result stays 0.
                int id = context.getResources().getIdentifier(resName, "dimen", context.getPackageName());
                dimension = getDimensionPixelSize(context, id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return dimension;
    }

    @Nullable
    public static Drawable getDrawable(Context context, String resName) {
        if (TextUtils.isEmpty(resName)) {
            return null;
        }
        Drawable drawable = getDrawable(resName);
        if (drawable == null && context != null) {
            try {
                // Only the drawable type is searched, so a name defined as a mipmap resolves to 0
                // and the result is null.
                int id = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
                drawable = getDrawable(context, id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return drawable;
    }

    @Nullable
    public static int[] getIntArray(Context context, String resName) {
        if (TextUtils.isEmpty(resName)) {
            return null;
        }
        int[] array = getIntArray(resName);
        if (array == null && context != null) {
            try {
                // Integer arrays, string arrays and plain arrays are all compiled under the array
                // type, so this one lookup type serves all four array overloads.
                int id = context.getResources().getIdentifier(resName, "array", context.getPackageName());
                array = getIntArray(context, id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    @Nullable
    public static String[] getStringArray(Context context, String resName) {
        if (TextUtils.isEmpty(resName)) {
            return null;
        }
        String[] array = getStringArray(resName);
        if (array == null && context != null) {
            try {
                int id = context.getResources().getIdentifier(resName, "array", context.getPackageName());
                array = getStringArray(context, id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    @Nullable
    public static CharSequence[] getTextArray(Context context, String resName) {
        if (TextUtils.isEmpty(resName)) {
            return null;
        }
        CharSequence[] array = getTextArray(resName);
        if (array == null && context != null) {
            try {
                int id = context.getResources().getIdentifier(resName, "array", context.getPackageName());
                array = getTextArray(context, id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    @Nullable
    public static TypedArray obtainTypedArray(Context context, String resName) {
        if (TextUtils.isEmpty(resName)) {
            return null;
        }
        TypedArray array = obtainTypedArray(resName);
        if (array == null && context != null) {
            try {
                // On this path the returned TypedArray comes from obtainTypedArray(Context, int),
                // and the caller still owns and recycles it.
                int id = context.getResources().getIdentifier(resName, "array", context.getPackageName());
                array = obtainTypedArray(context, id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }
        }
        return array;
    }

    /**
     * Null-object provider used as the initial value of sSkinManager. Every method, including
     * decodeResource and the id-mapping ones, throws NotFoundException with the same message, and
     * the facade's catch blocks turn that into defaults. getSkinManager recognises this exact
     * class as "no provider".
     */
    public static class EmptyResource implements IResource {

        @Override
        public Bitmap decodeResource(Resources res, int id) throws Resources.NotFoundException {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int getAttrIdentifier(String resName) throws Resources.NotFoundException {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int getColor(int id) throws Resources.NotFoundException {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public ColorStateList getColorStateList(int id) throws Resources.NotFoundException {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public float getDimension(int id) throws Resources.NotFoundException {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int getDimensionPixelSize(int id) throws Resources.NotFoundException {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public Drawable getDrawable(int id) throws Resources.NotFoundException {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int[] getIntArray(int id) throws Resources.NotFoundException {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int getResourceId(int id) throws Resources.NotFoundException {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public String[] getStringArray(int id) throws Resources.NotFoundException {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public CharSequence[] getTextArray(int id) throws Resources.NotFoundException {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public TypedArray obtainTypedArray(int id) throws Resources.NotFoundException {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int getAttrIdentifier(int resId) throws Resources.NotFoundException {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int getColor(String resName) throws Resources.NotFoundException {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public ColorStateList getColorStateList(String resName) throws Resources.NotFoundException {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public float getDimension(String resName) throws Resources.NotFoundException {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int getDimensionPixelSize(String resName) throws Resources.NotFoundException {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public Drawable getDrawable(String resName) throws Resources.NotFoundException {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public int[] getIntArray(String resName) throws Resources.NotFoundException {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public String[] getStringArray(String resName) throws Resources.NotFoundException {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public CharSequence[] getTextArray(String resName) throws Resources.NotFoundException {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }

        @Override
        public TypedArray obtainTypedArray(String resName) throws Resources.NotFoundException {
            throw new Resources.NotFoundException("CommonSkinUtils is uninitialized!");
        }
    }

    /**
     * Contract for a provider: one method per resource kind, mostly in paired id and name forms,
     * each allowed to throw NotFoundException to signal a miss. The facade returns what these
     * methods return. Only its Context overloads treat a returned 0, non-positive dimension or
     * null as a miss.
     */
    public interface IResource {
        Bitmap decodeResource(Resources res, @DrawableRes int id) throws Resources.NotFoundException;

        int getAttrIdentifier(@AttrRes int resId) throws Resources.NotFoundException;
        int getAttrIdentifier(String resName) throws Resources.NotFoundException;

        int getColor(@ColorRes int id) throws Resources.NotFoundException;
        int getColor(String resName) throws Resources.NotFoundException;

        ColorStateList getColorStateList(@ColorRes int id) throws Resources.NotFoundException;
        ColorStateList getColorStateList(String resName) throws Resources.NotFoundException;

        float getDimension(@DimenRes int id) throws Resources.NotFoundException;
        float getDimension(String resName) throws Resources.NotFoundException;

        int getDimensionPixelSize(@DimenRes int id) throws Resources.NotFoundException;
        int getDimensionPixelSize(String resName) throws Resources.NotFoundException;

        Drawable getDrawable(@DrawableRes int id) throws Resources.NotFoundException;
        Drawable getDrawable(String resName) throws Resources.NotFoundException;

        int[] getIntArray(@ArrayRes int id) throws Resources.NotFoundException;
        int[] getIntArray(String resName) throws Resources.NotFoundException;

        /**
         * decodeResource and getResourceId have no name form, so the facade offers no name or
         * Context overload for them.
         */
        int getResourceId(int resId) throws Resources.NotFoundException;

        String[] getStringArray(@ArrayRes int id) throws Resources.NotFoundException;
        String[] getStringArray(String resName) throws Resources.NotFoundException;

        CharSequence[] getTextArray(@ArrayRes int id) throws Resources.NotFoundException;
        CharSequence[] getTextArray(String resName) throws Resources.NotFoundException;

        TypedArray obtainTypedArray(@ArrayRes int id) throws Resources.NotFoundException;
        TypedArray obtainTypedArray(String resName) throws Resources.NotFoundException;
    }

    /**
     * Provider backed by one Context. The id methods read its Resources directly. The name methods
     * resolve the name with getIdentifier in that Context's package under a fixed type (color,
     * dimen, drawable, array, attr) and then read by id. Once installed, the facade's first
     * attempt reads the same app resources as the Context fallbacks.
     */
    public static class NativeResource implements IResource {
        private Context mContext;
        private final Resources mResources;
        private final String mPackageName;

        /**
         * Resources and package name are read once here, so the context must be non-null; a null
         * context throws NullPointerException at construction.
         */
        public NativeResource(Context context) {
            mContext = context;
            mResources = mContext.getResources();
            mPackageName = mContext.getPackageName();
        }

        @Override
        public Bitmap decodeResource(Resources res, int id) throws Resources.NotFoundException {
            try {
                // Uses the Resources passed in, not mResources, and catches NotFoundException
                // itself, returning null. With this provider, the facade's BitmapFactory fallback
                // is therefore not reached for a missing id, and the null goes back to the caller.
                return BitmapFactory.decodeResource(res, id);
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        public int getAttrIdentifier(String resName) throws Resources.NotFoundException {
            // Resolves the name to an attr id in the Context's package, then applies the identity
            // getAttrIdentifier(int). An unknown name gives 0.
            return getAttrIdentifier(mResources.getIdentifier(resName, "attr", mPackageName));
        }

        @Override
        public int getColor(int id) throws Resources.NotFoundException {
            return ContextCompat.getColor(mContext, id);
        }

        @Override
        public ColorStateList getColorStateList(int id) throws Resources.NotFoundException {
            return ContextCompat.getColorStateList(mContext, id);
        }

        @Override
        public float getDimension(int id) throws Resources.NotFoundException {
            return mResources.getDimension(id);
        }

        @Override
        public int getDimensionPixelSize(int id) throws Resources.NotFoundException {
            return mResources.getDimensionPixelSize(id);
        }

        @Override
        public Drawable getDrawable(int id) throws Resources.NotFoundException {
            return ContextCompat.getDrawable(mContext, id);
        }

        @Override
        public int[] getIntArray(int id) throws Resources.NotFoundException {
            return mResources.getIntArray(id);
        }

        @Override
        public String[] getStringArray(int id) throws Resources.NotFoundException {
            return mResources.getStringArray(id);
        }

        @Override
        public CharSequence[] getTextArray(int id) throws Resources.NotFoundException {
            return mResources.getTextArray(id);
        }

        @Override
        public TypedArray obtainTypedArray(int id) throws Resources.NotFoundException {
            return mResources.obtainTypedArray(id);
        }

        @Override
        public int getColor(String resName) throws Resources.NotFoundException {
            // An unknown name resolves to 0, and reading id 0 then throws NotFoundException, which
            // the facade turns into its default of 0.
            final int id = mResources.getIdentifier(resName, "color", mPackageName);
            return getColor(id);
        }

        @Override
        public ColorStateList getColorStateList(String resName) throws Resources.NotFoundException {
            final int id = mResources.getIdentifier(resName, "color", mPackageName);
            // Unlike getColor(String), this calls ContextCompat directly instead of the id
            // overload. The result is the same, because getColorStateList(int) makes the same
            // call.
            return ContextCompat.getColorStateList(mContext, id);
        }

        @Override
        public float getDimension(String resName) throws Resources.NotFoundException {
            final int id = mResources.getIdentifier(resName, "dimen", mPackageName);
            return getDimension(id);
        }

        @Override
        public int getDimensionPixelSize(String resName) throws Resources.NotFoundException {
            final int id = mResources.getIdentifier(resName, "dimen", mPackageName);
            return getDimensionPixelSize(id);
        }

        @Override
        public Drawable getDrawable(String resName) throws Resources.NotFoundException {
            final int id = mResources.getIdentifier(resName, "drawable", mPackageName);
            return ContextCompat.getDrawable(mContext, id);
        }

        @Override
        public int[] getIntArray(String resName) throws Resources.NotFoundException {
            final int id = mResources.getIdentifier(resName, "array", mPackageName);
            return getIntArray(id);
        }

        @Override
        public String[] getStringArray(String resName) throws Resources.NotFoundException {
            final int id = mResources.getIdentifier(resName, "array", mPackageName);
            return getStringArray(id);
        }

        @Override
        public CharSequence[] getTextArray(String resName) throws Resources.NotFoundException {
            final int id = mResources.getIdentifier(resName, "array", mPackageName);
            return getTextArray(id);
        }

        @Override
        public TypedArray obtainTypedArray(String resName) throws Resources.NotFoundException {
            final int id = mContext.getResources().getIdentifier(resName, "array", mPackageName);
            return obtainTypedArray(id);
        }

        @Override
        public int getAttrIdentifier(int resId) throws Resources.NotFoundException {
            // Identity mapping: this provider does no remapping of attribute or resource ids, so
            // the facade returns the id it was given either way.
            return resId;
        }

        @Override
        public int getResourceId(int resId) throws Resources.NotFoundException {
            return resId;
        }
    }
}
