package com.nd.sdp.android.common.res.injector;

import android.app.Activity;
import android.view.MenuInflater;

/**
 * Supplies an activity's menu inflater; null leaves the activity's own.
 */
public interface IMenuInjector {

    MenuInflater getMenuInflater(Activity activity);
}
