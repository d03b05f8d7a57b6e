/*
 * Shows recommended broadcasts for a business id in a two-column grid, with pull-to-refresh and
 * load-more on scroll. The presenter is created in the constructor. onViewCreated reads the
 * business id, wires up the views and listeners, and then asks for the first page. The presenter
 * calls back into setListData, which replaces the adapter and re-arms the end-of-list listener. It
 * also calls addListData to append a page and setNoMoreData to stop further loading, and it drives
 * the refresh spinner and error toasts. onDestroyView passes destruction on to the presenter.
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
import com.nd.smartcan.live.bean.LiveSearchBean;
import com.nd.smartcan.live.ui.adapter.ReCommendListAdapter;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.ui.presenter.IRecommendListPresenter;
import com.nd.smartcan.live.ui.presenter.RecommendListPresenterImpl;
import com.nd.smartcan.live.ui.widget.DividerItemDecoration;
import com.nd.smartcan.live.ui.widget.pullrefresh.EndOnScrollListener;

import java.util.List;

public class SmartRecommendListFragment extends BaseFragment implements IRecommendListPresenter.View {
    private static final String KEY_BUSINESS_ID = "KEY_BUSINESS_ID";

    /**
     * Created in the constructor, so it exists before any view. Because of that, a recreated view
     * reuses the same presenter.
     */
    @NonNull
    public IRecommendListPresenter iRecommendListPresenter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    @Nullable
    private ReCommendListAdapter mReCommendListAdapter;
    private GridLayoutManager mGridLayoutManager;
    private EndOnScrollListener mEndlessRecyclerOnScrollListener;

    private View layoutEmpty;

    /**
     * Stays null when the arguments lack KEY_BUSINESS_ID. It is passed to the presenter as it is.
     */
    private String business_id;

    public SmartRecommendListFragment() {
        super();
        iRecommendListPresenter = new RecommendListPresenterImpl(this);
    }

    /**
     * savedInstanceState is ignored. Every view creation fetches the first page again.
     */
    private void initPara(Bundle savedInstanceState) {
        iRecommendListPresenter.getRecommendList(business_id);
    }

    /**
     * The empty layout is only shown or hidden later, by setListData.
     */
    private void initOtherView(View view) {
        //空view初始化
        layoutEmpty = view.findViewById(R.id.layout_empty);
        ImageView ivEmpty = (ImageView) layoutEmpty.findViewById(R.id.iv_empty);
        TextView tvEmpty = (TextView) layoutEmpty.findViewById(R.id.tv_empty);
        ivEmpty.setBackgroundResource(R.drawable.live_not_icon_collect);
        tvEmpty.setText(R.string.live_list_no_recommend);
    }

    private void initRefresh() {
        // The same color four times gives a single-color spinner.
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14));

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reloads the first page. setListData then replaces the adapter,
                // dropping any appended pages.
                iRecommendListPresenter.getRecommendList(business_id);
            }
        });

    }

    private void initScrollEndless() {
        // Only built here. setListData attaches it, so load-more cannot fire before the first page
        // arrives. currentPage comes from the listener's own count, which resetState clears.
        mEndlessRecyclerOnScrollListener = (new EndOnScrollListener(mGridLayoutManager) {
            @Override
            public void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
                iRecommendListPresenter.getMoreRecommendList(business_id, currentPage);
            }
        });
    }

    private void initSpanSizeLookup() {
        //一个list图占一行，一个grid图占半行
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With the two spans set in onViewCreated, types -999 and 0 fill a whole row,
                // while types 1 and 2 sit two to a row.
                int itemType = mReCommendListAdapter.getItemViewType(position);

                switch (itemType) {
                    case -999:
                    case 0:
                        return 2;

                    case 1:
                    case 2:
                        return 1;
                    default:
                        return -1;
                }
            }
        });
    }

    public static SmartRecommendListFragment newInstance(String business_id) {
        SmartRecommendListFragment smartRecommendListFragment = new SmartRecommendListFragment();
        Bundle args = new Bundle();
        // This literal equals KEY_BUSINESS_ID, which onViewCreated reads back.
        args.putString("KEY_BUSINESS_ID", business_id);
        smartRecommendListFragment.setArguments(args);
        return smartRecommendListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_smart_live_nosort_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The id is read here rather than in onCreate. It must be set before initPara and the
        // listeners use it.
        if (getArguments() != null && getArguments().containsKey(KEY_BUSINESS_ID)) {
            business_id = getArguments().getString(KEY_BUSINESS_ID);
        }

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srBroadcast);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rcvBroadcast);
        // Two spans, matching the 2 and 1 returned by the span size lookup.
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(act));

        // Order matters. initScrollEndless and initSpanSizeLookup need mGridLayoutManager from
        // above. initPara runs last, so presenter callbacks find every view and listener ready.
        initOtherView(view);
        initRefresh();
        initScrollEndless();
        initSpanSizeLookup();
        initPara(savedInstanceState);
    }

    @Override
    public String getFragmentName() {
        return super.getFragmentName();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is torn down with the view, not the fragment, even though the fragment
        // keeps the same presenter instance.
        iRecommendListPresenter.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setRefreshing() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    @UiThread
    public void refreshComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    @UiThread
    public void setNoMoreData() {
        if (mReCommendListAdapter != null) {
            mReCommendListAdapter.setHasMoreData(false);
            mReCommendListAdapter.notifyDataSetChanged();
        }
        // Detaching stops further load-more requests until a refresh reaches setListData, which
        // adds the listener back.
        mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    @Override
    @UiThread
    public void setListData(@NonNull List<BannerEntity> banners, @NonNull List<LiveSearchBean> lives, long currentServiceTime) {
        // A new adapter each time, so a refresh discards earlier pages instead of merging them.
        mReCommendListAdapter = new ReCommendListAdapter(getActivity(), banners, lives);
        mReCommendListAdapter.setServerTime(currentServiceTime);
        mRecyclerView.setAdapter(mReCommendListAdapter);

        // Resetting and then removing before adding leaves exactly one registration. That holds
        // whether setNoMoreData removed the listener or an earlier call already added it.
        mEndlessRecyclerOnScrollListener.resetState();
        mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);

        // Only lives decides emptiness. Banners alone still leave the empty layout visible.
        if (lives == null || lives.size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    @UiThread
    public void addListData(List<LiveSearchBean> list, long currentServiceTime) {
        // Requires setListData to have run first, because the adapter is only created there.
        mReCommendListAdapter.setServerTime(currentServiceTime);
        mReCommendListAdapter.addData(list);
    }

    @Override
    public void error(Throwable e) {
        Toast.makeText(act, e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
