/*
 * Hosts the project's own DanmakuView and acts as the View side of the plain danmaku contract.
 * onViewCreated binds the view and creates the presenter. addDanmaku forwards text and a live flag
 * to the presenter, and the presenter can add items back through addDanmakuIntoView and query
 * getDanmakuWidth. The view is shown on resume and hidden on pause; onDestroyView clears it and
 * destroys the presenter.
 */
package com.nd.smartcan.live.chatroom.impl.danmaku;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.smartcan.live.chatroom.R;
import com.nd.smartcan.live.chatroom.core.base.BaseFragment;
import com.nd.smartcan.live.chatroom.core.danmaku.presenter.LiveDanmakuContract;
import com.nd.smartcan.live.chatroom.core.danmaku.presenter.LiveDanmakuPresenter;
import com.nd.smartcan.live.chatroom.impl.danmaku.view.DanmakuView;
import com.nd.smartcan.live.chatroom.impl.danmaku.view.IDanmakuItem;

/**
 * 直播功能聊天室弹幕类
 */
public class SmartLiveDanmakuFragment extends BaseFragment implements LiveDanmakuContract.View {

    private DanmakuView mDanmakuView;
    private LiveDanmakuPresenter presenter;

    /**
     * Both parameters are ignored; only an empty arguments bundle is attached.
     */
    public static SmartLiveDanmakuFragment newInstance(String param1, String param2) {
        SmartLiveDanmakuFragment fragment = new SmartLiveDanmakuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public SmartLiveDanmakuFragment() {
    }


    public void addDanmaku(CharSequence content, boolean isLive) {
        // Content that arrives before onViewCreated has created the presenter is dropped.
        if (null != presenter) {
            presenter.rcvDanmaku(content, isLive);
        }
    }

    /**
     * 更新弹幕View
     *
     * @param item 弹幕项
     */
    @Override
    public void addDanmakuIntoView(IDanmakuItem item) {
        // Items that arrive after onDestroyView are ignored, because the view reference is null by
        // then.
        if (null != mDanmakuView) {
            mDanmakuView.addItem(item);
        }
    }

    @Override
    public boolean canOperateView() {
        // This checks detachment only, not whether mDanmakuView still exists.
        return !isDetached();
    }

    /**
     * 获取弹幕的宽度-->也就是mDanmakuView的宽度
     */
    @Override
    public int getDanmakuWidth() {
        // There is no null check here, so this may only be called between onViewCreated and
        // onDestroyView; outside that window mDanmakuView is null.
        return mDanmakuView.getWidth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smart_chat_fragment_danmaku, null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != mDanmakuView) {
            // The view is cleared before its reference is dropped, and the presenter is destroyed
            // afterwards.
            mDanmakuView.clear();
            mDanmakuView = null;
        }

        if (null != presenter) {
            presenter.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mDanmakuView != null) {
            // While paused the view is hidden rather than stopped; onResume shows it again.
            mDanmakuView.hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mDanmakuView != null) {
            mDanmakuView.show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mDanmakuView = (DanmakuView) view.findViewById(R.id.view_danmaku);
        presenter = new LiveDanmakuPresenter(this);

    }

    private void testDanmaku() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 1000000; i++) {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    CharSequence content = "";
                    content = "日日日日日日日日";
                    presenter.rcvDanmaku(content, System.currentTimeMillis() % 7 == 0
                            ? true : false);
                }
            }
        }).start();
    }

}
