/*
 * FragmentActivity base that creates a Skin with theme id 0 after the platform onCreate and
 * destroys it in onDestroy.
 */
package com.nd.android.skin.base;

import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import com.nd.android.skin.Skin;

public class BaseFragmentActivity extends FragmentActivity {
  protected Skin skin;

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
