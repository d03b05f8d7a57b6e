/*
 * Gives each activity the common base theme, then layers the style from FontPref on top of it.
 * While the base context is attached, it also initialises the RememberHolder settings store from
 * the application context. The base context itself is returned unchanged.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.content.Context;
import androidx.annotation.Keep;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.android.common.res.life_cycle.R;
import com.nd.sdp.android.common.res.setting.RememberHolder;

/**
 * apply theme类
 */
@Keep
public class ThemeApplyLifeCycle extends ActivityLifeCycleAdapter implements IAttachBaseContextLifeCycle {

    @Override
    public void onApplyTheme(CommonBaseCompatActivity activity) {
        activity.setTheme(R.style.CommonBase_Theme);
    }

    @Override
    public void onApplyThemeStyle(CommonBaseCompatActivity activity) {
        // Force true lets the font style override any of the same attributes already set by the
        // base theme.
        activity.getTheme().applyStyle(FontPref.getFontStyle(), true);
    }

    @Override
    public Context onAttachBaseContext(CommonBaseCompatActivity activity, Context newBase) {
        RememberHolder.INSTANCE.init(newBase.getApplicationContext());
        return newBase;
    }
}
