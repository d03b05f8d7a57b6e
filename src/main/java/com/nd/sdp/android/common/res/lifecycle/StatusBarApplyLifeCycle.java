/*
 * Sets the default status bar colour on the activity's window through CommonStatusBarUtils as soon
 * as each activity is created.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.os.Bundle;
import androidx.annotation.Keep;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.utils.CommonStatusBarUtils;

/**
 * 提供默认 statusBar color 的 apply
 */
@Keep
public class StatusBarApplyLifeCycle extends ActivityLifeCycleAdapter {
    @Override
    public void onActivityCreated(CommonBaseCompatActivity activity, Bundle savedInstanceState) {
        CommonStatusBarUtils.setDefaultWindowStatusBarColor(activity);
    }
}
