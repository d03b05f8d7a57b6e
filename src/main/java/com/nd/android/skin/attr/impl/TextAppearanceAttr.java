/*
 * Applies a text appearance style, found by resource type and name, to a TextView; missing views,
 * other view classes, empty names and unresolved styles all end the method with no change.
 */
package com.nd.android.skin.attr.impl;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Service(SkinAttr.class)
public class TextAppearanceAttr extends SkinAttr {

    @Override
    public void apply(SkinContext context, View view, String resName, String resType) {
       if( null==view || !(view instanceof  TextView))
           return;

        // Both strings must be non-empty, because they are used to look up the resource id.
        if(TextUtils.isEmpty(resName)||TextUtils.isEmpty(resType))
            return;
        
        // findRes picks the SkinContext that supplies the style, and both the id and the Context
        // passed to setTextAppearance come from it, so the style is read from the resources that
        // matched.
        SkinContext skinContext = context.findRes(resType, resName);
        int textAppearanceId = skinContext.convertResourceId(resType,resName);
        if(textAppearanceId == 0){
            return;
        }
        // A RuntimeException while applying the style is printed and swallowed, so it does not
        // propagate out of apply.
        try
        {
            ((TextView) view).setTextAppearance(skinContext.getContext(),textAppearanceId);
        }
        catch (RuntimeException ex)
        {
            ex.printStackTrace();
        }

    }

    @Override
    public String getAttrName() {
       return "textAppearance";
    }
}
