/*
 * Hands out plain MaterialDialog builders for callers to finish.
 */
package com.nd.smartcan.live.ui.widget;

import android.content.Context;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Builders for the live module's confirm dialogs.
 */
public final class DialogMaker {

    /**
     * Holds only static helpers, so it has no instances.
     */
    private DialogMaker() {
    }

    public static MaterialDialog.Builder getDefaultBuild(Context context) {
        return new MaterialDialog.Builder(context);
    }
}
