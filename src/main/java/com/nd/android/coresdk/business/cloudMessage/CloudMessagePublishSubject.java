/*
 * Singleton relay for history query results. onGetHistoryMessageResult pushes each result onto one
 * PublishSubject, and getQueryObservable exposes it read-only. Every subscriber, whatever its
 * conversation, sees only results published after it subscribed.
 */
package com.nd.android.coresdk.business.cloudMessage;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * <p>历史消息查询结果的分发</p>
 */
public enum CloudMessagePublishSubject {
    INSTANCE;

    private final PublishSubject<CloudMessage.QueryHistoryResult> mOnlineInfoPublishSubject = PublishSubject.create();

    /**
     * 历史消息查询结果的观察者
     */
    public Observable<CloudMessage.QueryHistoryResult> getQueryObservable() {
        return mOnlineInfoPublishSubject.asObservable();
    }

    /**
     * 发布历史消息查询的结果
     */
    public void onGetHistoryMessageResult(CloudMessage.QueryHistoryResult result) {
        mOnlineInfoPublishSubject.onNext(result);
    }
}
