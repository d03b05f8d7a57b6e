/*
 * Hosts a flame-library DanmakuView for the chat room and acts as the View side of the bi-danmaku
 * contract. onViewCreated first builds the presenter, then finds the view, and finally configures
 * and prepares the DanmakuContext. The prepared() callback then starts playback. addDanmaku hands
 * incoming IM messages to the presenter, and the presenter can push BaseDanmaku items back through
 * addDanmakuIntoView. It can also read the context and the playback time. Pause and resume follow
 * the fragment lifecycle, and onDestroyView releases the view and destroys the presenter. Clicks
 * on tagged danmaku go to an optional OnInnerDanmakuClick listener.
 */
package com.nd.smartcan.live.chatroom.impl.danmaku;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.smartcan.live.chatroom.R;
import com.nd.smartcan.live.chatroom.SmartLiveChatRoomEngine;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.chatroom.core.bidanmaku.LiveBiDanmakuParser;
import com.nd.smartcan.live.chatroom.core.bidanmaku.presenter.LiveBiDanmakuContract;
import com.nd.smartcan.live.chatroom.core.bidanmaku.presenter.LiveBiDanmakuPresenter;

import java.util.HashMap;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.ui.widget.DanmakuView;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 直播聊天室弹幕fragment
 */
public class SmartLiveBiDanmakuFragment extends BaseFragment implements LiveBiDanmakuContract.View,
        DrawHandler.Callback, IDanmakuView.OnDanmakuClickListener {

    private LiveBiDanmakuContract.Presenter presenter;

    private DanmakuView viewDanmaku;
    private DanmakuContext mDanmakuContext;
    /**
     * Passed to prepare() together with the context.
     */
    private LiveBiDanmakuParser mParser = new LiveBiDanmakuParser();

    /**
     * 是否允许有红包发送
     */
    private boolean isEnableRedpackage = true;

    /**
     * Both parameters are ignored; the fragment gets an empty arguments bundle.
     */
    public static SmartLiveBiDanmakuFragment newInstance(String param1, String param2) {
        SmartLiveBiDanmakuFragment fragment = new SmartLiveBiDanmakuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public SmartLiveBiDanmakuFragment() {
        // Required empty public constructor
    }


    public void addDanmaku(ISDPMessage isdpMessage, boolean isPlay, int currentPosition) {
        // A message is silently dropped before onViewCreated has created the presenter, or
        // whenever the engine status is anything other than 1.
        if (null != presenter && SmartLiveChatRoomEngine.CHATROOM_STATUS == 1) {
            presenter.rcvDanmaku(isdpMessage, isPlay, currentPosition);
        }
    }

    /**
     * 往弹幕view中更新数据实体
     *
     * @param danmaku 弹幕实体
     */
    @Override
    public void addDanmakuIntoView(BaseDanmaku danmaku) {
        // viewDanmaku becomes null in onDestroyView, so the null check covers calls made after
        // teardown as well as calls made while the fragment is detached.
        if (null != viewDanmaku && canOperateView()) {
            viewDanmaku.addDanmaku(danmaku);
        }
    }

    /**
     * 判断当前是否可以进行view操作
     */
    @Override
    public boolean canOperateView() {
        // This checks only detachment, not whether the view still exists, which is why callers
        // also null-check viewDanmaku.
        return !isDetached();
    }

    /**
     * 获取弹幕上下文
     */
    @Override
    public DanmakuContext getDanmakuContext() {
        return mDanmakuContext;
    }

    /**
     * 获取当前播放时间
     *
     * @return 当前播放时间，无法操作view时返回-1
     */
    @Override
    public long getDanmakuCurrentTime() {
        if (null != viewDanmaku && canOperateView()) {
            return viewDanmaku.getCurrentTime();
        } else {
            // -1 is the sentinel the presenter receives when there is no usable view.
            return -1;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smart_chat_fragment_bi_danmaku, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != viewDanmaku) {
            // The view is cleared and then released before the references are dropped. After this,
            // getDanmakuContext returns null.
            viewDanmaku.clear();
            viewDanmaku.release();
            viewDanmaku = null;
            mDanmakuContext = null;
        }

        if (null != presenter) {
            presenter.destroy();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // A view that has not finished prepare() is left alone, because there is nothing to pause
        // yet.
        if (viewDanmaku != null && viewDanmaku.isPrepared()) {
            viewDanmaku.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume is only called for a view that is both prepared and currently paused.
        if (viewDanmaku != null && viewDanmaku.isPrepared() && viewDanmaku.isPaused()) {
            viewDanmaku.resume();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before initDanmakuContext runs, because that method reads
        // getDanmakuMaxLines from it.
        presenter = new LiveBiDanmakuPresenter(act, this);

        viewDanmaku = (DanmakuView) view.findViewById(R.id.view_danmaku);
        viewDanmaku.setOnDanmakuClickListener(this);
        // 初始化弹幕配置
        initDanmakuContext();
    }

    /**
     * This proxy is paired with the SpannedCacheStuffer. On release it replaces Spanned text with
     * an empty string so that the spans, and any images they hold, stop being referenced.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
            if (danmaku.text instanceof Spanned) {
            }
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            // 清理含有ImageSpan的text中占用内存的资源
            if (danmaku.text instanceof Spanned) {
                danmaku.text = "";
            }
        }
    };

    private void initDanmakuContext() {
        mDanmakuContext = DanmakuContext.create();
        HashMap<Integer, Integer> maxLinesPair = new HashMap<Integer, Integer>();
        // Only right-to-left scrolling danmaku get a line limit; the other types keep the library
        // default.
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, presenter.getDanmakuMaxLines()); // 滚动弹幕最大显示行数
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        // Overlap prevention is switched on for both scrolling and fixed-top danmaku.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        mDanmakuContext.setDanmakuStyle(2, 2.0f)  //描边样式
                .setDuplicateMergingEnabled(false)//是否允许合并弹幕
                .setScrollSpeedFactor(1.8f)  //设置弹幕滚动速度系数,只对滚动弹幕有效
                .setScaleTextSize(1.2f)//设置文本缩放倍数
                .setCacheStuffer(new SpannedCacheStuffer(), mCacheStufferAdapter) // 图文混排使用SpannedCacheStuffer
                .setMaximumLines(maxLinesPair) //设置最大行数
                .preventOverlapping(overlappingEnablePair);  //设置防弹幕重叠
        // 设置相关属性到DanmakuView
        viewDanmaku.setCallback(this);
        // setCallback is called just before prepare so that the prepared() callback, which starts
        // playback, reaches this fragment.
        viewDanmaku.prepare(mParser, mDanmakuContext);
        viewDanmaku.enableDanmakuDrawingCache(true);
    }

    @Override
    public void updateTimer(DanmakuTimer timer) {
        // 更新弹幕控件时间
    }

    @Override
    public void danmakuShown(BaseDanmaku danmaku) {
        // 弹幕被显示
    }

    @Override
    public void drawingFinished() {
        // 绘制完成
    }

    /**
     * 当前所有弹幕准备ok了
     */
    @Override
    public void prepared() {
        if (viewDanmaku != null) {
            viewDanmaku.start();
        }
    }

    /**
     * Stays null until setOnInnerDanmakuClick is called; clicks still count as consumed without
     * it.
     */
    private OnInnerDanmakuClick onInnerDanmakuClick;

    public interface OnInnerDanmakuClick {
        // 点击红包之后的回调
        void onDanmakuItemViewClick();

        // 点击除了红包外的弹幕view后的回调
        void onDanmakuViewClick();
    }

    /**
     * Called when a danmaku is clicked
     *
     * @param baseDanmakus A list of danmakus which have been clicked
     * @return Return <code>true</code> if the callback consumes the click event, false otherwise.
     */
    @Override
    public boolean onDanmakuClick(IDanmakus baseDanmakus) {
        // Only the last of the clicked danmaku is checked. It qualifies when its tag is non-null
        // and its string form is non-empty.
        BaseDanmaku danmaku = baseDanmakus.last();
        if (null == danmaku || null == danmaku.tag || TextUtils.isEmpty("" + danmaku.tag)) {
            return false;
        }
        // A tagged danmaku returns true even when red packets are disabled or no listener is set.
        if (isEnableRedpackage) {
            if (null != onInnerDanmakuClick) {
                onInnerDanmakuClick.onDanmakuItemViewClick();
            }
        }
        return true;
    }

    /**
     * Called when a view of the view is clicked
     *
     * @param danmakuView The view of danmakus
     * @return Return <code>true</code> if the callback consumes the click event, false otherwise.
     */
    @Override
    public boolean onViewClick(IDanmakuView danmakuView) {
        // A click on the empty view area is consumed with no further action.
        return true;
    }

    public void setEnableRedpackage(boolean enableRedpackage) {
        isEnableRedpackage = enableRedpackage;
    }

    public boolean isEnableRedpackage() {
        return isEnableRedpackage;
    }


    public void setOnInnerDanmakuClick(OnInnerDanmakuClick onInnerDanmakuClick) {
        this.onInnerDanmakuClick = onInnerDanmakuClick;
    }

    public OnInnerDanmakuClick getOnInnerDanmakuClick() {
        return onInnerDanmakuClick;
    }
}
