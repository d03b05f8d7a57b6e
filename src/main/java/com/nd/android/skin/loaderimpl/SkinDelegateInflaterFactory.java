/*
 * Creates the views of an AppCompat page for the skin inflater. Three tags get skin-aware widgets
 * built here, other tags go to the page's AppCompatDelegate when one was given, and whatever it
 * doesn't create falls to SkinInflaterFactory's own lookup. The parent gets null as its Context,
 * so this class works only through the SkinContext and the delegate.
 */
package com.nd.android.skin.loaderimpl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;

import com.nd.android.skin.compat.SKinAppCompatCheckBox;
import com.nd.android.skin.compat.SkinAppCompatButton;
import com.nd.android.skin.compat.SkinToolbar;
import com.nd.android.skin.loader.SkinContext;

/**
 * The skin inflater factory of an AppCompat page: its views are created by the page's
 * AppCompatDelegate, so they are the AppCompat widgets.
 */
public class SkinDelegateInflaterFactory extends SkinInflaterFactory {

    private final Object mAppDelegate;

    public SkinDelegateInflaterFactory(Object appDelegate, SkinContext skinContext) {
        super(null, skinContext);
        mAppDelegate = appDelegate;
    }

    @Override
    protected View createView(View parent, String name, Context context, AttributeSet attrs) {
        // the compat widgets that read their look from the page's skin
        switch (name) {
            case "Button":
                return new SkinAppCompatButton(context, mSkinContext, attrs);
            case "CheckBox":
                // When the skin context found for checkboxStyle reports isOriginal, the view's own
                // context is passed as the second argument; otherwise the found skin's context is.
                SkinContext self = mSkinContext.findRes("attr", "checkboxStyle");
                return new SKinAppCompatCheckBox(context, self.isOriginal() ? context : self.getContext(), attrs);
            case "androidx.appcompat.widget.Toolbar":
                return new SkinToolbar(context, mSkinContext, attrs);
            default:
                break;
        }
        // The delegate is held as Object, so anything but an AppCompatDelegate, null included,
        // goes straight to the plain lookup.
        if (mAppDelegate instanceof AppCompatDelegate) {
            View view = ((AppCompatDelegate) mAppDelegate).createView(parent, name, context, attrs);
            if (view != null) {
                return view;
            }
        }
        return super.createView(parent, name, context, attrs);
    }
}
