/*
 * Search view that restyles its query background, search icon, close icon and edit frame height
 * from a skin context. Constructors lacking a skin context build one from the plain context with
 * SkinContextFactory, and all end in init, which resolves four skin attributes, together with the
 * inflated XML attributes, in one styled lookup. Each value is applied in its own try block. The
 * helpers reach SearchView's private child views and fields by reflection or by view id, and print
 * and swallow lookup errors so the default look stays in place.
 */
package com.nd.android.skin.compat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.Keep;
import androidx.appcompat.widget.SearchView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.skin.R;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.android.skin.log.SkinLogger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@Keep
public class SkinSearchView extends SearchView {

	public SkinSearchView(Context context) {
		this(context, SkinContextFactory.getInstance().createBySystemSkin(context), null);
	}

	public SkinSearchView(Context context, AttributeSet attrs) {
	    this(context, SkinContextFactory.getInstance().createBySystemSkin(context), attrs, R.attr.searchViewStyle);
	}

    public SkinSearchView(Context context, AttributeSet attrs, int defStyle) {
        this(context, SkinContextFactory.getInstance().createBySystemSkin(context), attrs, defStyle);
    }

    public SkinSearchView(Context context, SkinContext skinContext) {
        this(context, skinContext, null);

    }

    public SkinSearchView(Context context, SkinContext skinContext, AttributeSet attrs) {
        this(context, skinContext, attrs, R.attr.searchViewStyle);
    }

    public SkinSearchView(Context context, SkinContext skinContext, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(skinContext, attrs);
    }

    private void init(SkinContext skinContext, AttributeSet attrs) {

        // The skin context holding svQueryBackground serves all four attributes; indices 0 to 3
        // are query background, search icon, close icon and edit frame height, each converted to
        // the skin's id space.
        SkinContext self = skinContext.findRes("attr", "svQueryBackground");

        int[] attrId = new int[] {
        		self.convertResourceId(R.attr.svQueryBackground),
        		self.convertResourceId(R.attr.svSearchIcon),
        		self.convertResourceId(R.attr.svCloseIcon),
                self.convertResourceId(R.attr.svLayout_Height) };

        TypedArray a = self.getTheme().obtainStyledAttributes(attrs, attrId, 0, 0);

        try {
            // -10 marks a missing height; any other value goes to setEditFrameHeight.
            int height = a.getDimensionPixelSize(3, -10);
            if (height != -10) {
                setEditFrameHeight(height);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 搜索框背景
        try {
            int drawableId = a.getResourceId(0, -1);
            if (drawableId != -1) {

                // The background resource may be a color or a drawable: a color tints the existing
                // plate background, a drawable replaces it. A zero color or a null drawable
                // returns from init at once, so the later steps do not run.
                String type = self.getResources().getResourceTypeName(drawableId);
                if ("color".equals(type)) {
                    int color = self.getResources().getColor(drawableId);
                    if (color == 0) return;
                    setQueryBackground(color);
                } else if ("drawable".equals(type)) {
                    Drawable drawable = self.getResources().getDrawable(drawableId);
                    if (drawable == null) return;
                    setQueryBackground(drawable);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            SkinLogger.e(SkinSearchView.class, e.getMessage());
        }

        // 搜索图标
        try {
            // The search icon goes to setSearchIcon, which updates the collapsed icon, the search
            // button and the hint icon.
            int drawableId = a.getResourceId(1, -1);
            if (drawableId != -1) {
                Drawable drawable = self.getResources().getDrawable(drawableId);
                setSearchIcon(drawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SkinLogger.e(SkinSearchView.class, e.getMessage());
        }

        // 关闭图标
        try {
            // The close icon at index 2 goes to setCloseIcon.
            int drawableId = a.getResourceId(2, -1);
            if (drawableId != -1) {
                Drawable drawable = self.getResources().getDrawable(drawableId);
                setCloseIcon(drawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SkinLogger.e(SkinSearchView.class, e.getMessage());
        }

        a.recycle();
    }

    /**
     * Sets the drawable on SearchView's private mCloseButton image view, found by reflection; a
     * missing field or null view leaves the close icon as is.
     */
    private void setCloseIcon(Drawable drawable) {
        try {
            Class<SearchView> searchViewClazz = SearchView.class;
            Field field = searchViewClazz.getDeclaredField("mCloseButton");
            field.setAccessible(true);
            Object obj = field.get(this);
            if (obj == null) return;
            ((ImageView) obj).setImageDrawable(drawable);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the search_edit_frame layout by id, makes it horizontal, sets a layout direction on
     * API 17 and up, and then sets the height. When the frame has no layout params, new ones are
     * created with wrap-content width, the given height and weight 1. Errors are printed and
     * ignored.
     */
    private void setEditFrameHeight(int height) {
        try {
            LinearLayout linearLayout = (LinearLayout) this.findViewById(R.id.search_edit_frame);
            if (linearLayout == null) {
                return;
            }
            linearLayout.setOrientation(android.widget.LinearLayout.HORIZONTAL);

            if (android.os.Build.VERSION.SDK_INT >= 17) {
                linearLayout.setLayoutDirection(3);
            }

            LinearLayout.LayoutParams layoutParams =
                    (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        height);
                layoutParams.weight = 1;
            } else {
                layoutParams.height = height;
            }
            layoutParams.gravity = 16;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Color version: tints the mutated background of the search_plate view with SRC_ATOP and sets
     * it back. mutate stops the tint from reaching other views that share the same drawable. No
     * plate or no background means no change.
     */
    private void setQueryBackground(int color) {
        try {
            View mSearchPlate = this.findViewById(R.id.search_plate);
            if (mSearchPlate == null) return;
            Drawable drawable = mSearchPlate.getBackground();
            if (drawable == null) return;
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            mSearchPlate.setBackgroundDrawable(drawable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Drawable version: replaces the background of SearchView's private mSearchPlate, reached by
     * reflection.
     */
    private void setQueryBackground(Drawable drawable) {
        try {
            Class<SearchView> searchViewClazz = SearchView.class;
            Field field = searchViewClazz.getDeclaredField("mSearchPlate");
            field.setAccessible(true);
            Object obj = field.get(this);
            if (obj == null) return;
            ((View) obj).setBackgroundDrawable(drawable);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the icon to the private mCollapsedIcon and mSearchButton image views, then stores it
     * in mSearchHintIcon and calls the private updateQueryHint. A null image view returns from the
     * whole method, skipping the later steps; a missing field or method is printed and only its
     * own step is skipped.
     */
    private void setSearchIcon(Drawable drawable) {

        try {
            Class<SearchView> searchViewClazz = SearchView.class;
            Field field = searchViewClazz.getDeclaredField("mCollapsedIcon");
            field.setAccessible(true);
            Object obj = field.get(this);
            if (obj == null) return;
            ((ImageView) obj).setImageDrawable(drawable);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        try {
            Class<SearchView> searchViewClazz = SearchView.class;
            Field field = searchViewClazz.getDeclaredField("mSearchButton");
            field.setAccessible(true);
            Object obj = field.get(this);
            if (obj == null) return;
            ((ImageView) obj).setImageDrawable(drawable);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // 设置mSearchHintIcon
        try {
            Class<SearchView> searchViewClazz = SearchView.class;
            Field field = searchViewClazz.getDeclaredField("mSearchHintIcon");
            field.setAccessible(true);
            field.set(this, drawable);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // 调用updateQueryHint
        try {
            Class<SearchView> searchViewClazz = SearchView.class;
            Method method = searchViewClazz.getDeclaredMethod("updateQueryHint");
            method.setAccessible(true);
            method.invoke(this);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
