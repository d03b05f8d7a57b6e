/*
 * Tracks the latest success and failure timestamps of an initialization and derives a status from
 * them against a clock value the caller passes in. Each setter stores its time and then, if a
 * listener was given, reports the status computed against System.currentTimeMillis. reset clears
 * both times without notifying the listener.
 */
package com.nd.ent;

import androidx.annotation.IntDef;
import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p> 初始化状态</p>
 */
public final class Initialization {
    public static final int UNSET_TIME = -1;
    /**
     * Equals 86,400,000 ms, which fits in an int.
     */
    public static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;

    public static final int STATUS_NONE = 0;
    public static final int STATUS_SUCCESS = 1;
    public static final int STATUS_FAILURE = 2;

    @Retention(RetentionPolicy.CLASS)
    @IntDef({STATUS_NONE, STATUS_SUCCESS, STATUS_FAILURE})
    public @interface InitializationStatus {
    }

    /**
     * 初始化成功时间 ms
     */
    private long successTime = UNSET_TIME;

    /**
     * 初始化失败的时间 ms
     */
    private long failureTime = UNSET_TIME;

    private final long intervalMillis;

    @Nullable
    private final StatusListener listener;

    /**
     * @param intervalMillis 判定成功或失败的间隔时间，毫秒
     */
    public Initialization(long intervalMillis, @Nullable StatusListener listener) {
        this.intervalMillis = intervalMillis;
        this.listener = listener;
    }

    public long getInterval() {
        return intervalMillis;
    }

    public void setFailureTime(long failureTime) {
        this.failureTime = failureTime;
        notifyListener();
    }

    public void setSuccessTime(long successTime) {
        this.successTime = successTime;
        notifyListener();
    }

    /**
     * 返回换成状态
     *
     * @param currentTimeMillis 当前时间
     * @return 初始化状态
     */
    public
    @InitializationStatus
    int getStatus(long currentTimeMillis) {
        //没有初始化成功
        if (successTime == UNSET_TIME) return STATUS_NONE;

        //最近一次失败已超过间隔时间，视为未初始化
        if (failureTime > successTime && currentTimeMillis - failureTime > intervalMillis)
            return STATUS_NONE;

        // Equal times give FAILURE. Example with interval 2000, success 1000 and failure 5000: at
        // 6000 the gap since failure is 1000, so the result is FAILURE; at 8000 the gap is 3000,
        // so the earlier check returns NONE; with failure still at -1 the result is SUCCESS.
        return successTime > failureTime ? STATUS_SUCCESS : STATUS_FAILURE;
    }

    /**
     * Runs on the calling thread, so when a listener is set the setters should be called on the
     * main thread, which onStatusChanged is annotated for.
     */
    private void notifyListener() {
        if (listener != null) {
            long millis = System.currentTimeMillis();
            listener.onStatusChanged(getStatus(millis));
        }
    }

    public void reset() {
        successTime = UNSET_TIME;
        failureTime = UNSET_TIME;
    }

    public interface StatusListener {
        @MainThread
        void onStatusChanged(@InitializationStatus int status);
    }
}
