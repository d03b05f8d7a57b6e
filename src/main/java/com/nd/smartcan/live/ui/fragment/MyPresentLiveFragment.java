/*
 * Shows the user's current live broadcasts as a paged, pull-to-refresh list and lets the user
 * start or archive each one. The presenter fetches pages by item offset and answers through
 * onDataRefresh, onDataLoadMore, onDataLoadEnd or onDataChangeError. A refresh builds a new
 * adapter and re-arms the endless-scroll listener, while the end callback detaches that listener
 * until the next refresh. The adapter reports row actions through the IWorker methods, which open
 * dialogs whose button asks the presenter to archive by bid. A successful archive removes the row
 * and asks the host activity to refresh this tab.
 */
package com.nd.smartcan.live.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveManager;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.chatroom.cloudatlas.VLCEventDao;
import com.nd.smartcan.live.ui.activity.MyLiveZoneActivity;
import com.nd.smartcan.live.ui.adapter.MyPresentLiveAdapter;
import com.nd.smartcan.live.ui.fragment.base.BaseMyLiveFragment;
import com.nd.smartcan.live.ui.presenter.MyRelateLiveListContact;
import com.nd.smartcan.live.ui.presenter.MyRelateLiveListPresenter;
import com.nd.smartcan.live.ui.widget.DialogMaker;
import com.nd.smartcan.live.ui.widget.pullrefresh.EndOnScrollListener;
import com.nd.smartcan.live.ui.widget.LiveSpacesItemDecoration;
import com.nd.smartcan.live.utils.RemindUtils;

import java.util.ArrayList;

public class MyPresentLiveFragment extends BaseMyLiveFragment implements MyRelateLiveListContact.View, MyPresentLiveAdapter.IWorker {

    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private EndOnScrollListener mEndlessRecyclerOnScrollListener;
    private LinearLayoutManager mLinearLayoutManager;
    private LinearLayout layoutEmpty;

    private MyPresentLiveAdapter adapter;
    private MaterialDialog confirmAchieveDialog;
    private MaterialDialog overDateAchieveDialog;

    /**
     * Built together with the fragment, before any view exists; its results come back through the
     * MyRelateLiveListContact.View methods below.
     */
    private MyRelateLiveListPresenter presenter = new MyRelateLiveListPresenter(this);

    public static BaseMyLiveFragment newInstance() {
        MyPresentLiveFragment fragment = new MyPresentLiveFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the spinner only if the view can still be used and it is not already spinning, but
     * always requests the first page (offset 0), so a pull gesture and a direct call take the same
     * path.
     */
    @Override
    public void callRefresh() {
        if (canOperateView() && mSwipeRefreshLayout != null && !mSwipeRefreshLayout.isRefreshing()) {
            mSwipeRefreshLayout.setRefreshing(true);
        }
        presenter.getList(0, false);
    }

    @Override
    public boolean canOperateView() {
        return !isDetached();
    }

    @Override
    public int getFragmentNameRes() {
        return R.string.ndl_my_zone_live_present;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.live_mmyzone_fragment_my_present_live;
    }

    /**
     * Finds the list, spinner and empty layout, then loads the first page. The scroll listener is
     * only built here, not attached; onDataRefresh attaches it once a non-empty page arrives, so
     * load-more cannot fire before an adapter exists.
     */
    @Override
    protected void initRecycleView(View view) {
        mRecyclerView = view.findViewById(R.id.list);
        mSwipeRefreshLayout = view.findViewById(R.id.srl_main);
        layoutEmpty = view.findViewById(R.id.layout_empty);

        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.addItemDecoration(new LiveSpacesItemDecoration(act));
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14),
                getResources().getColor(R.color.color14));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                callRefresh();
            }
        });

        // Pages are requested in steps of 10 items, so the offset is currentPage times 10: for
        // currentPage 2 the request starts at item 20.
        mEndlessRecyclerOnScrollListener = new EndOnScrollListener(mLinearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
                presenter.getList(currentPage * 10, false);
            }
        };

        callRefresh();
    }

    @Override
    public void onArchiveFail(Throwable e) {
        RemindUtils.instance.showMessage(act, R.string.ndl_my_zone_live_action_achieve_fail);
    }

    /**
     * Removes the archived row locally first, then, when hosted in MyLiveZoneActivity, passes this
     * tab's name resource so the activity can refresh the matching list. adapter is set by then,
     * because archive actions come from its rows.
     */
    @Override
    public void onArchiveSuccess(String bid) {
        adapter.removeData(bid);
        if (act instanceof MyLiveZoneActivity) {
            ((MyLiveZoneActivity) act).callRefresh(getFragmentNameRes());
        }
    }

    /**
     * Any earlier confirmation dialog is dismissed before a new one is built. The dialog cannot be
     * cancelled by back or an outside touch; only the positive button logs the event and requests
     * the archive, while cancel just closes it.
     */
    @Override
    public void onClickAchieveLive(final VideoLiveBroadcast broadcast) {
        dismissConfirmAchieveDialog();
        MaterialDialog.Builder builder = DialogMaker.getDefaultBuild(act)
                .title(R.string.ndl_my_zone_dialog_is_achieve)
                .negativeText(R.string.live_common_cancel)
                .positiveText(R.string.live_common_confirm)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        VLCEventDao.onEvent("vlpc_live_edit_live", "归档");
                        super.onPositive(dialog);
                        presenter.archive(String.valueOf(broadcast.getBid()));
                    }

                });
        confirmAchieveDialog = builder.build();
        confirmAchieveDialog.setCancelable(false);
        confirmAchieveDialog.show();
    }


    /**
     * Unlike the confirm dialog, the event is logged as soon as the row is clicked, and the single
     * acknowledge button archives the broadcast; the dialog is non-cancelable, so that button is
     * the only way to close it from the dialog itself.
     */
    @Override
    public void onClickOverDate(final VideoLiveBroadcast broadcast) {
        VLCEventDao.onEvent("vlpc_live_edit_live", "归档");
        dismissOverDateAchieveDialog();
        MaterialDialog.Builder builder = DialogMaker.getDefaultBuild(act)
                .title(R.string.ndl_my_zone_dialog_is_over_date)
                .positiveText(R.string.live_common_i_see)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        presenter.archive(String.valueOf(broadcast.getBid()));
                    }

                });
        overDateAchieveDialog = builder.build();

        overDateAchieveDialog.setCancelable(false);
        overDateAchieveDialog.show();
    }

    @Override
    public void onClickStartLive(VideoLiveBroadcast broadcast) {
        SmartLiveManager.instance.startEditLive(act, String.valueOf(broadcast.getBid()));
    }

    /**
     * Only stops the spinner; the list content and scroll listener stay as they were.
     */
    @Override
    public void onDataChangeError(Throwable e) {
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Marks the adapter as having no more data and removes the scroll listener, so no further
     * load-more fires until the next non-empty refresh adds it back. adapter can still be null
     * here if no non-empty page has arrived.
     */
    @Override
    public void onDataLoadEnd() {
        if (adapter != null) {
            adapter.setHasMoreData(false);
            adapter.notifyDataSetChanged();
        }
        mSwipeRefreshLayout.setRefreshing(false);
        mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    /**
     * Appends a further page; the server time is stored on the adapter before the rows are added.
     */
    @Override
    public void onDataLoadMore(ArrayList<VideoLiveBroadcast> itemList, long serverTime) {
        if (!canOperateView()) return;

        mSwipeRefreshLayout.setRefreshing(false);
        adapter.setServerTime(serverTime);
        adapter.addData(itemList);
    }

    /**
     * A null or empty result shows the empty layout and leaves any previous adapter in place but
     * hidden. A non-empty result replaces the adapter entirely and resets the listener's paging
     * state; removing before adding keeps the listener from being registered twice across
     * refreshes.
     */
    @Override
    public void onDataRefresh(ArrayList<VideoLiveBroadcast> itemList, long serverTime) {
        if (!canOperateView()) return;

        mSwipeRefreshLayout.setRefreshing(false);
        if (itemList == null || itemList.size() == 0) {
            layoutEmpty.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            layoutEmpty.setVisibility(View.GONE);

            adapter = new MyPresentLiveAdapter(act, itemList, this);
            adapter.setServerTime(serverTime);
            mRecyclerView.setAdapter(adapter);
            mEndlessRecyclerOnScrollListener.resetState();
            mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
            mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);
        }
    }

    /**
     * Closes any dialog still showing, so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissConfirmAchieveDialog();
        dismissOverDateAchieveDialog();
    }

    @Override
    public void onJumpFail(Throwable e) {
    }

    @Override
    public void onJumpSuccess() {
    }

    /**
     * Reloads the first page every time the fragment resumes, in addition to the load started from
     * initRecycleView.
     */
    @Override
    public void onResume() {
        super.onResume();
        mSwipeRefreshLayout.setRefreshing(true);
        presenter.getList(0, false);
    }

    /**
     * The field is cleared only when the dialog was showing; a reference to a dialog that is no
     * longer showing stays until the next build overwrites it.
     */
    private void dismissConfirmAchieveDialog() {
        if (confirmAchieveDialog != null && confirmAchieveDialog.isShowing()) {
            confirmAchieveDialog.dismiss();
            confirmAchieveDialog = null;
        }
    }

    private void dismissOverDateAchieveDialog() {
        if (overDateAchieveDialog != null && overDateAchieveDialog.isShowing()) {
            overDateAchieveDialog.dismiss();
            overDateAchieveDialog = null;
        }
    }

}
