/*
 * Sets the top compound drawable of a TextView from a named "drawable" resource while keeping the
 * left, right and bottom drawables it already shows.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Service(SkinAttr.class)
public class DrawableTopAttr extends SkinAttr {

    /**
     * The indexes are 0, 2 and 3; index 1 is skipped because slot 1 is the top position being
     * replaced.
     */
    final int firstIndex = 0;
    final int secondIndex = 2;
    final int thirdIndex = 3;

    @Override
    public void apply(SkinContext context, View view, String resName, String resType) {
        if (view != null) {
            if (view instanceof TextView) {
                //Only Handle TextView
                if ("drawable".equals(resType)) {
                    TextView textView = ((TextView) view);
                    Drawable rightDrawable = context.getDrawable(resName);
                    if (rightDrawable == null) {
                        // A null lookup returns early, leaving the current top drawable.
                        return;
                    }
                    Drawable[] drawables = textView.getCompoundDrawables();
                    if (drawables.length <= 0) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
                    } else {
                        // Slots are passed in left, top, right, bottom order, so the old left,
                        // right and bottom drawables are reused and the new drawable is placed
                        // second, as the top.
                        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[firstIndex], rightDrawable, drawables[secondIndex], drawables[thirdIndex]);
                    }
                }
            }
        }
    }

    @Override
    public String getAttrName() {
        return "drawableTop";
    }
}
