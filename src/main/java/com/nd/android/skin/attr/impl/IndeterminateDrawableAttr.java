/*
 * Swaps the drawable a ProgressBar shows in indeterminate mode for one looked up by name; only
 * ProgressBar views with "drawable" resources are changed.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Service(SkinAttr.class)
public class IndeterminateDrawableAttr extends SkinAttr {

    @Override
    public void apply(SkinContext context, View view, String resName, String resType) {
        if (view != null) {
            if (view instanceof ProgressBar) {
                //Only Handle ProgressBar
                if ("drawable".equals(resType)) {
                    ProgressBar progressBar = ((ProgressBar) view);

                    Drawable drawable = context.getDrawable(resName);
                    if (drawable == null) {
                        // A missing drawable returns early and the ProgressBar keeps its current
                        // indeterminate drawable.
                        return;
                    }
                    // Bounds are fixed to the drawable's minimum width and height, anchored at the
                    // top-left corner, before it is handed to the ProgressBar.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    progressBar.setIndeterminateDrawable(drawable);
                }
            }
        }
    }

    @Override
    public String getAttrName() {
        return "indeterminateDrawable";
    }
}
