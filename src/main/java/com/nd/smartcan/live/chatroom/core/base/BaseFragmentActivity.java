/*
 * Base activity with a fixed startup order in onCreate. initDataUponLoadXML runs first, before the
 * superclass onCreate. Then activityNO is stamped from the current time. Then the layout from
 * getLayoutResID is set and initComponent is called. The two soft-keyboard helpers share one
 * InputMethodManager fetched lazily. Every startActivity call uses a fade transition.
 */
package com.nd.smartcan.live.chatroom.core.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

public abstract class BaseFragmentActivity extends CommonBaseCompatActivity {
    private String activityNO;
    protected InputMethodManager manager;

    public void collapseSoftInputMethod() {
        if (manager == null) {
            manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        View view = this.getCurrentFocus();
        if (view != null) {
            IBinder binder = view.getWindowToken();
            if (binder != null) {
                // Hides the keyboard only when a focused view with a window token exists;
                // otherwise nothing happens.
                manager.hideSoftInputFromWindow(binder, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    public String getActivityNO() {
        return activityNO;
    }

    public abstract String getThisActivityName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The boolean this returns is ignored here, and it runs before the window content exists.
        initDataUponLoadXML(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Two activities created in the same millisecond get the same tag.
        this.activityNO = "Activity" + System.currentTimeMillis();
        // A layout id of 0 or less skips both setContentView and initComponent.
        if (getLayoutResID() > 0) {
            setContentView(getLayoutResID());
            initComponent(savedInstanceState);
        }

    }

    public abstract int getLayoutResID();

    public abstract void initComponent(Bundle savedInstanceState);

    /**
     * in case of some operation really need to be done before layout xml file load,
     * I disclose the init data part so that user can load data ahead of other things
     *
     * @param savedInstanceState Bundle
     * @return whether pass through ok
     */
    public boolean initDataUponLoadXML(Bundle savedInstanceState) {
        return true;
    }

    /**
     * show the input panel
     *
     * @param v EditText
     */
    public void showSoftInputMethod(View v) {
        if (manager == null) {
            manager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (v != null) {
            IBinder binder = v.getWindowToken();
            if (binder != null) {
                // This toggles the keyboard's current state. v is used only to check that it has a
                // window token.
                manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public abstract boolean hasInnerFragment();


}
