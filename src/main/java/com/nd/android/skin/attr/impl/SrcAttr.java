/*
 * Replaces an ImageView's image with a drawable looked up by name.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Service(SkinAttr.class)
public class SrcAttr extends SkinAttr {

    @Override
    public void apply(SkinContext context, View view, String resName, String resType) {
        // Unlike the other drawable handlers, resType is not checked, so any type reaches
        // getDrawable.
        if (view instanceof ImageView) {
            Drawable drawable = context.getDrawable(resName);
            // A missing drawable keeps the current image.
            if (drawable != null) {
                ImageView imageView = (ImageView) view;
                imageView.setImageDrawable(drawable);
            }
        }
    }

    @Override
    public String getAttrName() {
        return "src";
    }
}
