/*
 * Shows a two-column grid of replays for one tag and category, with pull-to-refresh, paging on
 * scroll and a toggle between the default sort and newest first. onViewCreated reads the tag and
 * category id from the arguments, builds a ReplayListPresenter with this fragment as its view,
 * sets up the views, then asks for the first page. The presenter answers through setListData for a
 * full load and addListData for later pages, and also drives the spinner and error callbacks. The
 * tag, category id and the latest flag are shared by every request, so refresh, sort change and
 * load-more all ask for the same list.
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
import com.nd.smartcan.live.bean.ReplayEntity;
import com.nd.smartcan.live.ui.adapter.ReplayListAdapter;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.ui.presenter.ReplayListContract;
import com.nd.smartcan.live.ui.presenter.ReplayListPresenter;
import com.nd.smartcan.live.ui.widget.DividerItemDecoration;
import com.nd.smartcan.live.ui.widget.FixGridLayoutManager;
import com.nd.smartcan.live.ui.widget.pullrefresh.EndOnScrollListener;
import com.nd.smartcan.live.utils.RemindUtils;

import java.util.List;

/****************************************************
 * ************************************************
 * 可回看列表-二级列表
 * ************************************************
 ***************************************************/

public class SmartReplayListFragment extends BaseFragment implements ReplayListContract.View, View.OnClickListener {

    /**
     * Argument keys; newInstance writes them and onViewCreated reads them back.
     */
    private static final String TAG_CATEGORY = "TAG_CATEGORY";
    private static final String TAG_CATEGORY_ID = "TAG_CATEGORY_ID";

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private RecyclerView mRecyclerView;
    private EndOnScrollListener mEndlessRecyclerOnScrollListener;
    /**
     * Stays null until the first setListData, and each full load replaces it with a new adapter
     * over the new data.
     */
    @Nullable
    private ReplayListAdapter replayListAdapter;

    @NonNull
    public ReplayListContract.Presenter mLiveListPresenter;

    private GridLayoutManager mGridLayoutManager;
    private String tagName = "";
    private int categoryId;
    private View layoutEmpty;
    private TextView tvSynthesize;

    private TextView tvNewest;
    /**
     * False selects the tvSynthesize order and true selects newest first; the same flag goes with
     * every first-page and load-more request.
     */
    private boolean latest = false;

    /**
     * Runs last in onViewCreated, because the presenter's callbacks use the recycler, swipe layout
     * and empty view set up before it.
     */
    private void initData() {
        mLiveListPresenter.getReplayList(tagName, categoryId, latest);
    }

    /**
     * The empty placeholder gets a fixed icon and text here; setListData decides whether it is
     * visible.
     */
    private void initOtherView(View rootView) {
        layoutEmpty = rootView.findViewById(R.id.layout_empty);

        ImageView iv_empty = (ImageView) layoutEmpty.findViewById(R.id.iv_empty);
        TextView tv_empty = (TextView) layoutEmpty.findViewById(R.id.tv_empty);

        iv_empty.setBackgroundResource(R.drawable.ndl_list_icon_empty);
        tv_empty.setText(R.string.live_list_no_content);
    }

    private void initRecycleView(View rootView) {

        tvSynthesize = (TextView) rootView.findViewById(R.id.tvSynthesize);

        tvNewest = (TextView) rootView.findViewById(R.id.tvNewest);

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rvBroadcast);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(act));
        // Two columns; the span lookup below decides whether an item takes one column or the whole
        // row.
        mGridLayoutManager = new FixGridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the current adapter's view type, so the lookup relies on setListData
                // having set replayListAdapter before the grid lays out items.
                int viewType=replayListAdapter.getItemViewType(position);

                // 普通条目占一列，-999 与 0 类型的条目占满整行
                switch(viewType){
                    case 1:
                        return 1;
                    case -999:
                    case 0:
                        return 2;
                    default:
                        return -1;
                }
            }
        });

        // The listener is built here but not attached. setListData attaches it after each full
        // load, and onLoadMore asks for the next page with the current tag, id and sort.
        mEndlessRecyclerOnScrollListener = new EndOnScrollListener(mGridLayoutManager) {
            @Override
            public void onLoadMore(int currentPage, int preTotal, RecyclerView view) {
                mLiveListPresenter.getMoreReplayList(currentPage, tagName, categoryId, latest);
            }
        };

        // Both sort labels share onClick, which tells them apart by view id.
        tvSynthesize.setOnClickListener(this);

        tvNewest.setOnClickListener(this);

        // Paints the labels for the starting state, where latest is false, before any tap.
        this.refreshSortUi();
    }

    private void initSwipeRefreshLayout(View rootView) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srBroadcast);
        // The same color is given four times, so the refresh spinner shows only that one color.
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14), getResources().getColor(R.color.color14), getResources().getColor(R.color.color14), getResources().getColor(R.color.color14));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the first page with the current sort; the result comes back
                // through setListData, which also resets paging.
                mLiveListPresenter.getReplayList(tagName, categoryId, latest);
            }
        });
    }

    /**
     * The tag and catalog id are kept in the arguments, and onViewCreated reads them when the view
     * is built.
     */
    public static SmartReplayListFragment newInstance(String tag, int catalogId) {
        SmartReplayListFragment fragment = new SmartReplayListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TAG_CATEGORY, tag);
        bundle.putInt(TAG_CATEGORY_ID, catalogId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The active option gets the pressed icon and the highlight color, and the other gets the
     * normal icon and "#000000". Only the left drawable is set.
     */
    private void refreshSortUi(){
        if(this.latest){
            this.tvNewest.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ndl_sort_icon_time_pressed,0,0,0);
            this.tvNewest.setTextColor(Color.parseColor("#38adff"));

            this.tvSynthesize.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ndl_sort_icon_hot_normal,0,0,0);
            this.tvSynthesize.setTextColor(Color.parseColor("#000000"));
        }else{
            this.tvNewest.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ndl_sort_icon_time_normal,0,0,0);
            this.tvNewest.setTextColor(Color.parseColor("#000000"));

            this.tvSynthesize.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ndl_sort_icon_hot_pressed,0,0,0);
            this.tvSynthesize.setTextColor(Color.parseColor("#38adff"));
        }
    }

    @Override
    @UiThread
    public void addListData(List<ReplayEntity> data, final boolean isContinueLoadMore) {
        // Appends a later page. When isContinueLoadMore is false there are no more pages, so the
        // scroll listener is removed until the next setListData adds it back.
        replayListAdapter.addData(data, isContinueLoadMore);
        if (!isContinueLoadMore) {
            mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
        }
    }

    @Override
    public void error(Throwable throwable) {
        // Errors reach the user only when debug mode is on; otherwise they are dropped without a
        // message.
        if (SmartLiveConfig.isSmartLiveDebug()) {
            RemindUtils.instance.showMessage(act, throwable.getMessage());
        }
    }

    @Override
    public void onClick(View v) {

        // Tapping the option that is already active returns before any reload. Example: latest is
        // false and tvNewest is tapped, so latest becomes true, the labels are repainted and page
        // one is requested newest first.
        if (v.getId() == R.id.tvNewest) {
            if(latest == true){
                return;
            }
            latest = true;
        }

        if (v.getId() == R.id.tvSynthesize) {
            if(latest == false){
                return;
            }
            latest = false;
        }

        refreshSortUi();
        // A sort change restarts the list from the first page rather than reordering the items
        // already loaded.
        mLiveListPresenter.getReplayList(tagName, categoryId, latest);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_smart_live_list, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter goes away with the view; a rebuilt view gets a new one in onViewCreated.
        mLiveListPresenter.destroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each argument is read only if present; a missing key leaves tagName as "" and categoryId
        // as 0.
        if (getArguments() != null && getArguments().containsKey(TAG_CATEGORY)) {
            tagName = getArguments().getString(TAG_CATEGORY);
        }

        if (getArguments() != null && getArguments().containsKey(TAG_CATEGORY_ID)) {
            categoryId = getArguments().getInt(TAG_CATEGORY_ID);
        }

        // The presenter is created before the init methods, because their listeners call it and
        // initData uses it right away.
        mLiveListPresenter = new ReplayListPresenter(this);
        initSwipeRefreshLayout(view);
        initRecycleView(view);
        initOtherView(view);
        initData();
    }

    @Override
    @UiThread
    public void refreshComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    @UiThread
    public void setListData(@NonNull List<BannerEntity> entities, @NonNull List<ReplayEntity> data, final boolean isContinueLoadMore) {

        // When act is null the loaded data is dropped and nothing on screen changes.
        if (act == null) {
            return;
        }
        replayListAdapter = new ReplayListAdapter(act, entities, data, isContinueLoadMore);
        mRecyclerView.setAdapter(replayListAdapter);
        // Paging state is reset for the new list. Removing the listener before adding it keeps
        // exactly one copy registered, even when an earlier load already attached it.
        mEndlessRecyclerOnScrollListener.resetState();
        mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);

        // Only the replay list decides the empty state; banners alone do not hide the placeholder.
        if (data == null || data.size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void setRefreshing() {
        // Shows the spinner; refreshComplete hides it again.
        mSwipeRefreshLayout.setRefreshing(true);
    }
}
