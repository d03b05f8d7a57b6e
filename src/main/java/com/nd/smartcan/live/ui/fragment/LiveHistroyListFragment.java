/*
 * Shows the user's past live broadcasts in a vertical, paged RecyclerView, with a presenter doing
 * the loading and calling back through the View interface. onViewCreated sets up the layout
 * manager, the empty view, pull-to-refresh and the load-more scroll listener, then asks for the
 * first page. setListData builds a new adapter and re-attaches the scroll listener. addListData
 * appends later pages, and setNoMoreData detaches the listener. The adapter field stays null until
 * the first setListData, so addListData and getListSizeIsZero must not run before it.
 */
package com.nd.smartcan.live.ui.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.ui.adapter.LiveHistroyAdapter;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.ui.presenter.ILiveAndReplayHistroyListPresenter;
import com.nd.smartcan.live.ui.presenter.LiveAndReplayHistroyListPresenter;
import com.nd.smartcan.live.ui.widget.DividerItemDecoration;
import com.nd.smartcan.live.ui.widget.pullrefresh.EndOnScrollListener;

import java.util.List;

public class LiveHistroyListFragment extends BaseFragment implements ILiveAndReplayHistroyListPresenter.View {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView recyclerView;
    private View layoutEmpty;

    /**
     * Starts as null and is replaced by a new adapter on every full load in setListData.
     */
    @Nullable
    private LiveHistroyAdapter mLiveHistroyAdapter;

    private LinearLayoutManager mlinearLayoutManager;
    private EndOnScrollListener mEndlessRecyclerOnScrollListener;

    /**
     * Created at field initialisation with this fragment as its view, so it exists before any
     * lifecycle callback runs.
     */
    @NonNull
    public ILiveAndReplayHistroyListPresenter iLiveAndReplayHistroyListPresenter = new LiveAndReplayHistroyListPresenter(this);

    /**
     * 返回一个bundle的Fragment
     */
    public static LiveHistroyListFragment newInstance() {
        LiveHistroyListFragment fragment = new LiveHistroyListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Tells the presenter the fragment is gone so it can stop its pending work.
        iLiveAndReplayHistroyListPresenter.onDestroy();
    }

    /***
     * 空数据时显示的视图
     * @param view  root
     */
    private void initOtherView(View view) {
        layoutEmpty = view.findViewById(R.id.layout_empty);
        ImageView ivEmpty = (ImageView) layoutEmpty.findViewById(R.id.iv_empty);
        TextView tvEmpty = (TextView) layoutEmpty.findViewById(R.id.tv_empty);
        TextView tvEmptyOne = (TextView) layoutEmpty.findViewById(R.id.tv_empty_one);
        ivEmpty.setBackgroundResource(R.drawable.live_not_icon_hist);
        tvEmpty.setText(R.string.live_not_record_of_viewing);

    }


    private void initPara(Bundle savedInstanceState) {
        // The saved state is ignored, so each view creation requests the first page again.
        iLiveAndReplayHistroyListPresenter.getLiveHistroyList();
    }


    private void initRefresh() {
        // Four colours for the refresh spinner to cycle through.
        mSwipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color7),
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                iLiveAndReplayHistroyListPresenter.getLiveHistroyList();
            }
        });
    }

    private void initScrollEndless() {

        // Built on mlinearLayoutManager, so it must be created after the layout manager. It is
        // only attached to the RecyclerView in setListData, and each currentPage it reports goes
        // to the presenter as the page to fetch.
        mEndlessRecyclerOnScrollListener = new EndOnScrollListener(mlinearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage, int totalCount, RecyclerView recyclerView) {
                iLiveAndReplayHistroyListPresenter.getMoreLiveHistroyList(currentPage);
            }
        };
    }


    //==============================Fragment生命周期===============================================
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.rcvBroadcast);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srBroadcast);

        //设置纵向LinearLayoutManager
        mlinearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mlinearLayoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(act));

        // The order matters: initScrollEndless needs the layout manager set above, and initPara
        // comes last so the scroll listener exists before the presenter can call setListData,
        // which calls resetState on it.
        initOtherView(view);
        initRefresh();
        initScrollEndless();
        initPara(savedInstanceState);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_smart_live_nosort_list, container, false);
    }


    //==============================ListView操作===============================================

    @Override
    public void refreshComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setNoMoreData() {
        // Null until the first setListData, so a "no more data" answer that arrives earlier only
        // detaches the listener.
        if (mLiveHistroyAdapter != null) {
            mLiveHistroyAdapter.setHasMoreData(false);
            mLiveHistroyAdapter.notifyDataSetChanged();
        }
        // With the listener removed, onLoadMore no longer fires until setListData adds the
        // listener again.
        recyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    @Override
    public void addListData(List<VideoLiveBroadcast> broadcastBeanList, long serverTime) {
        // Expects setListData to have created the adapter already, since there is no null check
        // here.
        mLiveHistroyAdapter.setServerTime(serverTime);
        mLiveHistroyAdapter.addData(broadcastBeanList);
    }

    @Override
    public void error(Throwable throwable) {
        Toast.makeText(act, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setRefreshing() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void setListData(@NonNull List<VideoLiveBroadcast> broadcastBeanList, long serverTime) {
        mLiveHistroyAdapter = new LiveHistroyAdapter(getContext(), broadcastBeanList);
        mLiveHistroyAdapter.setServerTime(serverTime);
        recyclerView.setAdapter(mLiveHistroyAdapter);
        // Clears the listener's paging state so counting starts over for the new list.
        mEndlessRecyclerOnScrollListener.resetState();

        // Removing before adding keeps the same listener from being registered twice across
        // repeated loads.
        recyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
        recyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
        // Shows the empty view for a null or zero-size list and hides it otherwise; the adapter is
        // attached either way.
        if (broadcastBeanList == null || broadcastBeanList.size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
            return;
        }
        layoutEmpty.setVisibility(View.GONE);
    }

    @Override
    public String getFragmentName() {
        return super.getFragmentName();
    }

    public boolean getListSizeIsZero() {
        // True when the adapter's list is null or empty; the adapter itself must already exist.
        boolean flagIsZero = mLiveHistroyAdapter.getmVideoLiveBroadcasts() == null || mLiveHistroyAdapter.getmVideoLiveBroadcasts().size() == 0;
        return flagIsZero;
    }
}
