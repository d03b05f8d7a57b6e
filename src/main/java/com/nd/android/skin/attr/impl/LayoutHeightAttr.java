/*
 * Sets a view's layout height from a named "dimen" resource, which the SkinContext converts to
 * whole pixels.
 */
package com.nd.android.skin.attr.impl;

import android.view.View;
import android.view.ViewGroup;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Service(SkinAttr.class)
public class LayoutHeightAttr extends SkinAttr {

    @Override
    public void apply(SkinContext context, View view, String resName, String resType) {
        if (view != null) {
            if ("dimen".equals(resType)) {
                int height = context.getDimensionPixelSize(resName);
                // Negative results are skipped, so only heights of zero or more reach the params;
                // a resolved size of 48 sets layoutParams.height to 48 pixels.
                if (height >= 0) {
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    // A view that has no layout params is left as it is.
                    if (layoutParams != null) {
                        layoutParams.height = height;
                        // Passing the changed params back through setLayoutParams makes the view
                        // request a layout, so the new height takes effect.
                        view.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    }

    @Override
    public String getAttrName() {
        return "layout_height";
    }
}
