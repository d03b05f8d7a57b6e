/*
 * Replaces a TextView's text cursor drawable through reflection: it reads the view's mEditor
 * object and overwrites that object's mCursorDrawable field with the named drawable.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.util.ReflectionUtils;
import com.nd.sdp.android.serviceloader.annotation.Service;

import java.lang.reflect.Field;

@Service(SkinAttr.class)
public class TextCursorDrawableAttr extends SkinAttr {

    @Override
    public void apply(SkinContext context, View view, String resName, String resType) {
        if (view instanceof TextView) {
            //Only Handle TextView
            if ("drawable".equals(resType)) {
                Drawable cursorDrawable = context.getDrawable(resName);
                if (cursorDrawable == null) {
                    // A missing drawable returns before any reflection is attempted.
                    return;
                }
                try {
                    Field mEditorField = ReflectionUtils.getDeclaredField(view, "mEditor");
                    // If the mEditor field cannot be found, the method returns without change.
                    if (mEditorField == null) {
                        return;
                    }
                    // setAccessible lets this code read a field that is not public.
                    mEditorField.setAccessible(true);
                    Object mEditor = mEditorField.get(view);
                    // The field receives a two-element array that holds the same drawable in both
                    // positions.
                    ReflectionUtils.setFieldValue(mEditor, "mCursorDrawable", new Drawable[]{cursorDrawable, cursorDrawable});
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public String getAttrName() {
        return "textCursorDrawable";
    }
}
