/*
 * Sets a TextView's text color from a named "color" resource, trying a ColorStateList first and
 * falling back to a single color value.
 */
package com.nd.android.skin.attr.impl;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Service(SkinAttr.class)
public class TextColorAttr extends SkinAttr {

    @Override
    public void apply(SkinContext context, View view, String resName, String resType) {
        if ("color".equals(resType)) {
            if (view instanceof TextView) {
                // A ColorStateList keeps per-state colors, such as pressed or disabled, so it is
                // tried before the plain int color.
                ColorStateList colors = context.getColorStateList(resName);
                if (colors != null) {
                    TextView textView = (TextView) view;
                    textView.setTextColor(colors);
                } else {
                    int color = context.getColor(resName);
                    // A fallback color of 0 counts as not found and leaves the text color
                    // unchanged.
                    if (color != 0) {
                        TextView textView = (TextView) view;
                        textView.setTextColor(color);
                    }
                }
            }
        }
    }

    @Override
    public String getAttrName() {
        return "textColor";
    }
}
