/*
 * An Android CountDownTimer that ticks once per second and passes start, per-second progress and
 * finish to an optional IWorker. When the worker is null, every one of these calls does nothing.
 */
package com.nd.smartcan.live.ui.activity.monitor;

import android.os.CountDownTimer;

public class LiveDebugCountdownTimer extends CountDownTimer {

    private IWorker iWorker;

    public LiveDebugCountdownTimer(IWorker iWorker, long millisInFuture) {
        // The tick interval is fixed at 1000 ms, so onTick fires roughly once per second until
        // millisInFuture runs out.
        super(millisInFuture, 1000L);
        this.iWorker = iWorker;

        // onBgDebugStart fires from the constructor, not from start(), so the worker learns of the
        // start even if start() is called later or never.
        if (iWorker != null) {
            iWorker.onBgDebugStart();
        }
    }

    @Override
    public void onFinish() {
        if (iWorker != null) {
            iWorker.onBgDebugFinish();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 2999 ms remaining is reported as 2 seconds.
        if (iWorker != null) {
            // Converts millisUntilFinished, which is in milliseconds, to seconds.
            iWorker.onBgDebugProcess(millisUntilFinished / 1000L);
        }
    }

    /**
     * 相关工作接口
     */
    public interface IWorker {

        /**
         * 客户端调试开始
         */
        void onBgDebugStart();

        /**
         * 客户端调试进度
         */
        void onBgDebugProcess(long secondsRemaining);

        /**
         * 客户端调试完成
         */
        void onBgDebugFinish();
    }
}
