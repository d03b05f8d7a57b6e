/*
 * Inflates a layout chosen by the subclass and hands the new view to the subclass for setup before
 * returning it; subclasses also provide a refresh entry point for outside callers.
 */
package com.nd.smartcan.live.ui.fragment.base;

import android.os.Bundle;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseMyLiveFragment extends BaseFragment {

    protected abstract int getLayoutRes();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLayoutRes(), container, false);
        initRecycleView(view);
        return view;
    }

    protected abstract void initRecycleView(View view);

    public abstract void callRefresh();

}
