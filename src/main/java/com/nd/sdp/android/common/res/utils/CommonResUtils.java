package com.nd.sdp.android.common.res.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 资源处理相关的工具类
 */
public final class CommonResUtils {

    /**
     * 根据手机的分辨率从 dip 或 dp的单位转成为 px
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel. For example,
        // 1.7dp at density 1.5 gives 2.55 + 0.5 = 3.05, which becomes 3.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取dip单位的dimen值
     *
     * @param context android 上下文
     * @param resId   dimen 资源id
     * @return 实际值
     */
    public static float getDimenDipValue(Context context, int resId) {
        if (context == null) {
            return 0f;
        }
        float original = context.getResources().getDimension(resId);
        // 1 is TypedValue.COMPLEX_UNIT_DIP. getDimension already returns pixels, so this converts
        // them back to dp.
        return getDimensOriginalValue(context, 1, original);
    }

    /**
     * 获取sp单位的dimen值
     *
     * @param context android 上下文
     * @param resId   dimen 资源id
     * @return 实际值
     */
    public static float getDimenSpValue(Context context, int resId) {
        if (context == null) {
            return 0f;
        }
        float original = context.getResources().getDimension(resId);
        // 2 is TypedValue.COMPLEX_UNIT_SP. The pixel value is divided by scaledDensity, so it
        // follows the user's font scale.
        return getDimensOriginalValue(context, 2, original);
    }

    /**
     * 获取dimen原值 </br> dimen具体定义参见 {@link TypedValue},识别类型: <li />COMPLEX_UNIT_PX,
     * COMPLEX_UNIT_DIP, COMPLEX_UNIT_SP,
     * COMPLEX_UNIT_PT,COMPLEX_UNIT_IN,COMPLEX_UNIT_MM, </br> 支持装换:
     * <li />COMPLEX_UNIT_PX与COMPLEX_UNIT_DIP(dp),COMPLEX_UNIT_SP互相转换。
     *
     * @param context        android上下文
     * @param dimensOriginal {@link TypedValue} 中内容
     * @param dimensSrcValue 当前dimen值
     * @return 返回原始值
     */
    public static float getDimensOriginalValue(Context context, int dimensOriginal,
            float dimensSrcValue) {
        // The result is in the requested unit, converted from pixels. Unknown unit codes, like a
        // null context, return 0.
        if (context == null) {
            return 0f;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float scaledDensity = dm.scaledDensity;
        float density = dm.density;
        float xdpi = dm.xdpi;

        switch (dimensOriginal) {

            case TypedValue.COMPLEX_UNIT_PX:
                return dimensSrcValue;

            case TypedValue.COMPLEX_UNIT_DIP: {
                return dimensSrcValue / density;
            }

            case TypedValue.COMPLEX_UNIT_PT: {
                // One point is xdpi/72 pixels. At an xdpi of 320, 32px is 32 / (320/72) = 7.2pt.
                return dimensSrcValue / (xdpi * (1.0f / 72));
            }

            case TypedValue.COMPLEX_UNIT_IN: {
                // The horizontal dpi is used for inches, mm and points, so vertical density
                // differences are ignored.
                return dimensSrcValue / xdpi;
            }

            case TypedValue.COMPLEX_UNIT_MM: {
                // 0.03937008f 即 1/25.4
                return dimensSrcValue / (xdpi * 0.03937008f);
            }

            case TypedValue.COMPLEX_UNIT_SP: {
                return dimensSrcValue / scaledDensity;
            }

            default:
                return 0f;
        }
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Truncating after adding 0.5 rounds positive results to the nearest dp. For example, 31px
        // at density 2 gives 15.5 + 0.5 = 16.
        return (int) (pxValue / scale + 0.5f);
    }
}
