/*
 * Lists the user's replay viewing history with pull-to-refresh and endless scrolling, driven by
 * ReplayHistroyPresenterlmpl. onViewCreated sets up the views and the refresh and scroll
 * listeners, then asks the presenter for the first list. The presenter answers through
 * setListData, addListData, setNoMoreData, setRefreshing, refreshComplete and error. setListData
 * replaces the adapter and re-arms the scroll listener, while setNoMoreData detaches it until the
 * next full list.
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
import com.nd.smartcan.live.bean.ReplayEntity;
import com.nd.smartcan.live.ui.adapter.ReplayHistroyAdapter;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.ui.presenter.IReplayHistroyPresenter;
import com.nd.smartcan.live.ui.presenter.ReplayHistroyPresenterlmpl;
import com.nd.smartcan.live.ui.widget.DividerItemDecoration;
import com.nd.smartcan.live.ui.widget.pullrefresh.EndOnScrollListener;

import java.util.List;

public class ReplayHistroyFragment extends BaseFragment implements IReplayHistroyPresenter.View {


    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @Nullable
    private ReplayHistroyAdapter mReplayHistroyAdapter ;

    private LinearLayoutManager mlinearLayoutManager;
    private View layoutEmpty;

    private EndOnScrollListener mEndlessRecyclerOnScrollListener;// 向下滑动滑动已到底事件


    @NonNull
    public ReplayHistroyPresenterlmpl replayHistroyPresenterlmpl = new ReplayHistroyPresenterlmpl(this);

    /**
     * 初始化参数
     */
    private void initPara(Bundle savedInstanceState) {
        replayHistroyPresenterlmpl.getReplayHistroyList();
    }

    private void initRefresh()
    {
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.color14), getResources().getColor(R.color.color7),
                getResources().getColor(R.color.color14), getResources().getColor(R.color.color14));
        // A pull reloads the whole list through the same presenter call as the first load; the
        // spinner stays on until refreshComplete is called.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                replayHistroyPresenterlmpl.getReplayHistroyList();
            }
        });


    }

    private void initScrollEndless()
    {
        // Passes the listener's page number straight to the presenter, which works out the offset
        // itself. The listener tracks mlinearLayoutManager, so it must be built after that manager
        // exists.
        mEndlessRecyclerOnScrollListener = new EndOnScrollListener(mlinearLayoutManager) {
            @Override
            public void onLoadMore(int currentPage, int totalItemsCount, RecyclerView view) {
                replayHistroyPresenterlmpl.getMoreReplayHistroyList(currentPage);
            }
        };

    }

    /**
     * Fits the shared empty layout with the history icon and the no-viewing-record message.
     */
    private void initOtherView(View view)
    {
        layoutEmpty =  view.findViewById(R.id.layout_empty);
        ImageView ivEmpty = (ImageView) layoutEmpty.findViewById(R.id.iv_empty);
        TextView tvEmpty = (TextView) layoutEmpty.findViewById(R.id.tv_empty);
        TextView tvEmptyOne = (TextView) layoutEmpty.findViewById(R.id.tv_empty_one);
        ivEmpty.setBackgroundResource(R.drawable.live_not_icon_hist);
        tvEmpty.setText(R.string.live_not_record_of_viewing);

    }

    public static ReplayHistroyFragment newInstance() {
        ReplayHistroyFragment fragment = new ReplayHistroyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Appends a page to the existing adapter. That adapter is created by setListData, which is
     * also the only place the load-more scroll listener gets attached.
     */
    @Override
    public void addListData(List<ReplayEntity> _replayEntity, long serverTime) {
        mReplayHistroyAdapter.addData(_replayEntity);
    }

    @Override
    public void error(Throwable throwable) {
        Toast.makeText(act, throwable.getMessage(), Toast.LENGTH_SHORT).show();
    }

    /**
     * 获取当前fragment的名字
     **/
    @Override
    public String getFragmentName() {
        return super.getFragmentName();

    }

    /**
     * Returns true when the adapter's list is null or empty. It reads the adapter without a null
     * check, so it may only be called after setListData has run.
     */
    public boolean getListSizeIsZero()
    {
        if(mReplayHistroyAdapter.getmReplayEntities() != null &&  mReplayHistroyAdapter.getmReplayEntities().size() != 0)
        {
            return false;
        }else {
            return true;
        }

    }

    /**
     * 执行 super.initData(savedInstanceState);
     *
     * @param savedInstanceState 参数
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

    }

    /**
     * 加载界面布局
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_smart_live_nosort_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        replayHistroyPresenterlmpl.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }



    /**
     * Order matters here: the layout manager must exist before initScrollEndless builds the
     * listener around it, and the empty layout and both listeners must be ready before initPara
     * requests data, because the presenter's callbacks use them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srBroadcast);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rcvBroadcast);

        mlinearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mlinearLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(act));//给item加间隔，可以自定义
        initOtherView(view);
        initRefresh();
        initScrollEndless();
        initPara(savedInstanceState);

    }

    @Override
    public void refreshComplete() {
            mSwipeRefreshLayout.setRefreshing(false);
    }



    /**
     * Each call builds a fresh adapter, even for an empty list, and resets and re-registers the
     * scroll listener, removing it first so it is never attached twice. Only the empty layout's
     * visibility depends on the size; the list itself is never hidden.
     */
    @Override
    public void setListData(@NonNull List<ReplayEntity> _replayEntity) {

            mReplayHistroyAdapter = new ReplayHistroyAdapter(getContext(),_replayEntity);
            mRecyclerView.setAdapter(mReplayHistroyAdapter);
            mEndlessRecyclerOnScrollListener.resetState();
            mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
            mRecyclerView.addOnScrollListener(mEndlessRecyclerOnScrollListener);

            if(_replayEntity != null &&  _replayEntity.size() != 0)
            {
                layoutEmpty.setVisibility(View.GONE);
            }else {
                layoutEmpty.setVisibility(View.VISIBLE);

            }

    }


    /**
     * Stops further paging: the adapter is told there is no more data, and the scroll listener is
     * detached until the next setListData.
     */
    @Override
    public void setNoMoreData() {
        if (null != mReplayHistroyAdapter) {
            mReplayHistroyAdapter.setmHasMoreData(false);
            mReplayHistroyAdapter.notifyDataSetChanged();
        }
        mRecyclerView.removeOnScrollListener(mEndlessRecyclerOnScrollListener);
    }

    /**
     * Called by the presenter to show the spinner while it loads.
     */
    @Override
    public void setRefreshing() {
        mSwipeRefreshLayout.setRefreshing(true);
    }
}
