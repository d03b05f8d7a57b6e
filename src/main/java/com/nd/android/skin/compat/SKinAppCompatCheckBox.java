/*
 * AppCompat check box whose constructors take both a base context and a skin context. Only the
 * skin context is passed to the superclass, so attributes and the default checkboxStyle resolve
 * against the skin context's theme and resources.
 */
package com.nd.android.skin.compat;

import android.content.Context;
import androidx.annotation.Keep;
import androidx.core.widget.TintableCompoundButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import android.util.AttributeSet;

import com.nd.android.skin.R;

@Keep
public class SKinAppCompatCheckBox extends AppCompatCheckBox implements TintableCompoundButton {

    public SKinAppCompatCheckBox(Context base, Context skinContext) {
        this(base, skinContext, null);
    }

    public SKinAppCompatCheckBox(Context base, Context skinContext, AttributeSet attrs) {
        this(base, skinContext, attrs, R.attr.checkboxStyle);
    }

    public SKinAppCompatCheckBox(Context base, Context skinContext, AttributeSet attrs, int defStyleAttr) {
        super(skinContext, attrs, defStyleAttr);
    }
}
