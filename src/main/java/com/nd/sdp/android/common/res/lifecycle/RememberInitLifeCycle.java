/*
 * Initialises the Remember preference store with the app's package name each time an activity is
 * created. Any RuntimeException is printed and ignored, so a failed init does not stop the
 * activity from being created.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.os.Bundle;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.tumblr.remember.Remember;

/**
 * Remember 的初始化lifecycle
 */
public class RememberInitLifeCycle extends ActivityLifeCycleAdapter {

    @Override
    public void onActivityCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState) {
        try {
            Remember.init(activity, activity.getApplicationContext().getPackageName());
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
