/*
 * Declares the ten fragment lifecycle callbacks, each given the CommonBaseFragment it concerns.
 * They are listed in the order a fragment goes through them, from attach to detach.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.nd.sdp.android.common.res.CommonBaseFragment;

/**
 * Callbacks of every CommonBaseFragment, registered with CommonFragmentLifeCycleMananger.
 */
public interface IFragmentLifeCycle {

    /**
     * The only callback that also gets a Context, and it comes before the fragment, unlike the
     * activity callbacks.
     */
    void onAttach(Context context, CommonBaseFragment fragment);

    void onCreate(CommonBaseFragment fragment, Bundle savedInstanceState);

    void onViewCreated(CommonBaseFragment fragment, View view, Bundle savedInstanceState);

    void onActivityCreated(CommonBaseFragment fragment, Bundle savedInstanceState);

    void onStart(CommonBaseFragment fragment);

    void onResume(CommonBaseFragment fragment);

    void onPause(CommonBaseFragment fragment);

    void onStop(CommonBaseFragment fragment);

    void onDestroy(CommonBaseFragment fragment);

    void onDetach(CommonBaseFragment fragment);
}
