/*
 * Sets the bottom compound drawable of a TextView from a named "drawable" resource while keeping
 * the left, top and right drawables it already shows.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Service(SkinAttr.class)
public class DrawableBottomAttr extends SkinAttr {

    final int firstIndex = 0;
    final int secondIndex = 1;
    final int thirdIndex = 2;

    @Override
    public void apply(SkinContext context, View view, String resName, String resType) {
        if (view != null) {
            if (view instanceof TextView) {
                //Only Handle TextView
                if ("drawable".equals(resType)) {
                    TextView textView = ((TextView) view);
                    Drawable rightDrawable = context.getDrawable(resName);
                    // A null lookup returns early and the current bottom drawable is kept.
                    if (rightDrawable == null) {
                        return;
                    }
                    // getCompoundDrawables returns the slots in left, top, right, bottom order.
                    Drawable[] drawables = textView.getCompoundDrawables();
                    if (drawables.length <= 0) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
                    } else {
                        // Indexes 0, 1 and 2 carry over the existing left, top and right
                        // drawables, and the new drawable fills slot 3, the bottom; each drawable
                        // is sized to its intrinsic width and height.
                        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[secondIndex], drawables[thirdIndex], rightDrawable);
                    }
                }
            }
        }
    }

    @Override
    public String getAttrName() {
        return "drawableBottom";
    }
}
