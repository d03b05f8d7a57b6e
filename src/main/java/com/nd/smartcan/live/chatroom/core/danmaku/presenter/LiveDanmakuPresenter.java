/*
 * Turns received chat text into bullet-comment items and posts them to the view through a Handler.
 * rcvDanmaku decodes emoticons, builds a DanmakuItem sized to the view's width and queues it. The
 * handler's dispatchMessage then adds the item to the view, and destroy detaches the view and
 * drops the handler.
 */
package com.nd.smartcan.live.chatroom.core.danmaku.presenter;

import android.os.Handler;
import android.os.Message;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.smartcan.live.chatroom.impl.danmaku.view.DanmakuItem;
import com.nd.smartcan.live.chatroom.impl.danmaku.view.IDanmakuItem;
import com.nd.smartcan.live.utils.ScreenUtils;

/**
 * 弹幕
 */
public class LiveDanmakuPresenter implements LiveDanmakuContract.Presenter {
    /**
     * The view is static, so the most recently constructed presenter's view receives every item.
     * Each presenter has its own handler, which delivers on the thread that constructed it.
     */
    private Handler                  handler  = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // What 1 matches the message that rcvDanmaku queues. Items of any other IDanmakuItem
            // type are dropped, and a message delivered after callback was cleared is ignored.
            if (msg.what == 1 && callback != null && msg.obj instanceof DanmakuItem) {
                callback.addDanmakuIntoView((IDanmakuItem) msg.obj);
            }

        }
    };
    private              IDanmakuItem item;

    private static LiveDanmakuContract.View callback;

    public LiveDanmakuPresenter(LiveDanmakuContract.View mView) {
        callback = mView;
    }

    @Override
    public void destroy() {
        callback = null;
        // Pending items are removed before the handler reference is dropped, so nothing queued
        // earlier reaches a view after destroy.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @Override
    public void rcvDanmaku(CharSequence data, boolean isSelf) {
        // Text received after destroy, or before any view is attached, is discarded.
        if (callback == null) {
            return;
        }
        // Emoticons are drawn as 20 dp squares, converted to pixels for the current screen
        // density.
        int size = ScreenUtils.dip2px(callback.getContext(), 20);
        data = EmotionManager.getInstance().decode(data, size, size);
        item = new DanmakuItem(callback.getContext(), data, callback.getDanmakuWidth(), 0,
                               android.R.color.white, 20, 1, isSelf);
        handler.sendMessage(handler.obtainMessage(1, item));
    }
}
