package com.nd.android.skin.attr;

import android.view.View;

import com.nd.android.skin.loader.SkinContext;

/**
 * A view attribute that follows the skin, such as a background or a text colour. The
 * implementations are registered as services of this class.
 */
public abstract class SkinAttr {

    /**
     * Sets the attribute of the view from the skin's resource of that name and type.
     */
    public abstract void apply(SkinContext context, View view, String resName, String resType);

    /**
     * The XML attribute name, such as "background".
     */
    public abstract String getAttrName();
}
