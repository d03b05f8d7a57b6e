/*
 * Replaces the button drawable of a CompoundButton, such as the check box or radio mark, with a
 * drawable looked up by name in the SkinContext.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Service(SkinAttr.class)
public class CompoundButtonAttr extends SkinAttr {

    @Override
    public void apply(SkinContext context, View view, String resName, String resType) {
        if (view != null) {
            // Views of other classes and resource types other than "drawable" pass through with no
            // change.
            if (view instanceof CompoundButton) {
                //Only Handle Button
                if ("drawable".equals(resType)) {
                    Drawable buttonStateListDrawable = context.getDrawable(resName);
                    // A null lookup returns early, so the existing button drawable stays in place
                    // rather than being cleared.
                    if (buttonStateListDrawable == null) {
                        return;
                    }
                    CompoundButton button = (CompoundButton) view;
                    button.setButtonDrawable(buttonStateListDrawable);
                }
            }
        }
    }

    @Override
    public String getAttrName() {
        return "button";
    }
}
