/*
 * Shows another user's profile header and a two-column grid of their works, and lets the viewer
 * follow or unfollow that user. The user id arrives as the "user_id" intent extra. initView parses
 * it to a long for LiveAnchorPresenter, which reports back through setAnchorUserInfo.
 * WorksListPresenterImpl delivers the works through setListData, addListData, setNoMoreData and
 * the refresh callbacks. initComponent binds the views first, because the refresh, paging and span
 * setup all use the swipe layout, grid manager and recycler view it creates. A follow change runs
 * FollowsBatchOperationDao on the io scheduler, updates the button and fan count on the main
 * thread, and sends a local broadcast with the new status.
 */
package com.nd.smartcan.live.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.AnchorUser;
import com.nd.smartcan.live.bean.LiveSearchBean;
import com.nd.smartcan.live.bean.request.FollowsBatchOperationReq;
import com.nd.smartcan.live.bean.response.FollowsBatchOperationResp;
import com.nd.smartcan.live.dao.FollowsBatchOperationDao;
import com.nd.smartcan.live.ui.activity.base.BaseFragmentActivity;
import com.nd.smartcan.live.ui.adapter.LiveWorksAdapter;
import com.nd.smartcan.live.ui.presenter.IWorksListPresenter;
import com.nd.smartcan.live.ui.presenter.LiveAnchorContract;
import com.nd.smartcan.live.ui.presenter.LiveAnchorPresenter;
import com.nd.smartcan.live.ui.presenter.WorksListPresenterImpl;
import com.nd.smartcan.live.ui.widget.DividerItemDecoration;
import com.nd.smartcan.live.ui.widget.pullrefresh.EndOnScrollListener;
import com.nd.smartcan.live.utils.RemindUtils;
import com.nd.smartcan.live.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 主播主页（类似个人主页）
 */
public class LiveOtherUserHomeActivity extends BaseFragmentActivity implements View.OnClickListener ,
        IWorksListPresenter.View, LiveAnchorContract.View{

    private ImageView ivBackLiveUC;//返回按钮
    private ImageView ivUserLiveUC;//用户头像
    private TextView tvUserNameLiveUC;//用户姓名
    private RelativeLayout rlUserSexLiveUC;//用户性别布局
    private ImageView ivUserWomanSexLiveUC;//用户女性icon
    private ImageView ivUserManSexLiveUC;//用户男性icon
    private TextView tvAge;//年龄
    private TextView tvArea;//地区
    private TextView tvFansNum;//粉丝数量
    private TextView tvAttentionNum;//关注数量
    private Button btConcernStatus;//关注状态
    private TextView tvSign;//签名

    private SwipeRefreshLayout srlWorks; //下拉刷新
    private RecyclerView rcvWorks;//列表
    private GridLayoutManager mGridLayoutManager;//存放内容的布局管理器
    private WorksListPresenterImpl worksListPresenter;  // P层
    /**
     * Holds the list last passed to setListData; the adapter is built on this same list reference.
     */
    private List<LiveSearchBean> mLiveSearchBeans;
    /**
     * Created afresh on each setListData call, so a pull-to-refresh swaps in a new adapter instead
     * of updating the old one.
     */
    private LiveWorksAdapter liveWorksAdapter;
    /**
     * initScrollEndless rebuilds it on every resume; setListData attaches it to the list and
     * setNoMoreData detaches it.
     */
    private EndOnScrollListener mEndlessRecyclerOnScrollListener;

    /**
     * Empty-state layout; setListData shows it when the delivered list has no items and hides it
     * otherwise.
     */
    private View layoutEmpty;
    /**
     * 上个界面传过来的用户id
     */
    private String userId;

    /**
     * Starts as a blank AnchorUser until setAnchorUserInfo replaces it. The follow button reads
     * its id and follow_status, and the click callbacks shift follow_status by one.
     */
    private AnchorUser mAnchorUser = new AnchorUser();      //用户信息

    private LiveAnchorPresenter liveAnchorPresenter;    //获取个人信息的presenter


    @Override
    public int getLayoutResID() {
        return R.layout.live_activity_other_home_page;
    }

    @Override
    public String getThisActivityName() {
        return null;
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after initComponent. It re-reads the
        // intent id, builds a fresh LiveAnchorPresenter, scroll listener and span lookup, and then
        // reloads the first page of works.
        initOtherView();                                   //初始化数据
        initScrollEndless();                               //设置底部下拉加载
        initSpanSizeLookup();                              //设置界面样式

        worksListPresenter.getWorksList(userId);                //获取作品列表

    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        // Must come first: it creates srlWorks, rcvWorks and mGridLayoutManager, which the next
        // calls use at once. userId has not been read yet at this point, so the list presenter
        // receives the id as an argument on each request.
        registerComponent();
        initOtherView();
        initRefresh();                                     //设置顶部下拉刷新
        initScrollEndless();                               //设置底部下拉加载
        initSpanSizeLookup();                              //设置界面样式
        initPara(savedInstanceState);                           //初始化参数数据

    }

    //初始化其他控件
    private void initOtherView(){
        // Called from initComponent and onResume. Besides styling the empty view, it ends in
        // initView, which reads the user id and requests the anchor info.
        layoutEmpty = findViewById(R.id.layout_empty);
        ImageView iv_empty = (ImageView) layoutEmpty.findViewById(R.id.iv_empty);
        TextView tv_empty = (TextView) layoutEmpty.findViewById(R.id.tv_empty);
        iv_empty.setBackgroundResource(R.drawable.ndl_list_icon_empty);
        tv_empty.setText(R.string.live_absolutely_empty);
        initView();
    }

    private void initPara(Bundle savedInstanceState) {
        // userId is already set here by initOtherView, which runs earlier in initComponent;
        // savedInstanceState is not used.
        worksListPresenter.getWorksList(userId);

    }

    private void initRefresh() {
        srlWorks.setColorSchemeColors(getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14));
        srlWorks.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull reloads the first page; the result comes back through setListData, which
                // rebuilds the adapter and re-arms paging.
                worksListPresenter.getWorksList(userId);
            }
        });
    }

    /**
     * 设置加载更多监听器
     */
    private void initScrollEndless () {
        // Needs the grid manager from registerComponent. The listener is only built here;
        // setListData is what attaches it to the list.
        mEndlessRecyclerOnScrollListener = new EndOnScrollListener(mGridLayoutManager) {
            @Override
            public void onLoadMore(int current_page, int totalItemsCount, RecyclerView view) {

                // current_page comes from EndOnScrollListener; the presenter reports back through
                // the View callbacks such as addListData.
                worksListPresenter.getMoreWorksList(userId,current_page);
            }
        };
    }

    private void initSpanSizeLookup() {
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter, which is null until setListData. RecyclerView only asks for
                // span sizes once an adapter with items is attached.
                int itemViewType = liveWorksAdapter.getItemViewType(position);
                // 类型 -999 和 0 占满整行，1 和 2 占一列
                if (itemViewType == -999
                        || itemViewType == 0) {
                    // 2 equals the span count given to the GridLayoutManager, so these rows take
                    // the full width, while items that return 1 sit two to a row.
                    return 2;
                }
                else if (itemViewType == 1
                        || itemViewType == 2) {
                    return 1;
                }
                return -1;
            }
        });
    }

    private void initView() {
        if (getIntent() != null) {
            // The extra must be a decimal long. Long.valueOf throws NumberFormatException when it
            // is missing or not numeric, and that exception propagates out of initComponent or
            // onResume.
            userId = getIntent().getStringExtra("user_id");
            Long userId1 = Long.valueOf(userId).longValue();
            // The presenter reports to this activity through setAnchorUserInfo or
            // loadAnchorUserFail.
            liveAnchorPresenter = new LiveAnchorPresenter(userId1, this,getResources());
            liveAnchorPresenter.requestAnchorUserInfo();
        }
    }

    //注册控件
    private void registerComponent() {
        ivBackLiveUC = (ImageView)findViewById(R.id.ivBackLiveUC);
        ivUserLiveUC = (ImageView)findViewById(R.id.ivUserLiveUC);
        tvUserNameLiveUC = (TextView)findViewById(R.id.tvUserNameLiveUC);
        rlUserSexLiveUC = (RelativeLayout)findViewById(R.id.rlUserSexLiveUC);
        ivUserWomanSexLiveUC = (ImageView)findViewById(R.id.ivUserWomanSexLiveUC);
        ivUserManSexLiveUC = (ImageView)findViewById(R.id.ivUserManSexLiveUC);
        tvAge = (TextView)findViewById(R.id.tvAge);
        tvArea = (TextView)findViewById(R.id.tvArea);
        tvFansNum = (TextView)findViewById(R.id.tvFansNum);
        tvAttentionNum = (TextView)findViewById(R.id.tvAttentionNum);
        btConcernStatus = (Button)findViewById(R.id.btConcernStatus);
        tvSign = (TextView)findViewById(R.id.tvSign);
        srlWorks = (SwipeRefreshLayout)findViewById(R.id.srlWorks);
        rcvWorks = (RecyclerView)findViewById(R.id.rcvWorks);


        worksListPresenter = new WorksListPresenterImpl(userId,this);
        // Two columns; the span lookup maps each item view type to one or both of them.
        mGridLayoutManager = new GridLayoutManager(this, 2);
        rcvWorks.setLayoutManager(mGridLayoutManager);
        rcvWorks.addItemDecoration(new DividerItemDecoration(this));

        // Both clicks go to onClick, which tells them apart by view id.
        ivBackLiveUC.setOnClickListener(this);
        btConcernStatus.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.ivBackLiveUC){
            finish();
        }else if(id == R.id.btConcernStatus){
            // 对他人关注
            final ArrayList user = new ArrayList();
            user.add(Long.valueOf(mAnchorUser.getUser_id()));

            // The action is chosen from the button's current text, not from mAnchorUser's
            // follow_status. Text that matches neither string does nothing.
            if(TextUtils.equals(btConcernStatus.getText(), getString(R.string.live_list_attention))){
                //  对未关注的人点击关注
                FollowsBatchOperationReq followsBatchOperationReq = new FollowsBatchOperationReq(user);
                // The Dao is given the current follow_status. The request runs on the io scheduler
                // and the callback on the main thread, so the callback can touch views.
                new FollowsBatchOperationDao(mAnchorUser.getFollow_status()).getObservable(followsBatchOperationReq)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<FollowsBatchOperationResp>() {
                            @Override
                            public void call(FollowsBatchOperationResp followsBatchOperationResp) {
                                // A null response leaves the UI unchanged; a failure reaches only
                                // the empty error action below, so nothing is shown to the user.
                                if(followsBatchOperationResp != null){
                                    btConcernStatus.setBackgroundResource(R.drawable.general_bg_concerned_other_home_selector);
                                    btConcernStatus.setText(getString(R.string.live_list_attentioned));
                                    btConcernStatus.setTextColor(getResources().getColor(R.color.color7));
                                    // The fan count is re-read from the TextView and written back
                                    // plus one, so "12" becomes "13". Integer.valueOf throws if
                                    // the displayed text is not a plain integer.
                                    tvFansNum.setText("" + ((Integer.valueOf("" +tvFansNum.getText() ).intValue()) + 1));

                                    // Moves 0 to 1 or 2 to 3, the same pairs that
                                    // setAnchorUserInfo treats as not followed and followed.
                                    mAnchorUser.setFollow_status(mAnchorUser.getFollow_status() + 1);
                                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(LiveOtherUserHomeActivity.this);
                                    Intent intent=new Intent();
                                    intent.putExtra("user_id",mAnchorUser.getUser_id());
                                    // 3 is sent after a follow and 2 after an unfollow.
                                    // LocalBroadcastManager delivers only to receivers in this
                                    // process that are registered for this action.
                                    intent.putExtra("follow_status",3);
                                    intent.setAction("com.nd.sdp.live.list.broadcastReceiver.ModifyBroadCastReceiver");
                                    localBroadcastManager.sendBroadcast(intent);

                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                            }
                        });
            }else if(TextUtils.equals(btConcernStatus.getText(), getString(R.string.live_list_attentioned))){
                //  对已关注的人取消关注，弹出确认对话框
                new MaterialDialog.Builder(v.getContext())
                        .content(R.string.live_attention_dialog_content_y2)
                        .positiveText(R.string.live_attention_dialog_positive)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                FollowsBatchOperationReq followsBatchOperationReq = new FollowsBatchOperationReq(user);
                                new FollowsBatchOperationDao(mAnchorUser.getFollow_status()).getObservable(followsBatchOperationReq)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<FollowsBatchOperationResp>() {
                                            @Override
                                            public void call(FollowsBatchOperationResp followsBatchOperationResp) {
                                                if(followsBatchOperationResp != null){
                                                    btConcernStatus.setBackgroundResource(R.drawable.general_bg_unconcerned_other_home_selector);
                                                    btConcernStatus.setText(getString(R.string.live_list_attention));
                                                    btConcernStatus.setTextColor(getResources().getColor(R.color.color3));
                                                    // Same round trip as following, in reverse: "13"
                                                    // becomes "12".
                                                    tvFansNum.setText("" + ((Integer.valueOf("" +tvFansNum.getText() ).intValue()) - 1));

                                                    // Moves 1 to 0 or 3 to 2.
                                                    mAnchorUser.setFollow_status(mAnchorUser.getFollow_status() - 1);
                                                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(LiveOtherUserHomeActivity.this);
                                                    Intent intent=new Intent();
                                                    intent.putExtra("user_id",mAnchorUser.getUser_id());
                                                    intent.putExtra("follow_status",2);
                                                    intent.setAction("com.nd.sdp.live.list.broadcastReceiver.ModifyBroadCastReceiver");
                                                    localBroadcastManager.sendBroadcast(intent);
                                                }

                                            }
                                        }, new Action1<Throwable>() {
                                            @Override
                                            public void call(Throwable throwable) {
                                            }
                                        });
                            }
                        })
                        .negativeText(R.string.live_attention_dialog_negative)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the works presenter release whatever it holds once the screen is gone.
        worksListPresenter.onDestroy();
    }

    @Override
    public void error(Throwable throwable) {
        // Shows the throwable's message through RemindUtils.
        RemindUtils.instance.showMessage(this, throwable.getMessage());
    }

    @Override
    public void refreshComplete() {
        // Stops the pull-to-refresh spinner that setRefreshing started.
        srlWorks.setRefreshing(false);
    }

    @Override
    public void setRefreshing() {
        srlWorks.setRefreshing(true);
    }

    @Override
    public void addListData(@NonNull List<LiveSearchBean> likeListBeans, long serverTime) {
        // setListData must run first, because the adapter is null until then.
        liveWorksAdapter.addData(likeListBeans);
    }

    @Override
    public void setListData(@NonNull List<LiveSearchBean> likeListBeans, long serverTime) {
        // Each call replaces the adapter, so any pages added earlier through addListData are
        // dropped.
        mLiveSearchBeans = likeListBeans;
        liveWorksAdapter = new LiveWorksAdapter(this, mLiveSearchBeans);
        // The server time is set only here; addListData does not update it.
        liveWorksAdapter.setServerTime(serverTime);
        rcvWorks.setAdapter(liveWorksAdapter);

        //设置加载更多监听器
        mEndlessRecyclerOnScrollListener.resetState();
        // Removing before adding keeps repeated setListData calls from registering the same
        // listener twice. It also re-attaches the listener after setNoMoreData detached it.
        rcvWorks.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
        rcvWorks.addOnScrollListener(mEndlessRecyclerOnScrollListener);

        // An empty list shows the empty layout and stops paging at once.
        if (likeListBeans == null || likeListBeans.size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
            setNoMoreData();
        }
        else {
            layoutEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * 没有更多数据时，去掉脚部
     */
    @Override
    public void setNoMoreData() {
        // Guarded because liveWorksAdapter is null before the first setListData.
        if (liveWorksAdapter != null) {
            liveWorksAdapter.setHasMoreData(false);
            liveWorksAdapter.notifyDataSetChanged();
        }
        // Detaches the load-more listener so onLoadMore stops firing until setListData attaches it
        // again.
        rcvWorks.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    @Override
    public boolean canOperateView() {
        return false;
    }

    @Override
    public void setAnchorUserInfo(AnchorUser anchorUser) {
        // Replacing the field makes later follow clicks use this user's id and follow status.
        mAnchorUser = anchorUser;
        // The avatar is looked up by the id from the intent at size 80, not by a field of
        // anchorUser.
        SmartLiveManager.displayUserHeadImage(ivUserLiveUC, Long.parseLong(userId), 80);
        tvUserNameLiveUC.setText(anchorUser.getNickName());

        // This method only hides views and never makes them visible again, so a later call cannot
        // restore a gender layout or age view hidden by an earlier call.
        if(anchorUser.getGender() == 1){
            ivUserManSexLiveUC.setVisibility(View.VISIBLE);
            ivUserWomanSexLiveUC.setVisibility(View.GONE);
        }else if(anchorUser.getGender() == 2){
            ivUserWomanSexLiveUC.setVisibility(View.VISIBLE);
            ivUserManSexLiveUC.setVisibility(View.GONE);
        }else{
            rlUserSexLiveUC.setVisibility(View.GONE);
        }


        if(!TextUtils.isEmpty(anchorUser.getAge())){
            // For example, an age of "25" is shown as 25 followed by the localized years-old
            // suffix.
            tvAge.setText(anchorUser.getAge() +getString(R.string.live_years_old));
        }else{
            tvAge.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(anchorUser.getArea())){
            tvArea.setText(anchorUser.getArea());
        }else{
            tvArea.setVisibility(View.GONE);
        }

        // The count is turned into a string and parsed back to an int, so 1234 becomes "1234" and
        // then 1234 before StringUtils.translate formats it. A value outside int range throws
        // NumberFormatException.
        tvFansNum.setText(StringUtils.translate(this,(Integer.valueOf("" +anchorUser.getFollow_num() )).intValue()));   //粉丝数量
        tvAttentionNum.setText(StringUtils.translate(this,(Integer.valueOf("" +anchorUser.getAnchor_num() )).intValue()));    //关注数量
        tvSign.setText(TextUtils.isEmpty(anchorUser.getSignature())?getResources().getString(R.string.live_anchor_no_sign) : anchorUser.getSignature());    //签名

        // 0 and 2 count as not followed, and 1 and 3 as followed; any other status leaves the
        // button as it was. The click callbacks depend on this pairing when they add or subtract
        // one.
        if(anchorUser.getFollow_status() == 0 || anchorUser.getFollow_status() == 2){
            btConcernStatus.setBackgroundResource(R.drawable.general_bg_unconcerned_other_home_selector);
            btConcernStatus.setText(getString(R.string.live_list_attention));
            btConcernStatus.setTextColor(getResources().getColor(R.color.color3));
        }else if(anchorUser.getFollow_status() == 1 || anchorUser.getFollow_status() == 3){
            btConcernStatus.setBackgroundResource(R.drawable.general_bg_concerned_other_home_selector);
            btConcernStatus.setText(getString(R.string.live_list_attentioned));
            btConcernStatus.setTextColor(getResources().getColor(R.color.color7));
        }


    }
    @Override
    public void loadAnchorUserFail(String error) {

    }

}
