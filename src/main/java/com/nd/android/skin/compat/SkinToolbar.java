/*
 * Swaps in a skinned navigation icon and keeps the title and subtitle styled across text changes
 * for a Toolbar. The constructor walks from the given SkinContext through getBase() until one
 * theme supplies navigationIcon. That drawable becomes the navigation icon and is also written, by
 * reflection, into Toolbar's private collapse icon and collapse button. setTitleTextAppearance and
 * setSubtitleTextAppearance store a context and style id, and each later setTitle or setSubtitle
 * call reapplies them. On Android P and above, only the text color is taken from the title style.
 */
package com.nd.android.skin.compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.Keep;
import androidx.appcompat.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.nd.android.skin.R;
import com.nd.android.skin.log.SkinLogger;
import com.nd.android.skin.loader.SkinContext;

import java.lang.reflect.Field;

/**
 * Custom implementation of {@link Toolbar}，add skin-change functionality to {@link Toolbar}
 */
@Keep
public class SkinToolbar extends Toolbar {

    /**
     * the Title TextAppearance
     */
    int mTitleTextAppearance;

    /**
     * the Subtitle TextAppearance
     */
    int mSubtitleTextAppearance;
    /**
     * new context for title
     */
    Context mTitleTextContext;
    /**
     * new context for subtitle
     */
    Context mSubtitleTextContext;

    /**
     * Stops at the first context in the base chain whose theme resolves navigationIcon; if none
     * does, the Toolbar keeps whatever icon the super constructor gave it.
     */
    public SkinToolbar(Context context, SkinContext skinContext, AttributeSet attrs) {
        super(context, attrs);
        // 加载 当前上下文 的 navigationIcon 的样式，找不到时依次查找 base 上下文
        for (; skinContext != null; skinContext = skinContext.getBase()) {
            TypedArray array = null;
            try {
                // The attribute id is converted by this skin context before lookup, so each
                // context in the chain is queried in its own id space.
                int attrId = skinContext.convertResourceId(R.attr.navigationIcon);
                int[] attr = new int[]{attrId};

                // With a null AttributeSet and zero default style, the value can only come from
                // the theme itself.
                array = skinContext.getTheme().obtainStyledAttributes(
                        null,
                        attr,
                        0, 0);
                int drawableId = array.getResourceId(0, -1);
                // -1 means this theme has no navigationIcon; continue moves to the base context,
                // and the finally block still recycles the array.
                if (drawableId == -1) {
                    continue;
                }
                Drawable drawable = skinContext.getResources().getDrawable(drawableId);
                setNavigationIcon(drawable);
                // The same drawable goes to the collapse icon field and the existing collapse
                // button, so both buttons match the navigation icon.
                replaceCollapseIcon("mCollapseIcon", drawable);
                ensureCollapseButtonView(drawable);
                // Returning here means base contexts further up the chain are never consulted once
                // one supplies an icon.
                return;
            } catch (Exception e) {
                e.printStackTrace();
                // A failure in one context is logged and the loop goes on to its base instead of
                // aborting construction.
                SkinLogger.e(getClass(), e.getMessage());
            } finally {
                if (array != null) {
                    array.recycle();
                }
            }
        }

    }

    /**
     * Reads Toolbar's private collapse button; when it has not been created yet the field is null
     * and nothing is updated.
     */
    private void ensureCollapseButtonView(Drawable drawable) {
        try {
            Field field = Toolbar.class.getDeclaredField("mCollapseButtonView");
            field.setAccessible(true);
            Object object = field.get(this);
            if (object == null) {
                return;
            }
            ((ImageButton)object).setImageDrawable(drawable);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过反射替换 Toolbar 的私有字段
     *
     * @param field  字段名
     * @param target 新的值
     */
    private void replaceCollapseIcon(String field, Object target) {
        // getDeclaredField searches only Toolbar itself, not its superclasses; a missing field or
        // denied access is printed and the field stays unchanged.
        try {
            Field fieldWillChange = Toolbar.class.getDeclaredField(field);
            fieldWillChange.setAccessible(true);
            fieldWillChange.set(this, target);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void resetSubtitleTextAppearance() {
        // Does nothing until setSubtitleTextAppearance has stored both a context and a non-zero
        // style id.
        if ((mSubtitleTextContext != null) && (mSubtitleTextAppearance != 0)) {
            try {
                // 设置subtitle的颜色和大小
                super.setSubtitleTextAppearance(mSubtitleTextContext, mSubtitleTextAppearance);
            } catch (RuntimeException e) {
                // A runtime failure while applying the style is printed and swallowed, so the
                // subtitle text is still set.
                e.printStackTrace();
            }
        }
    }

    private void resetTitleTextAppearance() {
        // Same precondition as the subtitle: a stored context and a non-zero style id.
        if ((mTitleTextContext != null) && (mTitleTextAppearance != 0)) {
            // On P and above the framework's TextAppearance styleable array and its textColor
            // index are read reflectively, and only the title color is applied; size and other
            // style values are not.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    Field mTextAppearanceArray = Class.forName("com.android.internal.R$styleable").
                            getDeclaredField("TextAppearance");
                    mTextAppearanceArray.setAccessible(true);
                    int[] values = (int[]) mTextAppearanceArray.get(null);


                    Field textColor = Class.forName("com.android.internal.R$styleable").
                            getDeclaredField("TextAppearance_textColor");
                    textColor.setAccessible(true);
                    int textColorVal = (Integer) textColor.get(null);

                    // Resolves the stored style against the framework TextAppearance attribute
                    // list.
                    TypedArray array = mTitleTextContext.obtainStyledAttributes(mTitleTextAppearance, values);

                    // getIndexCount covers only attributes the style actually defines, and
                    // getIndex returns the position within values, which is compared with the
                    // reflected textColor index.
                    for (int i = 0; i < array.getIndexCount(); i++) {
                        int attr = array.getIndex(i);

                        if (attr == textColorVal) {
                            ColorStateList colors = array.getColorStateList(attr);
                            if (null != colors) {
                                // Only the default color of the state list is used, so pressed or
                                // disabled color states are dropped.
                                setTitleTextColor(colors.getDefaultColor());
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any reflection or lookup failure leaves the title color unchanged.
                    e.printStackTrace();
                }
                // android 9 另行处理
            } else {
                try {
                    // Below P the stored context and style go straight to Toolbar's own
                    // implementation.
                    super.setTitleTextAppearance(mTitleTextContext, mTitleTextAppearance);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setSubtitle(int resId) {
        super.setSubtitle(resId);
        // Reapplied after the text is set so the stored appearance survives every subtitle change.
        resetSubtitleTextAppearance();
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        super.setSubtitle(subtitle);
        resetSubtitleTextAppearance();
    }

    /**
     *
     * @param context    the new context
     * @param resId the new resource id
     */
    @Override
    public void setSubtitleTextAppearance(Context context,
            int resId) {
        // Stored first so that later setSubtitle calls can reapply the same appearance.
        this.mSubtitleTextContext = context;
        this.mSubtitleTextAppearance = resId;
        resetSubtitleTextAppearance();
    }

    @Override
    public void setTitle(int resId) {
        super.setTitle(resId);
        // Reapplied after the text is set so the stored title appearance survives every title
        // change.
        resetTitleTextAppearance();
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        resetTitleTextAppearance();
    }

    /***
     *
     * @param context    the new context
     * @param resId the new resource id
     */
    @Override
    public void setTitleTextAppearance(Context context,
            int resId) {
        // Stored first so that later setTitle calls can reapply the same appearance.
        this.mTitleTextContext = context;
        this.mTitleTextAppearance = resId;
        resetTitleTextAppearance();
    }
}
