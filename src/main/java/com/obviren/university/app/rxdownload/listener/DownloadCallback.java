package com.obviren.university.app.rxdownload.listener;

/**
 * What a download task reports to the screen that started it: waiting, start, progress (bytes read
 * of the total, speed in KB/s, time left), pause, stop, the result and the end or an error.
 */
public interface DownloadCallback<T> {
    default void onWait(T task) {
    }

    default void onStart(T task) {
    }

    default void onNext(T task) {
    }

    default void updateProgress(long readLength, long countLength, double speed, double timeLeft) {
    }

    default void onPause() {
    }

    default void onStop() {
    }

    default void onComplete(T task) {
    }

    default void onError(Throwable e) {
    }
}
