/*
 * Shows one category's live broadcasts in a two-column grid, with pull-to-refresh, paging on
 * scroll and a newest/overall sort switch, as the view side of a LiveListContract presenter. The
 * category id, name and sort flag come from saved state or from the arguments written by
 * newInstance. Every full load (first view, swipe, sort change, resume) passes them to
 * getBroadcastList, and reaching the list end calls getMoreBroadcast with a page number. Results
 * come back through setListData, which rebuilds the adapter and re-arms paging, addListData for
 * later pages, setNoMoreData to stop paging, and refreshComplete to hide the spinner.
 */
package com.nd.smartcan.live.ui.fragment;

import android.graphics.Color;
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

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.bean.BannerEntity;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.ui.adapter.BroadcastListAdapter;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.ui.presenter.LiveListContract;
import com.nd.smartcan.live.ui.presenter.LiveListPresenter;
import com.nd.smartcan.live.ui.widget.DividerItemDecoration;
import com.nd.smartcan.live.ui.widget.pullrefresh.EndOnScrollListener;
import com.nd.smartcan.live.ui.widget.FixGridLayoutManager;
import com.nd.smartcan.live.ui.widget.SubscribeBroadcastToast;
import com.nd.smartcan.live.utils.RemindUtils;

import java.util.List;

/**
 * 说明：这个Fragment作为Tab页，所以不添加Toolbar等view
 */

public class SmartLiveListFragment extends BaseFragment implements LiveListContract.View,
        View.OnClickListener {
    private static final String KEY_NAME = "KEY_NAME";
    private static final String KEY_CID = "KEY_CID";
    /**
     * Saved only in onSaveInstanceState; the arguments from newInstance never carry it, so a new
     * fragment starts sorted by overall.
     */
    private static final String KEY_LATEST = "KEY_LATEST";
    /**
     * 最新选项卡
     */
    private TextView tvNewest;
    /**
     * 综合选项卡
     */
    private TextView tvSynthesize;

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private GridLayoutManager mGridLayoutManager;
    private View layoutEmpty;

    /**
     * Stays -1 when neither saved state nor arguments supply an id; SmartLivePartAddBannerFragment
     * also passes -1 for a level-0 category and -999 for the common tab.
     */
    private int categoryID = -1;
    private String categoryName;
    /**
     * true 表示按最新；false表示按综合
     */
    private boolean latest = false;

    /**
     * Created with the fragment, not with its view, so the same presenter serves every view this
     * fragment inflates; onDestroyView calls destroy on it.
     */
    @NonNull
    public LiveListContract.Presenter liveListPresenter = new LiveListPresenter(this);
    /**
     * Null until the first setListData; each later setListData replaces it with a new adapter.
     */
    @Nullable
    private BroadcastListAdapter mBroadcastListAdapter;
    private EndOnScrollListener mEndlessRecyclerOnScrollListener;


    /**
     * RecyclerView 没有数据（列表为空）时显示
     */
    private void initOtherView(View view){
        // layout_empty is expected to contain both tv_empty and iv_empty; setListData toggles this
        // container's visibility.
        layoutEmpty = view.findViewById(R.id.layout_empty);
        TextView tvEmpty = (TextView) layoutEmpty.findViewById(R.id.tv_empty);
        ImageView ivEmpty = (ImageView) layoutEmpty.findViewById(R.id.iv_empty);
        ivEmpty.setBackgroundResource(R.drawable.ndl_list_icon_empty);
        tvEmpty.setText(R.string.live_list_no_content);
    }

    private void initPara(Bundle savedInstanceState) {
        // Saved state wins over the arguments, so the sort choice survives recreation; arguments
        // are read only when both the name and id keys are present.
        if (savedInstanceState != null) {
            categoryName = savedInstanceState.getString(KEY_NAME);
            categoryID = savedInstanceState.getInt(KEY_CID,-1);
            latest = savedInstanceState.getBoolean(KEY_LATEST, false);
        }else {
            if (getArguments() != null &&
                    getArguments().containsKey(KEY_NAME) &&
                    getArguments().containsKey(KEY_CID)){
                categoryName = getArguments().getString(KEY_NAME);
                categoryID = getArguments().getInt(KEY_CID,-1);
            }
        }
        // Triggers the first load, so onViewCreated calls this only after the scroll listener and
        // span lookup exist.
        liveListPresenter.getBroadcastList(categoryID, latest);
    }

    /**
     * 下拉刷新
     */
    private void initRefresh() {
        // The same colour is passed four times, so the spinner does not cycle colours.
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14), getResources().getColor(
                R.color.color14), getResources().getColor(R.color.color14), getResources().getColor(R
                .color.color14));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe reloads from the start with the current category and sort, the same call
                // a sort change makes.
                liveListPresenter.getBroadcastList(categoryID, latest);
            }
        });
    }

    /**
     * 滚动加载更多
     */
    private void initScrollEndless() {
        // The page number is supplied by EndOnScrollListener; resetState in setListData restarts
        // its count after each full load.
        mEndlessRecyclerOnScrollListener = new EndOnScrollListener(mGridLayoutManager) {
            @Override
            public void onLoadMore(int page, int itemCount, RecyclerView view) {
                liveListPresenter.getMoreBroadcast(page, categoryID, latest);
            }
        };
    }

    /**
     * 修复布局
     */
    private void initSpanSizeLookup() {
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The grid has two columns (see onViewCreated): view types -999 and 0 fill a whole
                // row, type 1 takes half a row, so two type-1 items sit side by side.
                int viewType = mBroadcastListAdapter.getItemViewType(position);
                int spanSize;
                switch (viewType) {
                    case -999:
                    case 0:
                        spanSize = 2;
                        break;
                    case 1:
                        spanSize = 1;
                        break;
                    default:
                        spanSize = -1;
                        break;
                }
                return spanSize;
            }
        });
    }

    /**
     * Only the name and id go into the arguments; initPara and getFragmentName read them back
     * under the same keys.
     */
    public static SmartLiveListFragment newInstance(String name, int cid) {
        SmartLiveListFragment smartLiveListFragment = new SmartLiveListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_NAME,name);
        bundle.putInt(KEY_CID,cid);
        smartLiveListFragment.setArguments(bundle);
        return smartLiveListFragment;
    }

    private void refreshSortUi() {
        // Highlights the active option with the pressed icon and color14, and shows the other in
        // black with its normal icon.
        if (latest){
            tvNewest.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ndl_sort_icon_time_pressed, 0, 0, 0);
            tvNewest.setTextColor(getResources().getColor(R.color.color14));
            tvSynthesize.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ndl_sort_icon_hot_normal, 0, 0, 0);
            tvSynthesize.setTextColor(Color.parseColor("#000000"));
        }else {
            tvNewest.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ndl_sort_icon_time_normal, 0, 0, 0);
            tvNewest.setTextColor(Color.parseColor("#000000"));
            tvSynthesize.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ndl_sort_icon_hot_pressed, 0, 0, 0);
            tvSynthesize.setTextColor(getResources().getColor(R.color.color14));
        }
    }

    @Override
    public String getFragmentName() {
        // Argument name takes priority over any value set from saved state; with no name it falls
        // back to the base class name.
        if (getArguments().containsKey(KEY_NAME)){
            categoryName = getArguments().getString(KEY_NAME);
        }
        return categoryName == null ? super.getFragmentName() : categoryName;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // Tapping the option already active returns early, so no reload happens. Example:
        // latest=false, tap tvNewest, latest becomes true, UI redraws and the list reloads; tap
        // tvNewest again and nothing happens.
        if (v.getId() == R.id.tvNewest){
            if (latest){
                return;
            }else {
                latest = true;
            }
        }
        if (v.getId() == R.id.tvSynthesize){
            if (latest){
                latest = false;
            }else {
                return;
            }
        }
        //刷新顺序Ui
        refreshSortUi();

        //加载顺序数据
        liveListPresenter.getBroadcastList(categoryID, latest);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_smart_live_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (liveListPresenter != null) {
            liveListPresenter.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return to this screen only when SubscribeBroadcastToast reports a refresh is
        // needed.
        if (SubscribeBroadcastToast.isNeedRefresh()){
            liveListPresenter.getBroadcastList(categoryID, latest);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_NAME,categoryName);
        outState.putInt(KEY_CID,categoryID);
        outState.putBoolean(KEY_LATEST, latest);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srBroadcast);
        tvSynthesize = (TextView) view.findViewById(R.id.tvSynthesize);
        tvNewest = (TextView) view.findViewById(R.id.tvNewest);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rvBroadcast);
        // Two columns; initSpanSizeLookup decides how many each item takes.
        mGridLayoutManager = new FixGridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(act));

        initOtherView(view);
        initRefresh();
        initScrollEndless();
        initSpanSizeLookup();
        // Must come after the listener and span lookup are set up above, since it starts the load
        // whose results use them.
        initPara(savedInstanceState);

        tvSynthesize.setOnClickListener(this);
        tvNewest.setOnClickListener(this);
        // Draws the sort options for the restored or default latest value.
        refreshSortUi();
    }

    @UiThread
    @Override
    public void refreshComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @UiThread
    @Override
    public void setListData(@NonNull List<BannerEntity> bannerEntities, @NonNull List<VideoLiveBroadcast> broadcasts,
                            long serverTime) {
        // Each full load builds a new adapter rather than updating the old one, so earlier pages
        // are dropped.
        mBroadcastListAdapter = new BroadcastListAdapter(getContext(), bannerEntities,
                broadcasts);
        mBroadcastListAdapter.setServerTime(serverTime);
        mRecyclerView.setAdapter(mBroadcastListAdapter);
        // Reset restarts page counting; removing before adding keeps exactly one registration even
        // after several loads, and re-attaches it after setNoMoreData removed it.
        mEndlessRecyclerOnScrollListener.resetState();
        mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
        // The empty layout depends only on broadcasts; banners alone do not hide it.
        if (broadcasts == null || broadcasts.size() == 0){
            layoutEmpty.setVisibility(View.VISIBLE);
        }else {
            layoutEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRefreshing() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @UiThread
    @Override
    public void setNoMoreData() {
        if (mBroadcastListAdapter != null) {
            mBroadcastListAdapter.setHasMoreData(false);
            mBroadcastListAdapter.notifyDataSetChanged();
        }
        // With the listener detached no more getMoreBroadcast calls happen until the next
        // setListData adds it back.
        mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    @UiThread
    @Override
    public void addListData(List<VideoLiveBroadcast> entities, long serverTime) {
        mBroadcastListAdapter.setServerTime(serverTime);
        // Assumes setListData has already created the adapter; later pages are appended to it.
        mBroadcastListAdapter.addData(entities);
    }

    @Override
    public void error(Throwable e){
        // Errors are shown to the user only when the debug flag is on; otherwise they are silently
        // dropped.
        if (SmartLiveConfig.isSmartLiveDebug()) {
            RemindUtils.instance.showMessage(act, e.getMessage());
        }
    }

}
