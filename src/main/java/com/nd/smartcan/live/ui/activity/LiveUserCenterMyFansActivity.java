/*
 * Shows the current user's fans as a paged list with pull-to-refresh and an empty-state view,
 * driven by a presenter that calls back into this activity through its view interface.
 * initComponent finds and wires the views, then asks the presenter for the first page, and each
 * pull-to-refresh asks for it again. Each setListData call builds a new adapter, re-arms the
 * end-of-list scroll listener and fetches the fan count on an IO thread to set the title and tip.
 * When that count arrives, the local broadcast receiver is moved to the current adapter. Later
 * pages are appended through addListData until setNoMoreData detaches the scroll listener.
 */
package com.nd.smartcan.live.ui.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.ConcernAnchorListEntity;
import com.nd.smartcan.live.bean.FollowsNum;
import com.nd.smartcan.live.ui.activity.base.BaseFragmentActivity;
import com.nd.smartcan.live.ui.adapter.MyFansListAdapter;
import com.nd.smartcan.live.ui.broadcastreceiver.ModifyBroadCastReceiver;
import com.nd.smartcan.live.ui.presenter.IMyFansListPresenter;
import com.nd.smartcan.live.ui.presenter.MyFansListPresenterImpl;
import com.nd.smartcan.live.ui.widget.DividerItemDecoration;
import com.nd.smartcan.live.ui.widget.pullrefresh.EndOnScrollListener;
import com.nd.smartcan.live.utils.RemindUtils;
import com.nd.smartcan.live.utils.StringUtils;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 我的粉丝列表
 */

public class LiveUserCenterMyFansActivity extends BaseFragmentActivity implements IMyFansListPresenter.View{
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Built in registerComponent and handed to every adapter, so list rows and this activity talk
     * to the same presenter.
     */
    public MyFansListPresenterImpl iMyFansListPresenter;
    private MyFansListAdapter myFansListAdapter;
    private EndOnScrollListener mEndlessRecyclerOnScrollListener;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * The list last passed to setListData; afterBatchCancelFollowAnchors edits it in place and
     * hands it back to the adapter.
     */
    private List<ConcernAnchorListEntity> mConcernAnchorListEntities;
    private TextView tv_concern_tip;
    private ModifyBroadCastReceiver mModifyBroadCastReceiver;
    private IntentFilter mIntentFilter;
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Last fan count received; it starts at 0 and is what the title shows if the count request
     * fails.
     */
    private long myFansNum = 0;

    private View layoutEmpty;
    @Override
    public String getThisActivityName() {
        return null;
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_activity_usercenter_myfans;
    }

    /**
     * 判断列表是否为空
     */
    public boolean getListSizeIsZero() {
        // Reads the adapter's list, so setListData must have run at least once before this is
        // called.
        if(myFansListAdapter.getConcernAnchorListEntities().isEmpty()) {
            return true;
        }
        return false ;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        // Order matters: registerComponent creates the layout manager and presenter that
        // initScrollEndless and initPara use, and initPara runs last because it starts the first
        // load.
        registerComponent();
        initOtherView();
        initRefresh();
        initScrollEndless();
        initPara(savedInstanceState);
    }
    private void initOtherView() {
        layoutEmpty = findViewById(R.id.layout_empty);
        ImageView iv_empty = (ImageView) layoutEmpty.findViewById(R.id.iv_empty);
        TextView tv_empty = (TextView) layoutEmpty.findViewById(R.id.tv_empty);
        iv_empty.setBackgroundResource(R.drawable.live_not_icon_public);
        tv_empty.setText(R.string.live_no_one_concern_you);
    }

    private void initPara(Bundle savedInstanceState){
        // The saved bundle is ignored, so the first page is requested again on every creation.
        iMyFansListPresenter.getFollowAnchorList();
    }

    private void initRefresh(){
        // The same color is passed four times, so the refresh spinner shows one color throughout.
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14),getResources().getColor(R.color.color14),getResources().getColor(R.color.color14),getResources().getColor(R.color.color14));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener(){
            @Override
            public void onRefresh() {
                iMyFansListPresenter.getFollowAnchorList();
            }
        });
    }

    private void initScrollEndless(){
        // The listener is built on the layout manager from registerComponent and passes the page
        // number it tracks to the presenter.
        mEndlessRecyclerOnScrollListener = new EndOnScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemCount, RecyclerView view) {
                iMyFansListPresenter.getMoreFollowAnchorList(current_page);
            }
        };
    }

    private void registerComponent(){
        tv_concern_tip = (TextView) findViewById(R.id.tv_concern_tip);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srBroadcast);
        mRecyclerView = (RecyclerView) findViewById(R.id.rcvBroadcast);
        mLinearLayoutManager = new LinearLayoutManager(AppContextUtils.getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this));
        iMyFansListPresenter = new MyFansListPresenterImpl(this,this);
    }
    @Override
    public void setListData(@NonNull List<ConcernAnchorListEntity> concernAnchorListEntities) {
        // The fan count is fetched again on every full load, on an IO thread, and delivered on the
        // main thread so the callbacks can touch views.
        MyFansListPresenterImpl.getFollowNum(UCManager.getInstance().getCurrentUserId()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<FollowsNum>() {
            @Override
            public void call(FollowsNum followsNum) {
                myFansNum = followsNum.num;
                // The long count becomes an int through its decimal text, e.g. 1234L gives "1234"
                // and then 1234, which StringUtils.translate formats inside the parentheses of the
                // title.
                initActionBarByString(getString(R.string.live_my_fans), "(" + StringUtils.translate(LiveUserCenterMyFansActivity.this, Integer.valueOf(myFansNum+"")) + ")");
                // The tip is hidden only when the count is exactly 0.
                if(myFansNum == 0){
                    tv_concern_tip.setVisibility(View.GONE);
                }else{
                    tv_concern_tip.setVisibility(View.VISIBLE);
                }

                // myFansListAdapter is read when this callback runs, not when the request is
                // issued, so the receiver gets whatever adapter is current at that moment. The
                // receiver of an earlier load is let go, and none is registered once destroyed.
                if(mLocalBroadcastManager!=null&&mModifyBroadCastReceiver!=null)
                    mLocalBroadcastManager.unregisterReceiver(mModifyBroadCastReceiver);
                if(isDestroyed())
                    return;
                mModifyBroadCastReceiver= new ModifyBroadCastReceiver(myFansListAdapter);
                mIntentFilter = new IntentFilter();
                mIntentFilter.addAction("com.nd.sdp.live.list.broadcastReceiver.ModifyBroadCastReceiver");
                mLocalBroadcastManager=LocalBroadcastManager.getInstance(AppContextUtils.getContext());
                mLocalBroadcastManager.registerReceiver(mModifyBroadCastReceiver,mIntentFilter);

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the raw last-known count is shown unformatted, e.g. "(0)" if no count
                // has arrived yet.
                initActionBarByString(getString(R.string.live_my_fans), "(" + myFansNum + ")");
            }
        });

        mConcernAnchorListEntities = concernAnchorListEntities;
        // A new adapter replaces the old one on each full load, dropping any pages appended to it.
        myFansListAdapter = new MyFansListAdapter(this, mConcernAnchorListEntities, iMyFansListPresenter);
        mRecyclerView.setAdapter(myFansListAdapter);
        // resetState makes paging start over; removing before adding keeps the listener from being
        // attached twice and re-attaches it after setNoMoreData removed it.
        mEndlessRecyclerOnScrollListener.resetState();
        mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);

        // A null or empty list shows the empty layout in place of the list.
        if(mConcernAnchorListEntities==null||mConcernAnchorListEntities.size()==0){
            layoutEmpty.setVisibility(View.VISIBLE);
        }else{
            layoutEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void addListData(List<ConcernAnchorListEntity> concernAnchorListEntities) {
        // Appends the next page to the adapter from the latest setListData.
        myFansListAdapter.addData(concernAnchorListEntities);
    }

    @Override
    public void afterBatchCancelFollowAnchors(int type,long anchor_id) {
        // Every entry whose user id equals anchor_id is updated: type 2 sets follow status 3, type
        // 3 sets 2, and other types change nothing; e.g. type 2 for id 7 sets status 3 on each row
        // with user id 7.
        for(int i=0;i<mConcernAnchorListEntities.size();i++) {
            if (mConcernAnchorListEntities.get(i).getConcernDetailedAnchorListEntity().getUser_id() == anchor_id) {
                if (type == 2) {
                    mConcernAnchorListEntities.get(i).getConcernDetailedAnchorListEntity().setFollow_status(3);
                } else if (type == 3) {
                    mConcernAnchorListEntities.get(i).getConcernDetailedAnchorListEntity().setFollow_status(2);
                }
            }
        }
        myFansListAdapter.setConcernAnchorListEntities(mConcernAnchorListEntities);

    }

    @Override
    public void error(Throwable throwable) {

        // Shows the throwable's message through RemindUtils; nothing else is reset.
        RemindUtils.instance.showMessage(this,throwable.getMessage());

    }

    @Override
    public void setRefreshing() {
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void refreshComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setNoMoreData() {
        // Guards against a call that arrives before any adapter has been set.
        if(myFansListAdapter!=null) {
            myFansListAdapter.setHasMoreData(false);
            myFansListAdapter.notifyDataSetChanged();
        }
        // Stops further onLoadMore calls; the next setListData attaches the listener again.
        mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Redraws rows from whatever the adapter's data holds when the screen comes back.
        if (myFansListAdapter != null){
            myFansListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told first, then the receiver is released; the isDestroyed check in the
        // count callback stops a late response from registering a new one.
        iMyFansListPresenter.onDestroy();
        if(mLocalBroadcastManager!=null&&mModifyBroadCastReceiver!=null)
            mLocalBroadcastManager.unregisterReceiver(mModifyBroadCastReceiver);
    }
}
