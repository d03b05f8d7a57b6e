/*
 * Applies a text appearance style, found by resource type and name, to the title of an androidx
 * Toolbar; other views are ignored.
 */
package com.nd.android.skin.attr.impl;

import androidx.appcompat.widget.Toolbar;
import android.view.View;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.sdp.android.serviceloader.annotation.Service;

@Service(SkinAttr.class)
public class ToobarTitleTextAppearance extends SkinAttr {

    @Override
    public void apply(SkinContext context, View view, String resName, String resType) {
       if(!(view instanceof Toolbar))
           return;

        // The SkinContext that findRes returns supplies both the numeric style id and the Context
        // used to read that style.
        SkinContext skinContext = context.findRes(resType,resName);
        int textAppearanceId = skinContext.convertResourceId(resType,resName);
        // An id of 0 ends the method without touching the title.
        if(textAppearanceId == 0){
            return;
        }
        try
        {
            ((Toolbar)view).setTitleTextAppearance(skinContext.getContext(),textAppearanceId);
        }
        catch (RuntimeException ex)
        {
            // A RuntimeException while applying the style is printed and swallowed, so it does not
            // leave apply.
            ex.printStackTrace();
        }
    }

    @Override
    public String getAttrName() {
       return "titleTextAppearance";
    }
}
