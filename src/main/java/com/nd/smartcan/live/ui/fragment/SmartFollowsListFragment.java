/*
 * Shows the user's followed broadcasts in a two-column grid, with pull-to-refresh and load-more
 * paging. A LiveListPresenter created with the fragment does the fetching. The full list is
 * requested when the view is created, on pull-down, and on resume when SubscribeBroadcastToast
 * reports that a refresh is needed; the next page is requested when scrolling reaches the end. The
 * presenter answers through setListData, which replaces the adapter and re-attaches the scroll
 * listener. It also calls addListData to append, setNoMoreData to detach paging, and the refresh
 * and error callbacks.
 */
package com.nd.smartcan.live.ui.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.BannerEntity;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.ui.adapter.BroadcastListAdapter;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.ui.presenter.LiveListContract;
import com.nd.smartcan.live.ui.presenter.LiveListPresenter;
import com.nd.smartcan.live.ui.widget.DividerItemDecoration;
import com.nd.smartcan.live.ui.widget.pullrefresh.EndOnScrollListener;
import com.nd.smartcan.live.ui.widget.SubscribeBroadcastToast;

import java.util.List;

/**
 * 关注节目单列表Fragment
 */

public class SmartFollowsListFragment extends BaseFragment implements LiveListContract.View {
    /**
     * Built together with the fragment, so it exists before any view does; onDestroyView destroys
     * it.
     */
    @NonNull
    public LiveListPresenter iLiveListPresenter = new LiveListPresenter(this);
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private GridLayoutManager mGridLayoutManager;
    /**
     * Stays null until the first setListData; addListData and the span lookup both dereference it.
     */
    @Nullable
    private BroadcastListAdapter mBroadcastListAdapter;
    private EndOnScrollListener mEndlessRecyclerOnScrollListener;
    // 无数据提示
    private View layoutEmpty;

    public static SmartFollowsListFragment newInstance() {
        SmartFollowsListFragment f = new SmartFollowsListFragment();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_fragment_smart_live_nosort_list, container, false);
        return view;
    }

    @Override
    public String getFragmentName() {
        return super.getFragmentName();
    }

    @Override
    public void initData(Bundle bundle) {
        super.initData(bundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume only when that flag is set, so ordinary returns to this screen do not
        // refetch.
        if (SubscribeBroadcastToast.isNeedRefresh()) {
            iLiveListPresenter.getFollowsList();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srBroadcast);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rcvBroadcast);
        // Uses 2 spans; initSpanSizeLookup decides which item types fill a whole row.
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(act));
        // Order matters: the empty view and the scroll listener must exist before initPara starts
        // the first load, because setListData uses both.
        initOtherView(view); //无数据提示
        initRefresh(); // 刷新
        initScrollEndless();// 滚动加载
        initSpanSizeLookup();// 跨度设置
        initPara(savedInstanceState);// 参数
    }

    private void initRefresh() {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14));
        // 设置下拉刷新的监听
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                iLiveListPresenter.getFollowsList();
            }
        });
    }

    private void initScrollEndless() {
        // Created here but attached to the RecyclerView only inside setListData, so paging starts
        // after the first page is shown.
        mEndlessRecyclerOnScrollListener = new EndOnScrollListener(mGridLayoutManager) {
            @Override
            public void onLoadMore(int next_page, int totalItemsCount, RecyclerView view) {
                iLiveListPresenter.getMoreFollowsList(next_page);
            }
        };
    }

    private void initSpanSizeLookup() {
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Runs only after an adapter has been set, which happens in setListData.
                int viewType = mBroadcastListAdapter.getItemViewType(position);
                switch (viewType) {
                    // Type 1 takes one span, so two items fit per row; types 0 and -999 take both
                    // spans, for a full-width row. Any other type gets -1.
                    case 1:
                        return 1;
                    case -999:
                    case 0:
                        return 2;
                }
                return -1;
            }


        });
    }

    /**
     * 初始化其他控件
     */
    private void initOtherView(View view) {
        layoutEmpty = view.findViewById(R.id.layout_empty);
        ImageView ivEmpty = (ImageView) layoutEmpty.findViewById(R.id.iv_empty);
        TextView tvEmpty = (TextView) layoutEmpty.findViewById(R.id.tv_empty);
        TextView tvEmptyOne = (TextView) layoutEmpty.findViewById(R.id.tv_empty_one);
        // The shared empty layout is given an image and two lines of text that are specific to
        // follows.
        ivEmpty.setBackgroundResource(R.drawable.live_not_icon_focus);
        tvEmpty.setText(R.string.live_list_no_follows);
        tvEmptyOne.setText(R.string.live_list_no_follows1);
        tvEmptyOne.setVisibility(View.VISIBLE);
    }

    /**
     * 参数初始化
     */
    private void initPara(Bundle savedInstanceState) {
        // 加载关注列表
        iLiveListPresenter.getFollowsList();
    }

    @UiThread
    @Override
    public void refreshComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @UiThread
    @Override
    public void setListData(@NonNull List<BannerEntity> bannerEntityList, @NonNull List<VideoLiveBroadcast> videoLiveBroadcastList, long serverTime) {
        // load list
        mBroadcastListAdapter = new BroadcastListAdapter(getContext(), bannerEntityList, videoLiveBroadcastList);
        mBroadcastListAdapter.setServerTime(serverTime);
        mRecyclerView.setAdapter(mBroadcastListAdapter);
        // Resets the paging state, then removes the listener before adding it again, so repeated
        // refreshes never register it twice.
        mEndlessRecyclerOnScrollListener.resetState();
        mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
        // Only the broadcast list decides emptiness; banners alone still leave the empty layout
        // visible.
        if (videoLiveBroadcastList != null && videoLiveBroadcastList.size() != 0) {//有数据
            layoutEmpty.setVisibility(View.GONE);
        } else {//无数据
            layoutEmpty.setVisibility(View.VISIBLE);
        }
    }

    @UiThread
    @Override
    public void addListData(List<VideoLiveBroadcast> videoLiveBroadcastList, long serverTime) {
        // Appends to the adapter from the last setListData, and updates the server time first.
        mBroadcastListAdapter.setServerTime(serverTime);
        mBroadcastListAdapter.addData(videoLiveBroadcastList);
    }

    @UiThread
    @Override
    public void setNoMoreData() {
        // Checks for a null adapter because this can arrive before any list was set. Removing the
        // listener stops onLoadMore until the next setListData adds it back.
        if (mBroadcastListAdapter != null) {
            mBroadcastListAdapter.setHasMoreData(false);
            mBroadcastListAdapter.notifyDataSetChanged();
        }
        mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    @Override
    public void error(Throwable throwable) {
        // The throwable's message is shown as a short toast.
        Toast.makeText(act, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setRefreshing() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Tears down the presenter once the view hierarchy is gone.
        iLiveListPresenter.destroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
