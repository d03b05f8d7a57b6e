/*
 * Replaces the navigation icon of an androidx Toolbar with a drawable looked up by name; only
 * Toolbar views with "drawable" resources are changed.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Service(SkinAttr.class)
public class ToolbarNavigationIconAttr extends SkinAttr {

    @Override
    public void apply(SkinContext context, View view, String resName, String resType) {
        if (view != null) {
            if (view instanceof Toolbar) {
                //Only Handle Toolbar
                if ("drawable".equals(resType)) {
                    Toolbar toobar = ((Toolbar) view);

                    Drawable drawable = context.getDrawable(resName);
                    // A missing drawable returns early, so the Toolbar keeps its current
                    // navigation icon instead of losing it.
                    if (drawable == null) {
                        return;
                    }

                    toobar.setNavigationIcon(drawable);
                }
            }
        }
    }

    @Override
    public String getAttrName() {
        return "navigationIcon";
    }
}
