/*
 * Action menu item view that recolors its text and swaps its icon from a skin context.
 * Constructors without a skin context build one from the plain context with SkinContextFactory,
 * and every path ends in init, which keeps the skin context and applies the amTextColor attribute.
 * When the menu framework calls initialize, skinIcon replaces the item's icon before the
 * superclass sees the item. Both steps stop early when the skin context reports isOriginal.
 */
package com.nd.android.skin.compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.annotation.Keep;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.view.menu.MenuItemImpl;
import android.util.AttributeSet;

import com.nd.android.skin.R;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.android.skin.log.SkinLogger;

import java.lang.reflect.Field;

/**
 * 主题ActionMenuItemView
 */
@Keep
public class SkinActionMenuItemView extends ActionMenuItemView {

    public SkinActionMenuItemView(Context context) {
        this(context, SkinContextFactory.getInstance().createBySystemSkin(context));
    }

    public SkinActionMenuItemView(Context context, AttributeSet attrs) {
        this(context, SkinContextFactory.getInstance().createBySystemSkin(context), attrs);
    }

    public SkinActionMenuItemView(Context context, AttributeSet attrs, int defStyle) {
        this(context, SkinContextFactory.getInstance().createBySystemSkin(context), attrs, defStyle);
    }

    public SkinActionMenuItemView(Context context, SkinContext skinContext) {
        this(context, skinContext, null);
    }

    public SkinActionMenuItemView(Context context, SkinContext skinContext, AttributeSet attrs) {
        this(context, skinContext, attrs, R.attr.actionMenuTextAppearance);
    }

    public SkinActionMenuItemView(Context context, SkinContext skinContext, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);

        init(skinContext);
    }

    /**
     * Skin context stored by init during construction and read later by skinIcon.
     */
    private SkinContext mSkinContext;

    private void init(SkinContext skinContext) {
        mSkinContext = skinContext;

        // findRes picks the skin context that holds amTextColor; an original context means there
        // is nothing to restyle, so the view keeps the superclass colors.
        SkinContext self = skinContext.findRes("attr", "amTextColor");
        if (self.isOriginal()) {
            return;
        }

        // The library's attribute id is converted into the skin package's id space before the
        // theme lookup.
        int[] attrId1 = new int[] { self.convertResourceId(R.attr.amTextColor) };
        TypedArray a1 = self.getTheme().obtainStyledAttributes(null, attrId1, 0, 0);
        try {
            // -1 marks a missing attribute. A color state list is preferred, and a plain color is
            // used only when that list is null and the color is nonzero.
            int colorId = a1.getResourceId(0, -1);
            if (colorId != -1) {
                ColorStateList colorStateList = self.getResources().getColorStateList(colorId);
                if (colorStateList == null) {
                    int color = self.getResources().getColor(colorId);
                    if (color != 0) {
                        setTextColor(color);
                    }
                } else {
                    setTextColor(colorStateList);
                }
            }
        } catch (Exception e) {
            // Any failure is printed and logged, leaving the colors set by the superclass.
            e.printStackTrace();
            SkinLogger.e(SkinActionMenuItemView.class, e.getMessage());
        }
    }

    // 更换ActionMenuItemView.MenuItemImpl的Icon
    private void skinIcon(MenuItemImpl menuItemImpl) {

        if (menuItemImpl == null) {
            return;
        }

        if (mSkinContext.isOriginal()) {
            return;
        }

        Class<?> clazz = MenuItemImpl.class;
        try {
            // The icon resource id is read by reflection from MenuItemImpl's private mIconResId; 0
            // means no resource icon, otherwise the icon is reloaded through the skin context and
            // set on the item.
            Field field = clazz.getDeclaredField("mIconResId");
            field.setAccessible(true);

            Object value = field.get(menuItemImpl);

            if (value == null || !(value instanceof Integer)) {
                return;
            }

            int iconResId = ((Integer) value).intValue();

            if (iconResId == 0) {
                return;
            }

            Drawable drawable = mSkinContext.getDrawable(iconResId);
            if (drawable == null) {
                return;
            }

            menuItemImpl.setIcon(drawable);

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initialize(MenuItemImpl itemImpl, int menuType) {
        // Runs before super.initialize so the superclass receives the item with the skinned icon
        // already set.
        skinIcon(itemImpl);

        super.initialize(itemImpl, menuType);
    }
}
