/*
 * Re-skins a view's background from a named resource: "color" types go through setBackgroundColor,
 * "drawable" types through setBackgroundDrawable, and any other type leaves the view untouched.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Service(SkinAttr.class)
public class BackgroundAttr extends SkinAttr {

    @Override
    public void apply(SkinContext context, View view, String resName, String resType) {
        if ("color".equals(resType)) {
            int color = context.getColor(resName);
            // A resolved color of 0 counts as not found, so a fully transparent color can never be
            // applied through this path.
            if (color != 0) {
                view.setBackgroundColor(color);
            }
        } else if ("drawable".equals(resType)) {
            Drawable drawable = context.getDrawable(resName);
            // A missing drawable keeps the current background instead of clearing it.
            if (drawable != null) {
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    @Override
    public String getAttrName() {
        return "background";
    }
}
