/*
 * Sets the right compound drawable of a TextView from a named "drawable" resource while keeping
 * the left, top and bottom drawables it already has.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Service(SkinAttr.class)
public class DrawableRightAttr extends SkinAttr {

    final int firstIndex = 0;
    final int secondIndex = 1;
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
                        // A null lookup returns early, so the current right drawable stays.
                        return;
                    }
                    // The array holds the four slots in left, top, right, bottom order.
                    Drawable[] drawables = textView.getCompoundDrawables();
                    if (drawables.length <= 0) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(rightDrawable, null, null, null);
                    } else {
                        // Slots 0 and 1 keep the left and top drawables, thirdIndex 3 keeps the
                        // bottom one, and the new drawable goes into the third position, the right
                        // slot.
                        textView.setCompoundDrawablesWithIntrinsicBounds(drawables[0], drawables[1], rightDrawable, drawables[thirdIndex]);
                    }
                }
            }
        }
    }

    @Override
    public String getAttrName() {
        return "drawableRight";
    }
}
