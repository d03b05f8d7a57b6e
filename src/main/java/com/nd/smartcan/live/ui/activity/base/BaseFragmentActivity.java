package com.nd.smartcan.live.ui.activity.base;

import android.view.MenuItem;

import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;

import com.nd.smartcan.live.R;

/**
 * The live pages' base: the chat room's BaseFragmentActivity plus the toolbar (R.id.toolbar)
 * as action bar with a back arrow that closes the page.
 */
public abstract class BaseFragmentActivity extends com.nd.smartcan.live.chatroom.core.base.BaseFragmentActivity {

    public void initActionBar(@StringRes int titleRes) {
        initActionBarByString(getString(titleRes), "");
    }

    /**
     * @param title the title
     * @param extra text put right after the title, such as a count "(12)"
     */
    public void initActionBarByString(String title, String extra) {
        if (getSupportActionBar() == null) {
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(title + extra);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
