/*
 * Loads a page of replayed chat history and reports it to a fragment view. getHistroyMessage
 * fetches from the supplied history source on an IO thread and handles the result on the main
 * thread. A non-empty list is reversed and added, a null or empty list is reported as no data, and
 * a failure is reported as an error.
 */
package com.nd.smartcan.live.chatroom.core.im.presenter.impl;

import com.nd.smartcan.live.chatroom.core.im.presenter.IReplayChatHistroy;
import com.nd.smartcan.live.chatroom.core.im.presenter.IReplayChatHistroyFragmentPresenter;

import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ReplayChatHistroyFragmentPresenter implements IReplayChatHistroyFragmentPresenter {
    private IView mViewCallback;
    /**
     * Public and overwritten by each getHistroyMessage call, so it holds only the latest fetch.
     */
    public Subscription mHistroyMessageSubscribe;
    private static final String TAG = "ReplayChatHistroyFragmentPresenter";
    IReplayChatHistroy mReplayChatHistroy = null;

    public ReplayChatHistroyFragmentPresenter(IReplayChatHistroyFragmentPresenter.IView mViewCallback, IReplayChatHistroy replayChatHistroy) {
        this.mViewCallback = mViewCallback;
        mReplayChatHistroy = replayChatHistroy;
    }

    @Override
    public void getHistroyMessage(int startIndex, int histroyCount) {
        // Without a history source nothing is fetched and the view receives no callback of any
        // kind.
        if (mReplayChatHistroy == null) {
            return;
        }
        mHistroyMessageSubscribe = mReplayChatHistroy.getHistoryMessages(startIndex, histroyCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ISDPMessage>>() {
                    @Override
                    public void call(List<ISDPMessage> sdpMessages) {
                        if (sdpMessages != null && sdpMessages.size() > 0) {
                            // The list is reversed in place before the view gets it; for example,
                            // [m3, m2, m1] from the source is added as [m1, m2, m3].
                            Collections.reverse(sdpMessages);
                            mViewCallback.addHistroyData(sdpMessages);
                        } else {
                            mViewCallback.hasNoHistroyData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any error from the source goes to getHistroyDataError; the throwable
                        // itself is not passed on.
                        mViewCallback.getHistroyDataError();
                    }
                });


    }
}
