/*
 * Search text field that restyles its text color, hint color and cursor from a skin context.
 * Constructors without a skin context build one from the plain context with SkinContextFactory,
 * and all end in init, which reads three skin attributes in one styled lookup. Each attribute is
 * applied in its own try block, so a failure in one doesn't stop the others. The cursor drawable
 * is replaced through reflection on the TextView editor.
 */
package com.nd.android.skin.compat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import androidx.annotation.Keep;
import androidx.appcompat.widget.SearchView;
import android.util.AttributeSet;

import com.nd.android.skin.R;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.android.skin.log.SkinLogger;
import com.nd.android.skin.util.ReflectionUtils;

import java.lang.reflect.Field;

@Keep
public class SkinSearchAutoComplete extends SearchView.SearchAutoComplete {

    public SkinSearchAutoComplete(Context context) {
        this(context, SkinContextFactory.getInstance().createBySystemSkin(context));
    }

    public SkinSearchAutoComplete(Context context, AttributeSet attrs) {
        this(context, SkinContextFactory.getInstance().createBySystemSkin(context), attrs);
    }

    public SkinSearchAutoComplete(Context context, AttributeSet attrs, int defStyle) {
        this(context, SkinContextFactory.getInstance().createBySystemSkin(context), attrs, defStyle);
    }

    public SkinSearchAutoComplete(Context context, SkinContext skinContext) {
        this(context, skinContext, null);

    }

    public SkinSearchAutoComplete(Context context, SkinContext skinContext, AttributeSet attrs) {
        this(context, skinContext, attrs, R.attr.autoCompleteTextViewStyle);
    }

    public SkinSearchAutoComplete(Context context, SkinContext skinContext, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(skinContext);
    }

    private void init(SkinContext skinContext) {
        // The skin context holding svTextColor serves all three attributes, each converted to its
        // id space; positions 0, 1 and 2 are text color, hint color and cursor drawable.
        SkinContext self = skinContext.findRes("attr", "svTextColor");

        int[] attrId = new int[] { self.convertResourceId(R.attr.svTextColor),
                self.convertResourceId(R.attr.svTextHintColor),
                self.convertResourceId(R.attr.svTextCursorDrawable) };

        TypedArray a = self.getTheme().obtainStyledAttributes(null, attrId, 0, 0);

        try {
            // -1 means the attribute is absent, so the superclass text color stays in place.
            int color = a.getResourceId(0, -1);
            if (color != -1) {
                setTextColor(self.getResources().getColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
            SkinLogger.e(SkinSearchAutoComplete.class, e.getMessage());
        }

        try {
            // Same pattern for the hint color at position 1.
            int color = a.getResourceId(1, -1);
            if (color != -1) {
                setHintTextColor(self.getResources().getColor(color));
            }
        } catch (Exception e) {
            e.printStackTrace();
            SkinLogger.e(SkinSearchAutoComplete.class, e.getMessage());
        }

        try {
            // The cursor drawable is loaded from the skin resources and handed to
            // refreshCursorDrawable.
            int drawableId = a.getResourceId(2, -1);
            if (drawableId != -1) {
                Drawable drawable = self.getResources().getDrawable(drawableId);
                refreshCursorDrawable(drawable);
            }
        } catch (Exception e) {
            e.printStackTrace();
            SkinLogger.e(SkinSearchAutoComplete.class, e.getMessage());
        }
    }

    /**
     * Looks up the private mEditor field through ReflectionUtils and sets the editor's
     * mCursorDrawable to a two-element array holding the same drawable twice; a null drawable, a
     * missing field or any reflection error leaves the cursor unchanged.
     */
    private void refreshCursorDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }

        try {
            Field f = ReflectionUtils.getDeclaredField(SkinSearchAutoComplete.this, "mEditor");
            if (f == null) {
                return;
            }

            f.setAccessible(true);

            Object editor = f.get(this);
            ReflectionUtils.setFieldValue(editor, "mCursorDrawable", new Drawable[] { drawable, drawable });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
