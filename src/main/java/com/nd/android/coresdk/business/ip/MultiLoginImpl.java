/*
 * Holds the current user's login info list and pushes it to subscribers. getLoginDetailObservable
 * asks IMCore to query the login info and returns the subject. onQuerySelfLoginInfoResult stores
 * each result and emits it. removeLoginInfo re-emits a copy with one entry removed. forceOffline
 * sends a control message carrying a point id through the user's own conversation on the
 * executor's scheduler. queryLocationByIp looks up locations for IP addresses. clear completes the
 * subject and replaces it.
 */
package com.nd.android.coresdk.business.ip;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.nd.android.coresdk.business.Business;
import com.nd.android.coresdk.common.AppContext;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.enumConst.Platform;
import com.nd.android.coresdk.common.utils.CollectionUtils2;
import com.nd.android.coresdk.common.singleInstanceInterface.Clearable;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.model.Conversation;
import com.nd.android.coresdk.message.body.impl.controlMessageBody.ControlBody_ForceOffline;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.android.proxylayer.ProxyException;
import com.nd.sdp.im.common.executor.ExecutorProvider;
import com.nd.sdp.im.common.utils.rx.ObservableHelper;
import com.nd.sdp.im.imcore.IMCore;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.subjects.PublishSubject;

/**
 * <p>多端登录</p>
 */
@Keep
public class MultiLoginImpl implements Business, Clearable, MultiLogin {
    /**
     * Cached copy of the last login info. It becomes null after a null result. removeLoginInfo
     * edits a copy of it, never the cache itself.
     */
    private List<LoginInfo> mCurrentLoginInfo;
    /**
     * Replaced by clear(). Observers that subscribed before that receive onCompleted and see no
     * later results.
     */
    private PublishSubject<List<LoginInfo>> mSelfLoginDetailPublishSubject;

    /**
     * loginInfoList must be non-null. The cached list is reused and refilled, so later changes to
     * the caller's list do not alter the cache.
     */
    private void setCurrentLoginInfo(List<LoginInfo> loginInfoList) {
        if (mCurrentLoginInfo == null) {
            mCurrentLoginInfo = new ArrayList<>();
        } else {
            mCurrentLoginInfo.clear();
        }
        mCurrentLoginInfo.addAll(loginInfoList);
    }

    @Override
    public void clear() {
        // The old subject is completed before it is replaced, so its current subscribers terminate
        // instead of waiting forever.
        mSelfLoginDetailPublishSubject.onCompleted();
        mSelfLoginDetailPublishSubject = PublishSubject.create();
    }

    @Override
    public void forceOffline(final Platform platform, final long pointId) {
        // A null platform returns at once, and no message is sent.
        if (platform == null) {
            return;
        }
        ObservableHelper.subscribe(Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(final Subscriber<? super Void> subscriber) {
                String platformDesc = platform.getDesc();
                ControlBody_ForceOffline controlBody_forceOffline = new ControlBody_ForceOffline();
                controlBody_forceOffline.setPointId(pointId);
                IMMessage controlMessage = new IMMessage(controlBody_forceOffline);

                ConversationManager conversationManager = Instance.get(ConversationManager.class);
                String userId = AppContext.getCurrentUserId();
                // Uses the conversation keyed by the user's own id with type argument 0, and
                // creates it if it is missing. If creation also yields null, nothing is sent, but
                // the observable still completes.
                Conversation conversation = conversationManager.getConversation(userId, 0);
                if (conversation == null) {
                    conversation = conversationManager.createConversation(null, userId, 0);
                }
                controlMessage.addHeader("Support-Platform", platformDesc);
                if (conversation != null) {
                    conversation.sendMessage(controlMessage);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(ExecutorProvider.getInstance().getScheduler()));
    }

    public MultiLoginImpl() {
        mSelfLoginDetailPublishSubject = PublishSubject.create();
    }

    @Override
    public Observable<List<LoginInfo>> getLoginDetailObservable() {
        // The query is started on every call. A PublishSubject does not replay, so a result
        // emitted before the caller subscribes is not seen.
        IMCore.instance.getQueryService().querySelfLoginInfo();
        return mSelfLoginDetailPublishSubject.asObservable();
    }

    /**
     * 获取用户当前登录信息回调结果
     *
     * @param loginInfoList 登录信息
     */
    public void onQuerySelfLoginInfoResult(List<LoginInfo> loginInfoList) {
        // A null list clears the cache, and null is still emitted to subscribers.
        if (loginInfoList == null) {
            mCurrentLoginInfo = null;
        } else {
            setCurrentLoginInfo(loginInfoList);
        }
        mSelfLoginDetailPublishSubject.onNext(loginInfoList);
    }

    @Override
    public Observable<ArrayList<IpLocationInfo>> queryLocationByIp(ArrayList<String> ipArray) {
        // concat always emits an empty list first and then the lookup result. For a null or empty
        // ipArray, only the empty list is emitted.
        Observable<ArrayList<IpLocationInfo>> empty = Observable.just(new ArrayList<IpLocationInfo>());
        if (CollectionUtils2.isEmpty(ipArray)) {
            return empty;
        } else {
            return Observable.concat(empty,
                    Observable.create(new Observable.OnSubscribe<ArrayList<IpLocationInfo>>() {
                        @Override
                        public void call(Subscriber<? super ArrayList<IpLocationInfo>> subscriber) {
                            try {
                                // The lookup runs on the subscribing thread. A null result becomes
                                // an empty list, and a ProxyException ends the stream with onError
                                // after the initial empty list.
                                IpLocationResult ret = new IpLocationQuery(ipArray).query();
                                if (ret != null) {
                                    subscriber.onNext(ret.getLocationInfos());
                                } else {
                                    subscriber.onNext(new ArrayList<IpLocationInfo>());
                                }
                                subscriber.onCompleted();
                            } catch (ProxyException e) {
                                e.printStackTrace();
                                subscriber.onError(e);
                            }
                        }
                    }));
        }
    }

    /**
     * 删除掉某个平台登录信息的推送
     *
     * @param desc    平台描述,为空时不删除,只重新推送当前登录信息
     * @param pointId 指定操作平台点的pointId
     */
    public void removeLoginInfo(@Nullable String desc, long pointId) {
        // Does nothing when the cache is null or empty; nothing is re-emitted in that case. A null
        // desc re-emits an unchanged copy.
        if (mCurrentLoginInfo != null && !mCurrentLoginInfo.isEmpty()) {
            List<LoginInfo> list = new ArrayList<>(mCurrentLoginInfo);
            if (desc != null) {
                for (LoginInfo item : list) {
                    // Both fields must match. With entries (desc "A", point 1) and (desc "A",
                    // point 2), calling removeLoginInfo("A", 2) removes only the second entry.
                    if (item.platform.getDesc().equals(desc) && item.pointId == pointId) {
                        // The loop breaks right after the removal, so the iterator is never
                        // advanced over the changed list and no ConcurrentModificationException
                        // occurs.
                        list.remove(item);
                        break;
                    }
                }
            }

            // Going through onQuerySelfLoginInfoResult replaces the cache with the reduced list
            // and pushes that list to subscribers.
            onQuerySelfLoginInfoResult(list);
        }
    }
}
