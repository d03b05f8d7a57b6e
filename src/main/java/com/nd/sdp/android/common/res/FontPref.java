/*
 * Stores the user's font-size choice as a level from 0 to 4 in RememberHolder, under a key built
 * from KEY_FONT_STYLE and the current KEY_UID, and maps levels to and from FontStyle style
 * resources. Levels 3 and 4 are honoured only when the default locale equals Locale.CHINA.
 * Elsewhere, reading them rewrites the stored value to the large level. setUserId should be called
 * before reading or writing, since the key embeds KEY_UID.
 */
package com.nd.sdp.android.common.res;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import androidx.annotation.StyleRes;
import androidx.annotation.StyleableRes;

import com.nd.sdp.android.common.res.setting.RememberHolder;
import com.nd.sdp.android.common.res.util.R;

import java.util.Locale;

/**
 * 字体设置的所有配置类型
 */
@SuppressWarnings("JavaDoc")
public class FontPref {

    /**
     * Stored level values. The order from small to extra-extra-large matches getStyleResArray and
     * the 0 to 4 range used by the level methods.
     */
    private static final int PREF_SMALL = 0;
    private static final int PREF_MEDIUM = 1;
    private static final int PREF_LARGE = 2;
    private static final int PREF_XLARGE = 3;
    private static final int PREF_XXLARGE = 4;


    public static final String KEY_FONT_STYLE = "sdp_common_font_style_%s";    //字体样式-格式化

    /**
     * User id formatted into KEY_FONT_STYLE. While it is unset, String.format writes "null" into
     * the key, so every caller shares that entry.
     */
    public static String KEY_UID;

    //字体样式，小   @style/FontStyle_Small
    //字体样式，中   @style/FontStyle_Medium
    //字体样式，大   @style/FontStyle_Large

    /**
     * 获得字号
     */
    public static
    @StyleRes
    int getFontStyle() {
        // Defaults to the medium level when nothing is stored for this user.
        int fontStyleLevel = RememberHolder.INSTANCE.getInt(
                String.format(KEY_FONT_STYLE, KEY_UID), PREF_MEDIUM);
        switch (fontStyleLevel) {
            case PREF_SMALL:
                return R.style.FontStyle_Small;
            case PREF_MEDIUM:
                return R.style.FontStyle_Medium;
            case PREF_LARGE:
                return R.style.FontStyle_Large;
            case PREF_XLARGE:
                if (Locale.CHINA.equals(Locale.getDefault())) {
                    return R.style.FontStyle_XLarge;
                } else {
                    // Outside Locale.CHINA the extra-large choice is downgraded and saved as level
                    // 2, so later reads return large directly.
                    setFontStyle(R.style.FontStyle_Large);
                }
                return R.style.FontStyle_Large;
            case PREF_XXLARGE:
                if (Locale.CHINA.equals(Locale.getDefault())) {
                    return R.style.FontStyle_XXLarge;
                } else {
                    setFontStyle(R.style.FontStyle_Large);
                }
                return R.style.FontStyle_Large;
            default:
                // An out-of-range stored value, e.g. 7, maps to medium but is left unchanged in
                // storage.
                return R.style.FontStyle_Medium;
        }
    }

    /**
     * 获得字号等级
     */
    public static int getFontStyleLevel() {
        int fontStyleLevel = RememberHolder.INSTANCE.getInt(
                String.format(KEY_FONT_STYLE, KEY_UID), PREF_MEDIUM);
        switch (fontStyleLevel) {
            case PREF_SMALL:
            case PREF_MEDIUM:
            case PREF_LARGE:
                return fontStyleLevel;
            case PREF_XLARGE:
                if (Locale.CHINA.equals(Locale.getDefault())) {
                    return fontStyleLevel;
                } else {
                    // Same downgrade as getFontStyle, but through the level setter, storing 2.
                    setFontStyleLevel(PREF_LARGE);
                }
                return PREF_LARGE;
            case PREF_XXLARGE:
                if (Locale.CHINA.equals(Locale.getDefault())) {
                    return fontStyleLevel;
                } else {
                    setFontStyleLevel(PREF_LARGE);
                }
                return PREF_LARGE;
            default:
                return PREF_MEDIUM;
        }
    }

    /**
     * 获取当前选择的是字体样式名称
     *
     * @param res 资源
     * @return 字体样式名称
     */
    public static String getFontStyleName(Resources res) {
        int fontStyle = getFontStyle();
        int[] fontStyleResArray = getStyleResArray(res);
        String[] fontNameArray = getStyleNameArray(res);
        // The two arrays are matched by index, so the i-th name in FontStyleName must describe the
        // i-th style. With the three-name array, an extra-large style finds no match and the
        // result is an empty string.
        for (int i = 0; i < fontStyleResArray.length; i++) {
            if (fontStyleResArray[i] == fontStyle) {
                return fontNameArray[i];
            }
        }
        return "";
    }

    /**
     * 获取最大字号等级
     */
    public static int getMaxFontStyleLevel() {
        // Four means all five levels are offered. Two limits the choice to small, medium and
        // large.
        if (Locale.CHINA.equals(Locale.getDefault())) {
            return 4;
        } else {
            return 2;
        }
    }

    /**
     * 获取最小字号等级
     */
    public static int getMinFontStyleLevel() {
        return 0;
    }

    public static int getSizeByLevel(Context context, @StyleRes int styleRes, @StyleableRes int styleableRes) {
        // styleableRes is an index into R.styleable.FontSize, and a size missing from the style
        // yields 0. The TypedArray is recycled before returning because it is a pooled resource.
        TypedArray typedArray = context.obtainStyledAttributes(styleRes, R.styleable.FontSize);
        int size = typedArray.getDimensionPixelSize(styleableRes, 0);
        typedArray.recycle();
        return size;
    }

    public static String[] getStyleNameArray(Resources res) {
        return res.getStringArray(R.array.FontStyleName);
    }


    public static int[] getStyleResArray(Resources res) {
        String[] fontNameArray = getStyleNameArray(res);
        // The style list follows the length of the name array: exactly three names gives three
        // styles, and any other length gives all five.
        if (fontNameArray.length == 3) {
            return new int[]{R.style.FontStyle_Small,
                    R.style.FontStyle_Medium,
                    R.style.FontStyle_Large
            };
        } else {
            return new int[]{R.style.FontStyle_Small,
                    R.style.FontStyle_Medium,
                    R.style.FontStyle_Large,
                    R.style.FontStyle_XLarge,
                    R.style.FontStyle_XXLarge
            };
        }
    }

    /**
     * 设置字体样式
     */
    public static void setFontStyle(int styleRes) {
        int styleResult;
        if (styleRes == R.style.FontStyle_Small) {
            styleResult = PREF_SMALL;
        } else if (styleRes == R.style.FontStyle_Medium) {
            styleResult = PREF_MEDIUM;
        } else if (styleRes == R.style.FontStyle_Large) {
            styleResult = PREF_LARGE;
        } else if (styleRes == R.style.FontStyle_XLarge) {
            styleResult = PREF_XLARGE;
        } else if (styleRes == R.style.FontStyle_XXLarge) {
            styleResult = PREF_XXLARGE;
        } else {
            // A style id outside the five known ones is saved as medium.
            styleResult = PREF_MEDIUM;
        }
        RememberHolder.INSTANCE.putInt(String.format(KEY_FONT_STYLE, KEY_UID), styleResult);
    }

    /**
     * 设置字号等级
     */
    public static void setFontStyleLevel(int level) {
        // Clamps to the valid range before saving, e.g. -1 becomes 0 and 7 becomes 4. No locale
        // check is applied here.
        if (level < 0) {
            level = PREF_SMALL;
        } else if (level > 4) {
            level = PREF_XXLARGE;
        }
        RememberHolder.INSTANCE.putInt(String.format(KEY_FONT_STYLE, KEY_UID), level);
    }

    public static void setUserId(String uid) {
        FontPref.KEY_UID = uid;
    }

}
