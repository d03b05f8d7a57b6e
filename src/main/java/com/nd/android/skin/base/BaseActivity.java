/*
 * Base activity that creates its Skin in onCreate, after the platform call, with theme id 0,
 * returns it from getSkin, and destroys it in onDestroy.
 */
package com.nd.android.skin.base;

import android.app.Activity;
import android.os.Bundle;

import com.nd.android.skin.Skin;

public abstract class BaseActivity extends Activity implements SkinActivityImpl {

    protected Skin skin;

    @Override
    public Skin getSkin() {
        return skin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        skin = Skin.create(this, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        skin.destroy();
    }

}
