/*
 * Dialog for the watch-type picker that shows no title bar. It hides the support action bar before
 * its content is created, and the themed constructor also asks the window for no title.
 */
package com.nd.smartcan.live.ui.widget.watchtype;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDialog;
import android.view.Window;

/**
 * 自定义 AppCompatDialog , 设置场景例如切换清晰度等
 */
public class WatchTypeAppCompatDialog extends AppCompatDialog {

    public WatchTypeAppCompatDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hidden before super.onCreate so the bar is already gone when the dialog builds its
        // content.
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }
        super.onCreate(savedInstanceState);
    }

    public WatchTypeAppCompatDialog(Context context, int theme) {
        super(context, theme);
        // Asked for in the constructor, before any content view is set, because window features
        // must be requested before content is added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    protected WatchTypeAppCompatDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }
}
