/*
 * Shows the segments of one replay in a two-column grid, on top of PullRefreshFragment, which
 * supplies the adapter, list, spinner and scroll-listener fields used here. onViewCreated reads
 * the replay id from the arguments, creates the presenter for it and requests the first page. The
 * presenter answers with setSegmentList for a full list, addSegmentList for a further page,
 * notifyNoMore or requestListError. Item clicks go to the host activity when it implements
 * ISegmentActivityCallback, and the clicked segment is then marked as focused in the adapter.
 */
package com.nd.smartcan.live.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.ReplaySegment;
import com.nd.smartcan.live.ui.activity.callback.ISegmentActivityCallback;
import com.nd.smartcan.live.ui.activity.callback.ISegmentFragmentCallback;
import com.nd.smartcan.live.ui.adapter.ReplaySegmentListAdapter;
import com.nd.smartcan.live.ui.presenter.ReplaySegmentContract;
import com.nd.smartcan.live.ui.presenter.ReplaySegmentPresenter;
import com.nd.smartcan.live.ui.widget.pullrefresh.EndOnScrollListener;
import com.nd.smartcan.live.ui.widget.pullrefresh.PullRefreshAdapter;
import com.nd.smartcan.live.ui.widget.pullrefresh.PullRefreshFragment;
import com.nd.smartcan.live.utils.RemindUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplaySegmentFragment extends PullRefreshFragment implements ReplaySegmentContract.View, ISegmentFragmentCallback {
    private static final String KEY_REPLAY_ID = "KEY_REPLAY_ID";
    /**
     * Set only if the host activity implements ISegmentActivityCallback; otherwise it stays null
     * and every forward is skipped.
     */
    private ISegmentActivityCallback callback;
    private ReplaySegmentContract.Presenter presenter;
    private GridLayoutManager mGridLayoutManager;
    private String replayID;

    public static ReplaySegmentFragment newInstance(String replayID) {
        ReplaySegmentFragment fragment = new ReplaySegmentFragment();
        Bundle args = new Bundle();
        args.putString(ReplaySegmentFragment.KEY_REPLAY_ID, replayID);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Appends a page, then resets the scroll listener's paging state so the next scroll to the end
     * can trigger another load.
     */
    @Override
    public void addSegmentList(List<ReplaySegment> _segmentList) {
        adapter.addData(_segmentList);
        mSwipeRefreshLayout.setRefreshing(false);
        mEndOnScrollListener.resetState();
    }

    @Override
    public boolean canOperateView() {
        return !isDetached();
    }

    @Override
    public PullRefreshAdapter getAdapter() {
        ArrayList<ReplaySegment> list_adapter = new ArrayList<>();
        ReplaySegmentListAdapter adapter = new ReplaySegmentListAdapter(act, this, list_adapter);
        return adapter;
    }

    /**
     * Also stores the grid manager, which initEndOnScrollListener needs; if this has not run
     * first, that listener is built around null.
     */
    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        return mGridLayoutManager;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.live_fragment_live_replay_segment;
    }

    @Override
    public int getRecycleViewId() {
        return R.id.rcList;
    }

    @Override
    public int getSwipeRefreshLayoutId() {
        return R.id.srList;
    }

    @Override
    public void initEndOnScrollListener() {
        // Uses the number of items already held as the next offset: with 20 segments loaded, the
        // next request starts at item 20.
        mEndOnScrollListener = new EndOnScrollListener(mGridLayoutManager) {
            @Override
            public void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
                int nextPos = adapter.getDataSize();
                presenter.requestSegmentList(nextPos);
            }
        };
    }

    @Override
    public void notifyNoMore() {
        if (null != adapter) {
            adapter.setHasMoreData(false);
            adapter.notifyDataSetChanged();
        }
        mRecycleView.removeOnScrollListener(mEndOnScrollListener);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ISegmentActivityCallback) {
            callback = (ISegmentActivityCallback) activity;
        }
    }

    /**
     * The presenter is released with the view and recreated in onViewCreated, so its lifetime
     * follows the view's.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.destroy();
    }

    @Override
    public void onDisplayInnerItemClick(ReplaySegment segment) {
        if (null != callback) {
            callback.onDisplayInnerItemClick(segment);
        }
        if(adapter instanceof ReplaySegmentListAdapter){
            ((ReplaySegmentListAdapter)adapter).setFocusItemID(segment.getSegment_id());
        }
    }

    @Override
    public void onRefresh() {
        presenter.requestSegmentList(0);
        mSwipeRefreshLayout.setRefreshing(true);
    }

    /**
     * replayID stays null when the argument is absent, and the presenter is still built with it;
     * onRefresh then requests offset 0.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null && getArguments().containsKey(KEY_REPLAY_ID)) {
            replayID = getArguments().getString(KEY_REPLAY_ID);
        }
        super.onViewCreated(view, savedInstanceState);
        presenter = new ReplaySegmentPresenter(replayID, this);
        onRefresh();
    }

    @Override
    public void requestListError() {
        RemindUtils.instance.showMessage(act, "request fail!");
    }

    /**
     * Replaces the whole list and re-arms the scroll listener, removing it first so it is not
     * registered twice after notifyNoMore or an earlier refresh. The activity is passed true when
     * the list has items, and false when it is null or empty.
     */
    @Override
    public void setSegmentList(List<ReplaySegment> _segmentList) {
        mSwipeRefreshLayout.setRefreshing(false);
        adapter.setData(_segmentList);
        mEndOnScrollListener.resetState();
        mRecycleView.removeOnScrollListener(mEndOnScrollListener);
        mRecycleView.addOnScrollListener(mEndOnScrollListener);
        if (null != callback) {
            callback.notifyDataIsEmpty(_segmentList != null && _segmentList.size() != 0);
        }
    }
}
