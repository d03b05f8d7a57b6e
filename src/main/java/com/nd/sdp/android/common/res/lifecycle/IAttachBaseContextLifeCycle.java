package com.nd.sdp.android.common.res.lifecycle;

import android.content.Context;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

/**
 * An activity callback that may wrap the activity's base context.
 */
public interface IAttachBaseContextLifeCycle {

    Context onAttachBaseContext(CommonBaseCompatActivity activity, Context newBase);
}
