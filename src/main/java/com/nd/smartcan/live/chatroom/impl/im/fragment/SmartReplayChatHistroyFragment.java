/*
 * Shows replay chat history in a pull-to-refresh list, loading pages of 20 messages through a
 * ReplayChatHistroyFragmentPresenter. Subclasses supply the ChatFragmentAttr for the adapter. The
 * IReplayChatHistroy source is read once, when the presenter is created in onViewCreated, so it
 * has to be set through setReplayChatHistroy beforehand to reach the presenter. onViewCreated
 * builds the views, then creates the presenter and adapter and starts the first load. Each swipe
 * calls onRefresh, which requests offset page * pageSize, and the presenter answers through the
 * mView callbacks, which stop the spinner and advance page.
 */
package com.nd.smartcan.live.chatroom.impl.im.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.sdp.android.common.res.widget.ResizeRelativeLayout;
import com.nd.smartcan.live.chatroom.R;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.chatroom.core.im.bean.ChatFragmentAttr;
import com.nd.smartcan.live.chatroom.core.im.presenter.IReplayChatHistroy;
import com.nd.smartcan.live.chatroom.core.im.presenter.IReplayChatHistroyFragmentPresenter;
import com.nd.smartcan.live.chatroom.core.im.presenter.impl.ReplayChatHistroyFragmentPresenter;
import com.nd.smartcan.live.chatroom.impl.im.adapter.SmartLiveHistroyMessageAdapter;
import com.nd.smartcan.live.utils.RemindUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public abstract class SmartReplayChatHistroyFragment extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener {

    private ResizeRelativeLayout mRootView;
    private FrameLayout mFl_histroy;
    private View mLL_histroy_empty;
    private RecyclerView mRv_message_histroy;
    private SwipeRefreshLayout mSr_message_histroy;
    private SmartLiveHistroyMessageAdapter mHistroyAdapter;
    private IReplayChatHistroyFragmentPresenter replayChatHistroyFragmentPresenter;

    /**
     * Backing list handed to the adapter when it is created; each loaded page goes through the
     * adapter's addData.
     */
    List<ISDPMessage> histroyMessage = new ArrayList<>();
    IReplayChatHistroy replayChatHistroy = null;
    /**
     * Zero-based page index; the success and no-data callbacks both increment it, so the next
     * refresh asks for the following offset, e.g. page 2 requests offset 40.
     */
    private int page = 0;
    private final int pageSize = 20;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A retained instance keeps page, the list, the adapter and the presenter across
        // configuration changes, so page is reset only on first creation.
        setRetainInstance(true);
        page = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smart_chat_fragment_replay_histroy, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Calls the base onDestroyView directly; it is a plain public method, not a lifecycle
     * override.
     */
    public void onFinish() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initPresenter sets the adapter on the RecyclerView and calls onRefresh,
        // which touches the swipe layout, so initView must run first.
        initView(view);
        initPresenter();
        initArguments(savedInstanceState);
    }

    private void initArguments(Bundle savedInstanceState) {
    }

    private void initEmptyView(View rootView) {
        mLL_histroy_empty = rootView.findViewById(R.id.ll_histroy_empty);
        mLL_histroy_empty.setVisibility(View.GONE);
    }

    private void initHistroyRecycleView(View rootView) {
        mRv_message_histroy = (RecyclerView)rootView.findViewById(R.id.rv_message_histroy);
        mRv_message_histroy.setNestedScrollingEnabled(false);
        mRv_message_histroy.setLayoutManager(new GridLayoutManager(getContext(), 1));
    }

    private void initHistroySwipeRefreshLayout(View rootView) {
        mSr_message_histroy = (SwipeRefreshLayout)rootView.findViewById(R.id.sr_message_histroy);
        mSr_message_histroy.setColorSchemeColors(getResources().getColor(R.color.color14), getResources().getColor(R.color.color14), getResources().getColor(R.color.color14), getResources().getColor(R.color.color14));
        mSr_message_histroy.setOnRefreshListener(this);
    }

    private void initPresenter() {
        if (replayChatHistroyFragmentPresenter == null) {
            // Created only once; when the view is recreated on the retained instance, the existing
            // presenter and its mView callback are reused.
            replayChatHistroyFragmentPresenter = new ReplayChatHistroyFragmentPresenter(mView, getReplayChatHistroy());
        }

        if(mHistroyAdapter == null){
            mHistroyAdapter = new SmartLiveHistroyMessageAdapter(getActivity(), histroyMessage, getChatFragmentAttr(), false);
        }

        mRv_message_histroy.setAdapter(mHistroyAdapter);
        // Starts loading the first page as soon as the view is ready.
        onRefresh();
    }

    private void initView(View rootView) {
        mRootView = (ResizeRelativeLayout)rootView.findViewById(R.id.root_layout);
        mFl_histroy = (FrameLayout)rootView.findViewById(R.id.fl_histroy);
        initEmptyView(rootView);
        initHistroyRecycleView(rootView);
        initHistroySwipeRefreshLayout(rootView);
    }

    /**
     * Presenter callbacks for a page request; every one of them first stops the refresh spinner.
     */
    private IReplayChatHistroyFragmentPresenter.IView mView = new IReplayChatHistroyFragmentPresenter.IView() {
        @Override
        public void addHistroyData(List<ISDPMessage> histroyResult) {
            mSr_message_histroy.setRefreshing(false);
            mHistroyAdapter.addData(histroyResult);
            page++;
        }

        @Override
        public void getHistroyDataError() {
            mSr_message_histroy.setRefreshing(false);
        }

        @Override
        public void hasNoHistroyData() {
            mSr_message_histroy.setRefreshing(false);

            // The empty view appears only when nothing at all has been loaded so far.
            if(mHistroyAdapter.getDataSize() <= 0){
                mLL_histroy_empty.setVisibility(View.VISIBLE);
            }else{
                mLL_histroy_empty.setVisibility(View.GONE);
            }
            RemindUtils.instance.showMessage(getContext(), getString(R.string.smart_chat_room_no_histroy_data));

            // Page advances even when no data came back, so a later refresh asks for the next
            // offset.
            page++;
        }
    };

    private void showChatFrameLayout() {
        mFl_histroy.setVisibility(View.GONE);
    }

    private void showHistroyFrameLayout() {
        mFl_histroy.setVisibility(View.VISIBLE);
    }

    /**
     * Supplied by subclasses and passed to the history adapter when it is first created.
     */
    public abstract ChatFragmentAttr getChatFragmentAttr();

    @Override
    public void onRefresh() {
        // Does nothing until initPresenter has created the presenter; the spinner is switched on
        // after the request is issued.
        if(replayChatHistroyFragmentPresenter != null){
            replayChatHistroyFragmentPresenter.getHistroyMessage(page * pageSize, pageSize);
            mSr_message_histroy.setRefreshing(true);
        }
    }

    public IReplayChatHistroy getReplayChatHistroy() {
        return replayChatHistroy;
    }

    public void setReplayChatHistroy(IReplayChatHistroy replayChatHistroy) {
        this.replayChatHistroy = replayChatHistroy;
    }
}
