/*
 * Receives chat messages, builds a danmaku for each on one background thread, and hands finished
 * items to the view on the main thread. The constructor creates a main-looper handler and the
 * BiDanmakuCreator. rcvDanmaku queues work that asks the view for a new danmaku and the playback
 * time, packs it and posts it back. destroy clears the callback and handler, which both the worker
 * and the handler check, so tasks still queued afterwards exit without touching the view.
 */
package com.nd.smartcan.live.chatroom.core.bidanmaku.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.nd.smartcan.live.chatroom.core.bidanmaku.BiDanmakuCreator;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class LiveBiDanmakuPresenter implements LiveBiDanmakuContract.Presenter {

    private BiDanmakuCreator biDanmakuCreator;

    private LiveBiDanmakuContract.View callback;
    private Context context;
    private Handler handler;
    /**
     * The last danmaku built; it is only written and read on the executor thread.
     */
    private BaseDanmaku danmaku;

    /**
     * One worker thread, so messages are packed and posted in the order rcvDanmaku received them,
     * and the blocking image downloads stay off the main thread.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();


    public LiveBiDanmakuPresenter(Context context, LiveBiDanmakuContract.View callback) {
        this.context = context;
        this.callback = callback;

        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void dispatchMessage(Message msg) {
                super.dispatchMessage(msg);
                // Only message code 1 carrying a danmaku is delivered, and only while a callback
                // is still set.
                if (msg.what == 1 && LiveBiDanmakuPresenter.this.callback != null && msg.obj instanceof BaseDanmaku) {

                    LiveBiDanmakuPresenter.this.callback.addDanmakuIntoView((BaseDanmaku) msg.obj);

                }
            }
        };

        init(context);

    }

    @Override
    public void destroy() {

        callback = null;

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // shutdown lets queued tasks run, but they stop at the null callback or handler check.
        if (executor != null) {
            executor.shutdown();
        }

    }

    @Override
    public int getDanmakuMaxLines() {
        return biDanmakuCreator.getMaxLines();
    }

    @Override
    public void init(Context context) {
        biDanmakuCreator = new BiDanmakuCreator(context);

    }

    @Override
    public void rcvDanmaku(final ISDPMessage message, final boolean myMsg, final int vipLiveTagBgColor) {

        if (callback == null) {
            return;
        }

        executor.execute(new Runnable() {
            @Override
            public void run() {

                // Copied to a local so that a concurrent destroy cannot null it between the check
                // and the calls.
                final LiveBiDanmakuContract.View view = callback;
                if (view == null) {
                    return;
                }

                danmaku = view.getDanmakuContext()
                                  .mDanmakuFactory.createDanmaku(1);
                if (danmaku == null) {
                    return;
                }

                biDanmakuCreator.packDanmaku(context, danmaku, message, myMsg, vipLiveTagBgColor);

                long curTime = view.getDanmakuCurrentTime();
                // The item is dropped while the view reports no positive playback time.
                if (curTime <= 0) {
                    return;
                }
                // The item is scheduled 100 ms after the view's current time; for example, a clock
                // at 5000 shows it at 5100.
                danmaku.setTime(curTime + 100);


                final Handler mainHandler = handler;
                // Items whose message type produced no text are discarded here.
                if (mainHandler != null && !TextUtils.isEmpty(danmaku.text)) {
                    mainHandler.sendMessage(mainHandler.obtainMessage(1, danmaku));
                }
            }
        });
    }


}
