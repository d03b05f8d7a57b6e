/*
 * Dialog fragment base that builds a swipe-to-refresh list from subclass hooks. onCreateView
 * inflates the layout named by getLayoutRes. onViewCreated then finds the RecyclerView and
 * SwipeRefreshLayout by the ids the subclass supplies and configures both, and only after that
 * creates and attaches the adapter. The fragment registers itself as the refresh listener, so the
 * subclass's onRefresh handles a pull-down. The end-of-list listener field is left for the
 * subclass to fill.
 */
package com.nd.smartcan.live.ui.widget.pullrefresh;

import android.os.Bundle;
import androidx.annotation.LayoutRes;
import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.ui.widget.DividerItemDecoration;

public abstract class PullRefreshDialogFragment<A extends PullRefreshAdapter> extends DialogFragment implements SwipeRefreshLayout.OnRefreshListener {
    protected RecyclerView mRecycleView;
    protected SwipeRefreshLayout mSwipeRefreshLayout;

    protected A adapter;

    protected EndOnScrollListener mEndOnScrollListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: both views must be set up before the adapter is attached.
        // initEndOnScrollListener runs inside initRecycleView, when the layout manager is already
        // set but the adapter field is still null.
        initRecycleView(view);
        initSwipeRefreshLayout(view);
        adapter = getAdapter();
        mRecycleView.setAdapter(adapter);
    }

    private void initRecycleView(View view){
        mRecycleView = (RecyclerView) view.findViewById(getRecycleViewId());
        mRecycleView.setNestedScrollingEnabled(false);
        mRecycleView.addItemDecoration(new DividerItemDecoration(getActivity()));
        mRecycleView.setLayoutManager(getLayoutManager());
        initEndOnScrollListener();
    }

    private void initSwipeRefreshLayout(View view){
        //设置下拉刷新
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(getSwipeRefreshLayoutId());
        // Passing the same color four times makes the spinner's color cycle show a single color.
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14));
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    public abstract
    void initEndOnScrollListener();

    public abstract
    A getAdapter();

    public abstract
    int getSwipeRefreshLayoutId();

    public abstract
    int getRecycleViewId();

    public abstract
    RecyclerView.LayoutManager getLayoutManager();

    @LayoutRes
    public abstract
    int getLayoutRes();
}
