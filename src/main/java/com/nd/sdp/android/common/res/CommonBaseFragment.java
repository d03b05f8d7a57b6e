/*
 * Base fragment that forwards each lifecycle step to callbacks from
 * CommonFragmentLifeCycleMananger, fetching the callback list anew for every event. onAttach and
 * onCreate notify callbacks before calling super, while every later event notifies them after
 * super returns. The layout inflater is taken from the host activity rather than built by the
 * fragment.
 */
package com.nd.sdp.android.common.res;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.nd.sdp.android.common.res.lifecycle.IFragmentLifeCycle;
import com.nd.sdp.android.common.res.manager.CommonFragmentLifeCycleMananger;

import java.util.ArrayList;

@SuppressWarnings("JavaDoc")
public class CommonBaseFragment extends Fragment {

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        // Depends on getActivity() being non-null, so it must only run while the fragment is
        // attached. The savedInstanceState argument is ignored.
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        return layoutInflater;
    }

    /**
     * Looked up again through getContext() on each lifecycle event, so the result follows whatever
     * the manager holds at that moment. Yields an empty array when nothing is
     * registered.
     */
    private IFragmentLifeCycle[] collectActivityLifecycleCallbacks() {

        // The list is raw, so toArray stores each element into an IFragmentLifeCycle array. An
        // element of any other type fails with ArrayStoreException.
        ArrayList fragmentLifecycleCallbacks = CommonFragmentLifeCycleMananger.INSTANCE.getFragmentLifecycleCallbacks(getContext());
        return fragmentLifecycleCallbacks.size() > 0 ? (IFragmentLifeCycle[]) fragmentLifecycleCallbacks.toArray(new IFragmentLifeCycle[fragmentLifecycleCallbacks.size()]) : new IFragmentLifeCycle[0];
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list is fetched here and not kept from attach time, so a callback registered after
        // onAttach is still notified.
        IFragmentLifeCycle[] fragmentLifecycleCallbacks = collectActivityLifecycleCallbacks();
        for (IFragmentLifeCycle callback : fragmentLifecycleCallbacks) {
            callback.onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    public void onAttach(Context context) {

        // Unlike the later events, callbacks are notified before super.onAttach.
        IFragmentLifeCycle[] fragmentLifecycleCallbacks = collectActivityLifecycleCallbacks();
        for (IFragmentLifeCycle callback : fragmentLifecycleCallbacks) {
            callback.onAttach(context, this);
        }

        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Also notified before super, so a callback runs ahead of the base Fragment's own onCreate
        // work.
        IFragmentLifeCycle[] fragmentLifecycleCallbacks = collectActivityLifecycleCallbacks();
        for (IFragmentLifeCycle callback : fragmentLifecycleCallbacks) {
            callback.onCreate(this, savedInstanceState);
        }

        super.onCreate(savedInstanceState);
    }


    @Override
    public void onDestroy() {
        // Super runs first here and in the other later events, so callbacks observe the state the
        // base Fragment has just entered.
        super.onDestroy();

        IFragmentLifeCycle[] fragmentLifecycleCallbacks = collectActivityLifecycleCallbacks();
        for (IFragmentLifeCycle callback : fragmentLifecycleCallbacks) {
            callback.onDestroy(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        IFragmentLifeCycle[] fragmentLifecycleCallbacks = collectActivityLifecycleCallbacks();
        for (IFragmentLifeCycle callback : fragmentLifecycleCallbacks) {
            callback.onDetach(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        IFragmentLifeCycle[] fragmentLifecycleCallbacks = collectActivityLifecycleCallbacks();
        for (IFragmentLifeCycle callback : fragmentLifecycleCallbacks) {
            callback.onPause(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        IFragmentLifeCycle[] fragmentLifecycleCallbacks = collectActivityLifecycleCallbacks();
        for (IFragmentLifeCycle callback : fragmentLifecycleCallbacks) {
            callback.onResume(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        IFragmentLifeCycle[] fragmentLifecycleCallbacks = collectActivityLifecycleCallbacks();
        for (IFragmentLifeCycle callback : fragmentLifecycleCallbacks) {
            callback.onStart(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        IFragmentLifeCycle[] fragmentLifecycleCallbacks = collectActivityLifecycleCallbacks();
        for (IFragmentLifeCycle callback : fragmentLifecycleCallbacks) {
            callback.onStop(this);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Callbacks get the same view and saved state the fragment received, after super has
        // processed them.
        super.onViewCreated(view, savedInstanceState);

        IFragmentLifeCycle[] fragmentLifecycleCallbacks = collectActivityLifecycleCallbacks();
        for (IFragmentLifeCycle callback : fragmentLifecycleCallbacks) {
            callback.onViewCreated(this, view, savedInstanceState);
        }
    }
}
