/*
 * Shows the current user's apply forms in a pull-to-refresh list with load-more paging, backed by
 * an IMyApplyContract presenter that calls back into the view methods here. onResume and
 * pull-to-refresh ask the presenter for offset 0, whose result rebuilds the adapter in
 * onDataRefresh. Scrolling to the end requests further pages, which are appended through
 * onDataLoadMore until onDataLoadEnd detaches the scroll listener. The add menu item fetches the
 * organisation config, and the submit form opens only if that config is non-null with a non-zero
 * live limit.
 */
package com.nd.smartcan.live.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.ApplyForm;
import com.nd.smartcan.live.bean.response.OrgConfigResp;
import com.nd.smartcan.live.chatroom.cloudatlas.VLCEventDao;
import com.nd.smartcan.live.ui.activity.base.BaseFragmentActivity;
import com.nd.smartcan.live.ui.adapter.MyApplyAdapter;
import com.nd.smartcan.live.ui.presenter.IMyApplyContract;
import com.nd.smartcan.live.ui.presenter.MyApplyPresenter;
import com.nd.smartcan.live.ui.widget.pullrefresh.EndOnScrollListener;
import com.nd.smartcan.live.ui.widget.MyApplySpacesItemDecoration;
import com.nd.smartcan.live.utils.RemindUtils;

import java.util.ArrayList;

public class MyApplyActivity extends BaseFragmentActivity implements IMyApplyContract.View {

    public static void startThisActivity(Context context) {
        MyApplyActivity.start(context);
    }

    private static void start(Context context) {
        Intent intent = new Intent(context, MyApplyActivity.class);
        // Starting an activity from a context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK. From an activity, the list joins the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayoutManager mLinearLayoutManager;
    private MyApplyAdapter adapter;
    private LinearLayout layoutEmpty;
    private EndOnScrollListener mEndlessRecyclerOnScrollListener;

    private IMyApplyContract.Presenter presenter;

    @Override
    public void onResume() {
        super.onResume();
        // Reloads from offset 0 on every resume, for example after returning from the submit form.
        // presenter must already exist here because it is used without a null check.
        presenter.getMyApplyList(0);
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {
        initActionBar(R.string.ndl_apply_my_apply);
        layoutEmpty = (LinearLayout) findViewById(R.id.layout_empty);
        //下拉刷新控件的产生
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_main);
        mRecyclerView = (RecyclerView)findViewById(R.id.list);
        initRecycleView();
    }

    private void initRecycleView(){
        //装载 RecyclerView
        mLinearLayoutManager=new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addItemDecoration(new MyApplySpacesItemDecoration(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        //顶部刷新的样式
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color4),
                getResources().getColor(R.color.color4),getResources().getColor(R.color.color4),getResources().getColor(R.color.color4));

        //滚动监听事件。到底自动加载。
        mEndlessRecyclerOnScrollListener = new EndOnScrollListener(mLinearLayoutManager) {
            // Turns the listener's page counter into an item offset at 10 per page: currentPage 1
            // asks from offset 10, and currentPage 2 from 20.
            @Override
            public void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
                //动态加载核心
                presenter.getMyApplyList(currentPage*10);
            }
        };

        //下拉刷新事件。
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always restarts at offset 0 instead of reloading the pages already shown.
                presenter.getMyApplyList(0);
            }
        });

    }

    @Override
    public boolean initDataUponLoadXML(Bundle savedInstanceState) {
        // Creates the presenter used by onResume, the refresh and load-more listeners and the add
        // menu item, handing it this view for its callbacks.
        presenter = new MyApplyPresenter(this);
        return super.initDataUponLoadXML(savedInstanceState);
    }

    @Override
    public boolean canOperateView() {
        // Lets the presenter ask whether views may still be touched. The answer turns false once
        // finish has begun.
        return !MyApplyActivity.this.isFinishing();
    }

    @Override
    public void onDataChangeError(Throwable throwable) {
        // TODO 获取数据失败
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDataRefresh(ArrayList<ApplyForm> list, long total) {
        // An empty result swaps the refresh layout for the empty-state view. A later non-empty
        // refresh makes the refresh layout visible again.
        if(list.size() == 0){//无数据时，给出提示信息。
            layoutEmpty.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }else{
            layoutEmpty.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            // Each refresh replaces the adapter, which drops any pages appended by earlier
            // load-more calls.
            adapter = new MyApplyAdapter(this, list);
            mRecyclerView.setAdapter(adapter);

            // resetState restarts the listener's paging after a refresh. Removing before adding
            // keeps exactly one registration, whether or not onDataLoadEnd detached the listener
            // earlier.
            mEndlessRecyclerOnScrollListener.resetState();
            //先移除再添加，避免同一监听重复注册
            mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
            mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
            //结束后取消显示刷新图标
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDataLoadMore(ArrayList<ApplyForm> list, long total) {
        // Appends to the adapter built by the most recent non-empty refresh.
        adapter.addData(list);
    }

    @Override
    public void onDataLoadEnd() {//没有更多数据了
        // adapter is null until a non-empty refresh has run. The scroll listener is removed either
        // way, so no more pages are requested until the next non-empty refresh re-adds it.
        if (adapter != null) {
            adapter.setHasMoreData(false);
            adapter.notifyDataSetChanged();
        }
        mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    @Override
    public void onGetOrgConfig(OrgConfigResp orgConfig){
        // A null config is shown as a failed request, and a live limit of 0 as no live time slots.
        // Either case returns before the submit form is opened.
        if (orgConfig == null){
            RemindUtils.instance.showMessage(MyApplyActivity.this, R.string.ndl_apply_form_request_fail);
            return;
        }else if (orgConfig.getLive_limit() == 0){
            RemindUtils.instance.showMessage(MyApplyActivity.this, R.string.ndl_apply_form_no_live_solttime);
            return;
        }
        SubmitApplyFormActivity.startThisActivity(MyApplyActivity.this, orgConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ndl_mapply_my_apply_list, menu);
        menu.findItem(R.id.action_add).setVisible(true);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add){
            // Records the add event, then asks the presenter for the organisation config, whose
            // result arrives in onGetOrgConfig.
            VLCEventDao.onEvent("vlpc_live_apply", "新增");
            presenter.getOrgConfig();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.live_mapply_activity_my_apply;
    }

    @Override
    public String getThisActivityName() {
        return MyApplyActivity.class.getName();
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }
}
