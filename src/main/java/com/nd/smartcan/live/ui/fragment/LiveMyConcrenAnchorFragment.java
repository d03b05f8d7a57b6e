/*
 * Shows the anchors the user follows in a pull-to-refresh list that loads further pages as it
 * scrolls, fed by a presenter that calls back into the View methods here (setListData,
 * addListData, setNoMoreData, refreshComplete, error). While the host activity's static isEdited
 * flag is set, rows can be selected. onItemClickListener keeps the activity's select-all checkbox
 * and cancel button in step with the selected count, and BatchCancelAnchor sends the selected user
 * ids. A pull refresh in edit mode saves each row's selection by user id, and setListData puts it
 * back on the reloaded rows. After a batch cancel, afterBatchCancelFollowAnchors leaves edit mode
 * in the activity and reloads the list.
 */
package com.nd.smartcan.live.ui.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.ConcernAnchorListEntity;
import com.nd.smartcan.live.ui.activity.LiveUserCenterMyConcernActivity;
import com.nd.smartcan.live.ui.adapter.ConcernAnchorsListAdapter;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.ui.presenter.FollowAnchorListPresenterImpl;
import com.nd.smartcan.live.ui.presenter.IFollowAnchorListPresenter;
import com.nd.smartcan.live.ui.widget.DividerItemDecoration;
import com.nd.smartcan.live.ui.widget.pullrefresh.EndOnScrollListener;
import com.nd.smartcan.live.ui.widget.MyViewPager;
import com.nd.smartcan.live.ui.widget.SubscribeBroadcastToast;
import com.nd.smartcan.live.utils.RemindUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我关注的主播列表
 * <p>
 * 关注目前命名为Follow 列表中还是保留Concern
 */

public class LiveMyConcrenAnchorFragment extends BaseFragment implements IFollowAnchorListPresenter.View ,ConcernAnchorsListAdapter.OnSwipeListener {
    private List<ConcernAnchorListEntity> mConcernAnchorListEntities;
    private LinearLayoutManager mLinearLayoutManager;
    private ConcernAnchorsListAdapter mConcernAnchorsListAdapter;
    private RecyclerView mRecyclerView;
    private EndOnScrollListener mEndlessRecyclerOnScrollListener;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Selection saved by anchor user id during a pull refresh in edit mode. setListData reads it
     * and then clears it, so it only ever covers one reload.
     */
    private HashMap<Long,Boolean> currentSelectedAnchorDateMap = new HashMap<>();

    /**
     * Placeholder that setListData shows when a full load returns no anchors.
     */
    private View layoutEmpty;

    @NonNull
    public IFollowAnchorListPresenter iFollowAnchorListPresenter;

    public LiveMyConcrenAnchorFragment() {
        // The presenter is built in the constructor so it exists before any lifecycle callback
        // uses it. It keeps this fragment as its view until onDestroy releases it.
        iFollowAnchorListPresenter = new FollowAnchorListPresenterImpl(this);
    }


    private void initOtherView(View view){
        layoutEmpty = view.findViewById(R.id.layout_empty);

        ImageView ivEmpty = (ImageView) layoutEmpty.findViewById(R.id.iv_empty);
        TextView tvEmpty = (TextView) layoutEmpty.findViewById(R.id.tv_empty);

        ivEmpty.setBackgroundResource(R.drawable.live_not_icon_public );
        tvEmpty.setText(R.string.live_not_follow_any_anchor);

    }

    private void initPara(Bundle savedInstanceState){

        // The saved state is not used; this only starts the first full load, whose result comes
        // back through setListData.
        iFollowAnchorListPresenter.getFollowAnchorList();
    }

    private void initRefresh() {
        mSwipeRefreshLayout.setColorSchemeColors( getResources().getColor(R.color.color14), getResources().getColor(R.color.color14) ,getResources().getColor(R.color.color14),getResources().getColor(R.color.color14));
        mSwipeRefreshLayout.setOnRefreshListener( new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Selection is saved only in edit mode, from mConcernAnchorListEntities. That list
                // is assigned by setListData, addListData or onItemClickListener.
                if(LiveUserCenterMyConcernActivity.isEdited) {
                    for (int i = 0; i < mConcernAnchorListEntities.size(); i++) {
                        ConcernAnchorListEntity concernAnchorListEntity = mConcernAnchorListEntities.get(i);

                        //保存当前页面选中的主播数据。
                        currentSelectedAnchorDateMap.put(concernAnchorListEntity.getConcernDetailedAnchorListEntity().getUser_id(), concernAnchorListEntity.isSelected() );
                    }
                }

                iFollowAnchorListPresenter.getFollowAnchorList();
            }
        } );
    }


    private void initScrollEndless(){
        // The page number from the listener goes to the presenter unchanged; the presenter turns
        // it into a request.
        mEndlessRecyclerOnScrollListener = new EndOnScrollListener( mLinearLayoutManager ) {
            @Override
            public void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
                iFollowAnchorListPresenter.getMoreFollowAnchorList(currentPage);
            }
        };
    }


    public static  LiveMyConcrenAnchorFragment newInstance() {
        LiveMyConcrenAnchorFragment fragment = new LiveMyConcrenAnchorFragment();

        fragment.setArguments( new Bundle() );

        return fragment;
    }

    /**
     * Collects the user ids of selected rows in list order. If nothing is selected, an empty list
     * is still passed on; on success the presenter calls afterBatchCancelFollowAnchors.
     */
    public void BatchCancelAnchor(){
        List<Long> anchorList = new ArrayList<>();
        for (int i = 0; i < mConcernAnchorListEntities.size(); i++) {
            if (mConcernAnchorListEntities.get(i).isSelected()){
                anchorList.add(mConcernAnchorListEntities.get(i).getConcernDetailedAnchorListEntity().getUser_id());
            }
        }
        iFollowAnchorListPresenter.batchCancelFollowAnchors(anchorList);
    }



    @Override
    public void addListData(List<ConcernAnchorListEntity> list) {
        mConcernAnchorsListAdapter.addData( list );
        // The field is re-read from the adapter so it points at the list the adapter now holds,
        // appended rows included.
        mConcernAnchorListEntities = mConcernAnchorsListAdapter.getConcernAnchorListEntities();

        // The selection is recounted after appending. For example, with 5 of 5 selected and 5 new
        // unselected rows, the count is 5 against a size of 10, so select-all turns off.
        onItemClickListener(mConcernAnchorsListAdapter.getSelecteItemCount(mConcernAnchorListEntities), mConcernAnchorListEntities);
    }

    @Override
    public void afterBatchCancelFollowAnchors() {

        //treat as click done.
        LiveUserCenterMyConcernActivity.isEdited = false;
        // This reaches into the host activity's views by id and casts it to
        // LiveUserCenterMyConcernActivity. The fragment therefore needs that activity, with a
        // toolbar, llAllSelect and vp_container.
        Toolbar toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        toolbar.getMenu().findItem( R.id.action_edit).setTitle(R.string.live_edit);
        getActivity().findViewById(R.id.llAllSelect).setVisibility(View.GONE);

        MyViewPager vpContainer = (MyViewPager) getActivity().findViewById(R.id.vp_container);
        // Paging between tabs and the category tabs come back on now that edit mode is off.
        vpContainer.setScrollble(true);
        ((LiveUserCenterMyConcernActivity) getActivity()).setTlCategorySatus(true);

        iFollowAnchorListPresenter.getFollowAnchorList();
    }

    @Override
    public void error(Throwable throwable) {
        RemindUtils.instance.showMessage( act ,throwable.getMessage() );
    }

    @Override
    public String getFragmentName() {
        return super.getFragmentName();
    }

    public boolean getListSizeIsZero(){
        // True when the adapter's list is null or empty. The adapter is created in setListData, so
        // this depends on a first load having arrived.
        return mConcernAnchorsListAdapter.getConcernAnchorListEntities() == null || mConcernAnchorsListAdapter.getConcernAnchorListEntities().isEmpty();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached here; the fragment manager adds it to the container itself.
        return inflater.inflate(R.layout.live_fragment_smart_live_nosort_list, container, /* attachToRoot  */false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        iFollowAnchorListPresenter.onDestroy();
    }

    /**
     * positionNum is the number of selected rows. If it is 0, the cancel button is disabled and
     * select-all is off. Between 1 and size-1, cancel is enabled but select-all shows as off, e.g.
     * 2 of 4. If it equals the size, e.g. 4 of 4, the checkbox is checked.
     */
    @Override
    public void onItemClickListener(int positionNum, List<ConcernAnchorListEntity> list) {
        //array list pass by reference.

        this.mConcernAnchorListEntities = list;
        mConcernAnchorsListAdapter.setConcernAnchorListEntities(mConcernAnchorListEntities);
        // A full refresh so every row redraws its selection mark.
        mConcernAnchorsListAdapter.notifyDataSetChanged();

        CheckBox cbAllSelect = (CheckBox) getActivity().findViewById(R.id.cbAllSelect);
        TextView tvAllSelect = (TextView) getActivity().findViewById(R.id.tvAllSelect);
        TextView tvCancelConcern = (TextView) getActivity().findViewById(R.id.tvCancelConcern);

        if (positionNum>0){
            if (positionNum != list.size()){
                ((LiveUserCenterMyConcernActivity) getActivity()).setAllSeleted(false);

                cbAllSelect.setButtonDrawable(R.drawable.general_radiobutton_icon_unenable);
                tvAllSelect.setTextColor(getResources().getColor(R.color.color2));
            }else {
                cbAllSelect.setChecked(true);
                ((LiveUserCenterMyConcernActivity) getActivity()).setAllSeleted(true);

                tvAllSelect.setTextColor(getResources().getColor(R.color.color3));
                cbAllSelect.setButtonDrawable(R.drawable.general_radiobutton_icon_pressed);
            }
            tvCancelConcern.setEnabled(true);
            tvCancelConcern.setBackgroundResource(R.drawable.live_pressedstatus_cancelconcern_bg);
        }else {
            tvCancelConcern.setEnabled(false);
            tvCancelConcern.setBackgroundResource(R.drawable.live_normalstatus_cancelconcern_bg);
            ((LiveUserCenterMyConcernActivity) getActivity()).setAllSeleted(false);
            cbAllSelect.setButtonDrawable(R.drawable.general_radiobutton_icon_unenable);
            tvAllSelect.setTextColor(getResources().getColor(R.color.color2));
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // Sets the refresh listener again on each resume; it behaves the same as the one set in
        // onViewCreated.
        initRefresh();
        // Reloads when SubscribeBroadcastToast reports that a refresh is needed, e.g. after
        // following or unfollowing from another screen.
        if( SubscribeBroadcastToast.isNeedRefresh()){
            iFollowAnchorListPresenter.getFollowAnchorList();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwipeRefreshLayout  = (SwipeRefreshLayout) view.findViewById(R.id.srBroadcast );
        mRecyclerView = (RecyclerView) view.findViewById( R.id.rcvBroadcast );
        mLinearLayoutManager = new LinearLayoutManager( getActivity() );
        mRecyclerView.setLayoutManager( mLinearLayoutManager );
        mRecyclerView.addItemDecoration( new DividerItemDecoration(act) );

        /// 自定义的内容  添加
        initOtherView(view);

        // Order matters. The layout manager must exist before initScrollEndless, and initPara's
        // result needs mRecyclerView, layoutEmpty and the scroll listener already set up.
        initRefresh();
        initScrollEndless();
        initPara(savedInstanceState);
    }



    @Override
    public void refreshComplete() {
        mSwipeRefreshLayout.setRefreshing(false);
    }


    public void setAllselected(boolean allselected) {
        mConcernAnchorListEntities = mConcernAnchorsListAdapter.getConcernAnchorListEntities();
        for (int i = 0; i < mConcernAnchorListEntities.size(); i++) {

            mConcernAnchorListEntities.get(i).setSelected(allselected);
        }
        onItemClickListener(mConcernAnchorsListAdapter.getSelecteItemCount(mConcernAnchorListEntities), mConcernAnchorListEntities);
    }

    @Override
    public void setListData(@NonNull List<ConcernAnchorListEntity> list) {
        //already data exist, update status.
        this.mConcernAnchorListEntities = list;

        // Saved selection is applied only in edit mode and only to rows whose user id was saved;
        // other rows keep the selected value they arrived with.
        if( LiveUserCenterMyConcernActivity.isEdited && !currentSelectedAnchorDateMap.isEmpty()) {
            for (int i = 0; i < mConcernAnchorListEntities.size(); i++) {
                ConcernAnchorListEntity concernAnchorListEntity = mConcernAnchorListEntities.get(i);

                long keuId = concernAnchorListEntity.getConcernDetailedAnchorListEntity().getUser_id();

                if (currentSelectedAnchorDateMap.containsKey(keuId)) {
                    concernAnchorListEntity.setSelected( currentSelectedAnchorDateMap.get(keuId) );
                }
            }
        }
        // Cleared on every full load so an old selection can't reach a later reload.
        currentSelectedAnchorDateMap.clear();

        // Each full load gets a new adapter rather than updating the existing one.
        mConcernAnchorsListAdapter = new ConcernAnchorsListAdapter(getActivity(),this, mConcernAnchorListEntities);
        mRecyclerView.setAdapter(mConcernAnchorsListAdapter);

        // Resetting the listener's paging state makes load-more count from the start again.
        // Removing before adding keeps a single listener attached, and it re-arms one that
        // setNoMoreData removed.
        mEndlessRecyclerOnScrollListener.resetState();

        mRecyclerView.removeOnScrollListener( mEndlessRecyclerOnScrollListener );
        mRecyclerView.addOnScrollListener( mEndlessRecyclerOnScrollListener );


        // An empty result shows the placeholder; the list stays attached with its new, empty
        // adapter.
        if( list == null || list.size()==0 ){
            layoutEmpty.setVisibility(View.VISIBLE );

        }else {

            layoutEmpty.setVisibility(View.GONE );
        }
    }

    @Override
    public void setNoMoreData() {
        // The adapter may not exist yet if no full load has arrived. Setting hasMoreData to false
        // changes what the adapter draws at the end of the list.
        if (mConcernAnchorsListAdapter != null) {
            mConcernAnchorsListAdapter.setHasMoreData( false );
            mConcernAnchorsListAdapter.notifyDataSetChanged();
        }
        // Without the listener, no further load-more requests fire until the next setListData
        // attaches it again.
        mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    @Override
    public void setRefreshing() {
        mSwipeRefreshLayout.setRefreshing(true);
    }


}
