/*
 * Sets the left compound drawable of a TextView from a named "drawable" resource while keeping its
 * existing top, right and bottom drawables.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Service(SkinAttr.class)
public class DrawableLeftAttr extends SkinAttr {

    /**
     * These three indexes pick the top, right and bottom slots out of the left, top, right, bottom
     * array from getCompoundDrawables.
     */
    final int firstIndex = 1;
    final int secondIndex = 2;
    final int thirdIndex = 3;

    @Override
    public void apply(SkinContext context, View view, String resName, String resType) {
        if (view != null) {
            if (view instanceof TextView) {
                //Only Handle TextView
                if ("drawable".equals(resType)) {
                    TextView textView = ((TextView) view);
                    Drawable leftDrawable = context.getDrawable(resName);
                    if (leftDrawable == null) {
                        // A null lookup returns early, leaving the current left drawable.
                        return;
                    }
                    // Bounds are set to the drawable's minimum width and height, anchored at the
                    // top-left corner.
                    leftDrawable.setBounds(0, 0, leftDrawable.getMinimumWidth(), leftDrawable.getMinimumHeight());
                    Drawable[] drawables = textView.getCompoundDrawables();
                    if (drawables.length <= 0) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
                    } else {
                        // With firstIndex 1, secondIndex 2 and thirdIndex 3, the old top, right
                        // and bottom drawables are kept, and only slot 0, the left, receives the
                        // new drawable.
                        textView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, drawables[firstIndex], drawables[secondIndex], drawables[thirdIndex]);
                    }
                }
            }
        }
    }

    @Override
    public String getAttrName() {
        return "drawableLeft";
    }
}
