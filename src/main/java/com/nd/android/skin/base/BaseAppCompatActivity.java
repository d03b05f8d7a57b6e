/*
 * AppCompat activity base that builds its Skin from itself, its AppCompat delegate and the last
 * theme id recorded by setTheme. onCreate builds the skin and runs applyThemeStyle before the
 * platform onCreate. Menu inflation asks the skin first and falls back to the platform inflater
 * when the skin returns null. setSysTheme changes the theme without recording the id, while
 * setTheme records it for createSkin.
 */
package com.nd.android.skin.base;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.appcompat.app.AppCompatActivity;
import android.view.MenuInflater;

import com.nd.android.skin.Skin;
import com.nd.android.skin.ThemeableContext;
import com.nd.android.skin.util.LanguageUtils;

/**
 * @see BaseActivity
 * @deprecated 不建议使用
 */
@Deprecated
public abstract class BaseAppCompatActivity extends AppCompatActivity implements ThemeableContext, SkinActivityImpl {

    protected Skin skin;

    /**
     * Theme id recorded by setTheme and read by createSkin; it stays 0 until setTheme is called.
     */
    private int themeId = 0;

    /**
     * 创建皮肤
     */
    @NonNull
    protected Skin createSkin() {
        return Skin.create(this, getDelegate(), themeId);
    }

    /**
     * 应用主题的style
     *
     */
    protected void applyThemeStyle() {

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The incoming base context is wrapped by LanguageUtils before it is attached.
        super.attachBaseContext(LanguageUtils.getContextSinceAPI24(newBase));
    }

    @NonNull
    @Override
    public MenuInflater getMenuInflater() {
        MenuInflater menuInflater = skin.createMenuInflater();
        if (menuInflater == null) {
            menuInflater = super.getMenuInflater();
        }
        return menuInflater;
    }

    @Override
    public Skin getSkin() {
        return skin;
    }

    public int getThemeId() {
        return themeId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        skin = createSkin();
        applyThemeStyle();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (skin != null) skin.destroy();
    }

    @Override
    public void setSysTheme(@StyleRes int resid) {
        super.setTheme(resid);
    }

    @Override
    public void setTheme(@StyleRes int resid) {
        themeId = resid;
        super.setTheme(resid);
    }

}
