/*
 * Shows the broadcasts the user has subscribed to in a two-column grid, with an edit mode in which
 * items can be selected and cancelled in one request. The edit mode is the static flag
 * LiveUserCenterMyConcernActivity.isEdited. The presenter delivers data through
 * ILiveListPresenter.View, and setListData wraps each VideoLiveBroadcast in a
 * ConcernLiveListEntity that carries a selection flag. The adapter reports selection changes
 * through onItemClickListener, which stores the list and updates the host activity's select-all
 * checkbox and cancel button. An edit-mode refresh saves selections by bid in
 * currentSelectedLiveDateMap, and the next setListData applies them again and clears the map.
 */
package com.nd.smartcan.live.ui.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.BannerEntity;
import com.nd.smartcan.live.bean.ConcernLiveListEntity;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.bean.request.BatchCancelAppointBroadcastReq;
import com.nd.smartcan.live.bean.response.BatchCancelAppointBroadcastResp;
import com.nd.smartcan.live.dao.BatchCancelAppointBroadcastDao;
import com.nd.smartcan.live.ui.activity.LiveUserCenterMyConcernActivity;
import com.nd.smartcan.live.ui.adapter.ConcernLiveBroadcastListAdapter;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.ui.presenter.ILiveListPresenter;
import com.nd.smartcan.live.ui.presenter.LiveListPresenterImpl;
import com.nd.smartcan.live.ui.widget.DividerItemDecoration;
import com.nd.smartcan.live.ui.widget.pullrefresh.EndOnScrollListener;
import com.nd.smartcan.live.ui.widget.MyViewPager;
import com.nd.smartcan.live.ui.widget.SubscribeBroadcastToast;
import com.nd.smartcan.live.utils.RemindUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class LiveMyConcernLiveFragment extends BaseFragment implements ILiveListPresenter.View,
        ConcernLiveBroadcastListAdapter.OnSwipeListener {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    private View layoutEmpty;

    @Nullable
    private ConcernLiveBroadcastListAdapter mConcernLiveBroadcastListAdapter;
    private GridLayoutManager mGridLayoutManager;
    private EndOnScrollListener mEndlessRecyclerOnScrollListener;

    @NonNull
    public ILiveListPresenter iLiveListPresenter = new LiveListPresenterImpl(this);
    /**
     * The working list, shared with the adapter. setListData, addListData, onItemClickListener and
     * setAllselected all replace it.
     */
    private List<ConcernLiveListEntity> mConcernLiveListEntityList;
    /**
     * Server time from the last setListData. Later selection redraws pass it back to the adapter.
     */
    private long mServerTime;
    /**
     * Snapshot of bid to selected flag, filled by an edit-mode refresh. The three-argument
     * setListData reads it and then clears it.
     */
    private HashMap<String, Boolean> currentSelectedLiveDateMap = new HashMap<>();

    /**
     * 返回一个bundle的Fragment
     */
    public static LiveMyConcernLiveFragment newInstance() {
        LiveMyConcernLiveFragment fragment = new LiveMyConcernLiveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on resume only when SubscribeBroadcastToast reports a refresh is needed;
        // otherwise the current list stays.
        if (SubscribeBroadcastToast.isNeedRefresh()){
            iLiveListPresenter.getAppointList();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iLiveListPresenter.onDestroy();
    }

    /**
     * 空数据时显示的视图
     *
     * @param view root
     */
    private void initOtherView(View view) {
        layoutEmpty = view.findViewById(R.id.layout_empty);
        ImageView ivEmpty = (ImageView) layoutEmpty.findViewById(R.id.iv_empty);
        TextView tvEmpty = (TextView) layoutEmpty.findViewById(R.id.tv_empty);
        ivEmpty.setBackgroundResource(R.drawable.live_not_icon_follow);
        tvEmpty.setText(R.string.live_not_follow_any_live);
    }

    private void initPara(Bundle savedInstanceState) {
        iLiveListPresenter.getAppointList();
    }


    private void initRefresh() {
        mSwipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Outside edit mode a refresh just reloads. In edit mode the selection is saved
                // first so the reload keeps the user's picks. This branch needs
                // mConcernLiveListEntityList to be non-null.
                if (!LiveUserCenterMyConcernActivity.isEdited) {
                    iLiveListPresenter.getAppointList();
                } else {
                    //保存当前选中的直播
                    for (int i = 0; i < mConcernLiveListEntityList.size(); i++) {
                        ConcernLiveListEntity concernLiveListEntity = mConcernLiveListEntityList.get(i);
                        // Example: entities with bids a (selected) and b (not selected) give
                        // {a=true, b=false}, and after the reload the entity with bid a is
                        // selected again. With a duplicate bid, the later entity's flag wins.
                        currentSelectedLiveDateMap.put(concernLiveListEntity.getVideoLiveBroadcast().getBid(), concernLiveListEntity.getSelected());
                    }
                    iLiveListPresenter.getAppointList();
                }
            }
        });
    }

    private void initScrollEndless() {

        // Uses the grid manager, so page detection follows grid positions. Like the other
        // fragment, the listener is only attached in setListData.
        mEndlessRecyclerOnScrollListener = new EndOnScrollListener(mGridLayoutManager) {

            @Override
            public void onLoadMore(int currentPage, int totalCount, RecyclerView recyclerView) {
                iLiveListPresenter.getMoreAppointList(currentPage);
            }
        };
    }

    /**
     * 设置grid布局中 不同的itemview 采用不同大小的
     */
    private void initSpanSizeLookup() {
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                // Maps the adapter's view type to a column count for the two-column grid. Type
                // -999 or 0 fills a whole row (2 spans), and type 1 takes one span, so two type-1
                // items share a row. Any other type returns -1.
                int type = mConcernLiveBroadcastListAdapter.getItemViewType(position);

                //判断什么类型，返回占的列数

                if (type == -999 || type == 0) {
                    return 2;
                } else if (type == 1) {
                    return 1;
                } else {
                    return -1;
                }

            }
        });
    }

    //==============================Fragment生命周期===============================================

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srBroadcast);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rcvBroadcast);

        //设置grid布局gridLayoutManager
        mGridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(mGridLayoutManager);
        //分割线
        mRecyclerView.addItemDecoration(new DividerItemDecoration(act));

        // Same order as the history list: the grid manager is set before initScrollEndless and
        // initSpanSizeLookup use it, and loading starts last.
        initOtherView(view);
        initRefresh();
        initScrollEndless();
        initSpanSizeLookup();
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


    //==============================ListView操作==============================================================

    @Override
    public void refreshComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setNoMoreData() {
        // Null before the first load, so only the listener is detached then.
        if (mConcernLiveBroadcastListAdapter != null) {
            mConcernLiveBroadcastListAdapter.setHasMoreData(false);
            mConcernLiveBroadcastListAdapter.notifyDataSetChanged();
        }
        mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    @Override
    public void addListData(List<VideoLiveBroadcast> broadcastBeanList, long serverTime) {
        // Appends a page, then reads back the adapter's entities and recounts the selection so the
        // select-all and cancel controls include the new rows. onItemClickListener then sets the
        // adapter's server time to mServerTime, the value from the last setListData, in place of
        // the serverTime just passed in.
        mConcernLiveBroadcastListAdapter.setServerTime(serverTime);
        mConcernLiveBroadcastListAdapter.addData(broadcastBeanList);
        mConcernLiveListEntityList = mConcernLiveBroadcastListAdapter.getConcernLiveListEntities();
        onItemClickListener(mConcernLiveBroadcastListAdapter.getSelecteItemCount(mConcernLiveListEntityList), mConcernLiveListEntityList, mServerTime);
    }

    @Override
    public void error(Throwable throwable) {
        // Shows the error message through RemindUtils instead of a Toast.
        RemindUtils.instance.showMessage(act, throwable.getMessage());
    }

    @Override
    public void setRefreshing() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public String getFragmentName() {
        return super.getFragmentName();
    }

    /**
     * True when no adapter exists yet or its entity list is empty.
     */
    public boolean getListSizeIsZero() {
        boolean flagIsZero = false;
        if (mConcernLiveBroadcastListAdapter == null) {
            return true;
        }
        if (mConcernLiveBroadcastListAdapter.getConcernLiveListEntities().isEmpty()) {
            flagIsZero = true;
        }
        return flagIsZero;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    //==========================================数据处理==============================================================

    /**
     * 批量取消预约
     */
    public void BathCancelLive() {
        // Collects the bids of selected entities. Example: three entities with only the second
        // selected give a list holding that one bid.
        List<String> list = new ArrayList<>();
        for (int i = 0; i < mConcernLiveListEntityList.size(); i++) {
            if (mConcernLiveListEntityList.get(i).getSelected()) {
                list.add(mConcernLiveListEntityList.get(i).getVideoLiveBroadcast().getBid());
            }
        }
        BatchCancelAppointBroadcastReq req = new BatchCancelAppointBroadcastReq(list);
        // The request runs on the io scheduler and its result is handled on the main thread.
        // Success reloads the list through the presenter, and failure goes to error().
        new BatchCancelAppointBroadcastDao()
                .getObservable(req)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BatchCancelAppointBroadcastResp>() {
                    @Override
                    public void call(BatchCancelAppointBroadcastResp batchCancelAppointBroadcastResp) {
                        iLiveListPresenter.getAppointList();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        error(throwable);
                    }

                });

        //然后关闭Edited模式
        LiveUserCenterMyConcernActivity.isEdited = false;
        // Edit mode is switched off right after subscribing, without waiting for the request's
        // answer. The toolbar title, select-all bar, pager swiping and category tabs are reset
        // through the host activity, which must be a LiveUserCenterMyConcernActivity for the casts
        // below.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.getMenu().findItem(R.id.action_edit).setTitle(R.string.live_edit);
        getActivity().findViewById(R.id.llAllSelect).setVisibility(View.GONE);
        ((MyViewPager) getActivity().findViewById(R.id.vp_container)).setScrollble(true);
         ((LiveUserCenterMyConcernActivity) getActivity()).setTlCategorySatus(true);
    }

    @Override
    public void onItemClickListener(int selectedCount, List<ConcernLiveListEntity> concernLiveListEntities, Long serverTime) {
        // Takes the list passed in as the new working list and redraws the adapter with it, using
        // the given server time.
        this.mConcernLiveListEntityList = concernLiveListEntities;
        mConcernLiveBroadcastListAdapter.setConcernLiveListEntities(mConcernLiveListEntityList);
        mConcernLiveBroadcastListAdapter.setServerTime(serverTime);
        mConcernLiveBroadcastListAdapter.notifyDataSetChanged();
        // These views live in the host activity, not in this fragment's layout, so getActivity()
        // must be attached.
        CheckBox cbAllSelect = (CheckBox)getActivity().findViewById(R.id.cbAllSelect);
        TextView tvAllSelect = (TextView)getActivity().findViewById(R.id.tvAllSelect);
        TextView tvCancelConcern = (TextView) getActivity().findViewById(R.id.tvCancelConcern);;
        // Example with three entities: a count of 3 checks select-all and enables cancelling; a
        // count of 1 or 2 marks not-all-selected but still enables cancelling; a count of 0
        // disables cancelling and clears the select-all state.
        if (selectedCount > 0) {
            //全选
            if (selectedCount == concernLiveListEntities.size()) {
                cbAllSelect.setChecked(true);
                ((LiveUserCenterMyConcernActivity) getActivity()).setAllSeleted(true);
                cbAllSelect.setButtonDrawable(R.drawable.general_radiobutton_icon_pressed);
                tvAllSelect.setTextColor(getResources().getColor(R.color.color3));
            } else {
                //取消全选
                ((LiveUserCenterMyConcernActivity) getActivity()).setAllSeleted(false);
                cbAllSelect.setButtonDrawable(R.drawable.general_radiobutton_icon_unenable);
                tvAllSelect.setTextColor(getResources().getColor(R.color.color2));
            }
            tvCancelConcern.setEnabled(true);
            tvCancelConcern.setBackgroundResource(R.drawable.live_pressedstatus_cancelconcern_bg);
        } else {
            tvCancelConcern.setEnabled(false);
            tvCancelConcern.setBackgroundResource(R.drawable.live_normalstatus_cancelconcern_bg);

            //取消全选
            ((LiveUserCenterMyConcernActivity) getActivity()).setAllSeleted(false);
            cbAllSelect.setButtonDrawable(R.drawable.general_radiobutton_icon_unenable);
            tvAllSelect.setTextColor(getResources().getColor(R.color.color2));
        }
    }

    /**
     * 设置全选
     */
    public void setAllselected(boolean flag) {
        // Sets every entity's flag, then goes through onItemClickListener so the controls update
        // the same way as for a single click.
        mConcernLiveListEntityList = mConcernLiveBroadcastListAdapter.getConcernLiveListEntities();
        for (int i = 0; i < mConcernLiveListEntityList.size(); i++) {
            mConcernLiveListEntityList.get(i).setSelected(flag);
        }
        onItemClickListener(mConcernLiveBroadcastListAdapter.getSelecteItemCount(mConcernLiveListEntityList), mConcernLiveListEntityList, mServerTime);
    }

    /**
     * Takes ready-made entities and attaches a fresh adapter and scroll listener. It stores
     * serverTime for later selection redraws.
     */
    public void setListData(@NonNull List<ConcernLiveListEntity> concernLiveListEntities, long serverTime) {
        this.mServerTime = serverTime;
        this.mConcernLiveListEntityList = concernLiveListEntities;
        mConcernLiveBroadcastListAdapter = new ConcernLiveBroadcastListAdapter(getContext(), this, mConcernLiveListEntityList);
        mConcernLiveBroadcastListAdapter.setServerTime(serverTime);
        mRecyclerView.setAdapter(mConcernLiveBroadcastListAdapter);
        mEndlessRecyclerOnScrollListener.resetState();
        mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
        //empty view
        if (concernLiveListEntities == null || concernLiveListEntities.size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
        }
        // Detaches the scroll listener that was just added and marks the adapter as having no more
        // data, so a list loaded this way never pages.
        setNoMoreData();
    }

    @Override
    public void setListData(@NonNull List<BannerEntity> bannerEntities, @NonNull List<VideoLiveBroadcast> videoLiveBroadcasts, long serverTime) {
        this.mServerTime = serverTime;
        // Builds new entities on every load, so selection flags from the previous list carry over
        // only through currentSelectedLiveDateMap.
        mConcernLiveListEntityList = new ArrayList<ConcernLiveListEntity>(videoLiveBroadcasts.size());
        for (int i = 0; i < videoLiveBroadcasts.size(); i++) {
            ConcernLiveListEntity concernLiveListEntity = new ConcernLiveListEntity(videoLiveBroadcasts.get(i));
            mConcernLiveListEntityList.add(concernLiveListEntity);
        }

        // Reapplies saved selections by bid; bids not in the map keep the flag the constructor
        // set. Clearing the map stops a later load from reusing the same snapshot.
        if (!currentSelectedLiveDateMap.isEmpty()) {
            for (int i = 0; i < mConcernLiveListEntityList.size(); i++) {
                ConcernLiveListEntity concernLiveListEntity = mConcernLiveListEntityList.get(i);
                String bid = concernLiveListEntity.getVideoLiveBroadcast().getBid();
                if (currentSelectedLiveDateMap.containsKey(bid)) {
                    concernLiveListEntity.setSelected(currentSelectedLiveDateMap.get(bid));
                }
            }
            currentSelectedLiveDateMap.clear();
        }
        // A new adapter per full load, with the paging state reset and the listener registered
        // once.
        mConcernLiveBroadcastListAdapter = new ConcernLiveBroadcastListAdapter(getContext(), this, mConcernLiveListEntityList);
        mConcernLiveBroadcastListAdapter.setServerTime(serverTime);
        mRecyclerView.setAdapter(mConcernLiveBroadcastListAdapter);
        mEndlessRecyclerOnScrollListener.resetState();
        mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
        //empty view
        if (videoLiveBroadcasts == null || videoLiveBroadcasts.size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
        } else {
            layoutEmpty.setVisibility(View.GONE);
        }
    }
}
