package com.nd.sdp.android.common.res.lifecycle;

import android.content.Context;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

/**
 * ISkinLifeCycle whose callbacks do nothing and keep the base context.
 */
public class SkinLifeCycleAdapter extends ActivityLifeCycleAdapter implements ISkinLifeCycle {

    @Override
    public Context onAttachBaseContext(CommonBaseCompatActivity activity, Context newBase) {
        return newBase;
    }
}
