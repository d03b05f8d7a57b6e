/*
 * Lists the user's archived lives with pull-to-refresh and offset-based paging through
 * MyRelateLiveListPresenter. callRefresh asks for offset 0. onDataRefresh replaces the adapter and
 * re-arms the scroll listener, onDataLoadMore appends rows, and onDataLoadEnd marks the end and
 * detaches the listener. Tapping an item shows a progress dialog the user can't cancel while the
 * presenter performs the jump. The dialog is closed when the jump succeeds or fails, or when the
 * view is destroyed.
 */
package com.nd.smartcan.live.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.ui.adapter.MyArchiveLiveAdapter;
import com.nd.smartcan.live.ui.fragment.base.BaseMyLiveFragment;
import com.nd.smartcan.live.ui.presenter.MyRelateLiveListContact;
import com.nd.smartcan.live.ui.presenter.MyRelateLiveListPresenter;
import com.nd.smartcan.live.ui.widget.pullrefresh.EndOnScrollListener;
import com.nd.smartcan.live.ui.widget.LiveSpacesItemDecoration;
import com.nd.smartcan.live.utils.RemindUtils;

import java.util.ArrayList;

/**
 * 我的归档直播
 */
public class MyArchiveLiveFragment extends BaseMyLiveFragment implements MyRelateLiveListContact.View, MyArchiveLiveAdapter.IAdapterWorker{

    private RecyclerView mRecyclerView;
    private EndOnScrollListener mEndlessRecyclerOnScrollListener;
    private LinearLayoutManager mLinearLayoutManager;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LinearLayout layoutEmpty;

    private MyArchiveLiveAdapter adapter;


    private MyRelateLiveListContact.Presenter presenter;

    /**
     * At most one dialog is referenced at a time; the field is set to null once the dialog is
     * dismissed.
     */
    private ProgressDialog loadingDialog;
    public static BaseMyLiveFragment newInstance() {
        MyArchiveLiveFragment fragment = new MyArchiveLiveFragment();
        return fragment;
    }

    public MyArchiveLiveFragment() {
        // The presenter is created in the constructor with this fragment as its view, so it is
        // ready before initRecycleView starts the first load.
        presenter = new MyRelateLiveListPresenter(this);
    }
    @Override
    protected int getLayoutRes() {
        return R.layout.live_mmyzone_fragment_my_archieve_live;
    }
    @Override
    public int getFragmentNameRes() {
        return R.string.ndl_my_zone_live_finish;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
      super.initData(savedInstanceState);
    }

    public void showUploadDialog(Context context) {

        // With no context, no dialog is shown and the field is left as it was.
        if(context==null){
            return;
        }

        // A dialog that is still showing is closed first, so repeated taps don't stack dialogs.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        loadingDialog = new ProgressDialog(context);
        // The user can't cancel it; only dismissUploadDialog closes it.
        loadingDialog.setCancelable(false);
        loadingDialog.setTitle(R.string.ndl_apply_form_dialog_submitting);
        loadingDialog.show();
    }

    public void dismissUploadDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }


    @Override
    protected void initRecycleView(View view) {

        mRecyclerView = (RecyclerView) view.findViewById(R.id.list);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_main);
        layoutEmpty = (LinearLayout) view.findViewById(R.id.layout_empty);

        mLinearLayoutManager = new LinearLayoutManager( getContext() );
        mRecyclerView.setLayoutManager( mLinearLayoutManager );
        // Nested scrolling is off, so scrolling the list does not also drive a scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);

        mRecyclerView.addItemDecoration( new LiveSpacesItemDecoration( act ) );

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14), getResources().getColor(R.color.color14), getResources().getColor(R.color.color14), getResources().getColor(R.color.color14));
        mSwipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callRefresh();
            }
        });


        mEndlessRecyclerOnScrollListener = new EndOnScrollListener( mLinearLayoutManager ) {
            @Override
            public void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
                // The page number becomes an item offset at 10 items per page, e.g. page 2 gives
                // start 20. The 10 must match the page size the presenter returns, or rows are
                // skipped or repeated.
                int start = currentPage * 10;
                presenter.getList(start, true);
            }
        };

        // The first load starts only after the scroll listener exists, because onDataRefresh
        // attaches it.
        callRefresh();

    }

    @Override
    public void callRefresh() {
        // The spinner is started only if the fragment is not detached and it isn't already
        // spinning. The request is sent either way.
        if(canOperateView()){
            if( mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing()) {
                mSwipeRefreshLayout.setRefreshing(true);
            }
        }
        presenter.getList(0, true);
    }

    @Override
    public void onDataChangeError(Throwable throwable) {
        // A failed load only stops the spinner; no message is shown.
        if(mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onArchiveSuccess(String msg) {

    }

    @Override
    public void onArchiveFail(Throwable e) {

    }

    @Override
    public void onArchiveItemClick(VideoLiveBroadcast item) {
        // The dialog goes up before the jump starts and is closed in onJumpSuccess or onJumpFail.
        if(act != null) {
            showUploadDialog(act);
            presenter.onJump(act,item);
        }
    }

    @Override
    public void onJumpSuccess() {
        dismissUploadDialog();
    }

    @Override
    public void onJumpFail(Throwable e) {
        RemindUtils.instance.showMessage( act , R.string.ndl_my_zone_live_action_jump_fail );
        dismissUploadDialog();
    }

    @Override
    public void onDataLoadEnd() {
        if(!canOperateView()){
            return ;
        }
        // The adapter is null until a refresh has returned rows.
        if(adapter != null) {
            adapter.setHasMoreData( false );
            adapter.notifyDataSetChanged();
        }
        if(mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    @Override
    public void onDataLoadMore(ArrayList<VideoLiveBroadcast> archiveList, long nextValue) {
        if(!canOperateView()){
            return ;
        }
        if(mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        adapter.addData(archiveList);
    }

    @Override
    public void onDataRefresh(ArrayList<VideoLiveBroadcast> archiveList, long nextValue) {
        if(!canOperateView()){
            return ;
        }
        if(mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
        // An empty result hides the list and shows the placeholder. It returns before an adapter
        // is created or the scroll listener attached, so no load-more can follow.
        if(archiveList == null || archiveList.size() == 0){
            layoutEmpty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            return;
        }
        mRecyclerView.setVisibility(View.VISIBLE);
        layoutEmpty.setVisibility(View.GONE);
        adapter = new MyArchiveLiveAdapter(act, archiveList, this);
        mRecyclerView.setAdapter( adapter );
        // Resets paging so load-more counts from page 0 again. Removing before adding keeps a
        // single listener attached, and it re-arms one that onDataLoadEnd removed.
        mEndlessRecyclerOnScrollListener.resetState();
        mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
        mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
        //若mSwipeRefreshLayout没被销毁
        if(mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public boolean canOperateView() {
        // Only detachment is checked; the view and its fields are not.
        return !isDetached();
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any dialog left open by a jump still in progress when the view goes away.
        dismissUploadDialog();
    }
}
