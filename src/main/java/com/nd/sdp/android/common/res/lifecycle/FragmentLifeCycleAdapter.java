/*
 * Gives every IFragmentLifeCycle callback an empty body, so a subclass overrides only the hooks it
 * needs, as FragmentDividerApplyLifeCycle does with onViewCreated alone. Because nothing happens
 * by default, an unused callback costs a subclass nothing.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.nd.sdp.android.common.res.CommonBaseFragment;

/**
 * Fragment Lifecycle adapter simplify the implements of {@link IFragmentLifeCycle}
 */
public class FragmentLifeCycleAdapter implements IFragmentLifeCycle {
    @Override
    public void onAttach(Context context, CommonBaseFragment fragment) {

    }

    @Override
    public void onCreate(CommonBaseFragment fragment, @Nullable Bundle savedInstanceState) {

    }

    /**
     * Runs once the fragment's view exists. Subclasses that look up views inside the fragment
     * override this hook.
     */
    @Override
    public void onViewCreated(CommonBaseFragment fragment, View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityCreated(CommonBaseFragment fragment, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onStart(CommonBaseFragment fragment) {

    }

    @Override
    public void onResume(CommonBaseFragment fragment) {

    }

    @Override
    public void onPause(CommonBaseFragment fragment) {

    }

    @Override
    public void onStop(CommonBaseFragment fragment) {

    }

    @Override
    public void onDestroy(CommonBaseFragment fragment) {

    }

    @Override
    public void onDetach(CommonBaseFragment fragment) {

    }
}
