/*
 * Runs, as a singleton, the catch-up fetch of inbox messages missed while offline. setLoginTime
 * and setStartInboxId each feed a subject, and combineLatest fires once both have values, calling
 * startCompleteMessages. That method compares the server's maximum inbox id with the one saved
 * after the last successful run, then, through startNew and getCompleteRequests, queues requests
 * for gaps in the locally stored InboxItems. continueCompleteMessages runs after each request to
 * page further or stop. notifyCompleteFinished waits for consumption to end; onCompleteFinished
 * then tears the subjects down and notifies listeners, read cursors are fetched and the new
 * maximum inbox id is saved.
 */
package com.nd.android.coresdk.message.messageComplete;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.rx.SimpleSubscriber;
import com.nd.android.coresdk.common.utils.LongPrefs;
import com.nd.android.coresdk.common.utils.ObserverLoaderFallback;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.android.coresdk.conversation.cache.ConversationCacheUpdater;
import com.nd.android.coresdk.message.MessageConverter;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.cache.MessageCacheCleaner;
import com.nd.android.coresdk.message.consumer.ConsumedStatusProvider;
import com.nd.android.coresdk.message.consumer.ConsumerRegistry;
import com.nd.android.coresdk.message.messageComplete.request.CompleteRequest;
import com.nd.android.coresdk.message.messageComplete.request.CompleteRequestQueue;
import com.nd.sdp.im.common.executor.ExecutorProvider;
import com.nd.sdp.im.common.utils.rx.ObservableHelper;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.service.QueryService;
import com.nd.sdp.im.transportlayer.Utils.TplLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Func2;
import rx.Subscriber;
import rx.subjects.PublishSubject;

public enum MessageCompleteManager {
    INSTANCE;

    private static final String TAG = "MessageCompleteManager";

    /**
     * Maximum number of inbox ids one CompleteRequest asks for; wider gaps are split into several
     * requests.
     */
    private static final int COUNT_PER_REQUEST = 100;
    /**
     * Number of 100-id requests queued up front when no local inbox item lies in the window; a
     * maximum of 1000 gives requests starting at 1000, 900 and 800.
     */
    public static final int MAX_REQUEST_COUNT = 3;
    /**
     * Durations are in seconds, like the login time they are subtracted from; 172800 is two days,
     * the window used when KEY_COMPLETE_DURATION is not stored.
     */
    public static long MIN_COMPLETE_DURATION = 2 * 24 * 60 * 60L;
    /**
     * 180 days in seconds.
     */
    public static long MAX_COMPLETE_DURATION = 180 * 24 * 60 * 60L;

    /**
     * When a run finishes, inbox items older than the login time minus this many seconds (180
     * days) are deleted.
     */
    private static final long MAX_DELETE_DURATION = 180 * 24 * 60 * 60L;

    /**
     * Maximum conversation ids per getConvReadCursors call; getConvReadCursorBatch splits longer
     * lists.
     */
    public static final int MAX_GET_READ_CURSOR_COUNT = 150;

    public static final String KEY_COMPLETE_DURATION = "COMPLETE_DURATION";
    /**
     * Preference key for the highest inbox id, written only after a run that ends with nothing
     * pending and no failure.
     */
    public static final String KEY_LAST_MAX_INBOX_ID = "maxInboxIdLastTime";

    /**
     * Request queue of the current run; null until startNew first finds a gap.
     */
    private CompleteRequestQueue mRequestProducerConsumer;
    /**
     * Maximum inbox id read from LongPrefs at run start. When it is 0, the read-cursor step
     * fetches every conversation instead of only the changed ones.
     */
    private long mMaxInboxIdLastTime;
    /**
     * Server maximum inbox id of the current run; saved as the new last maximum on success.
     */
    private long mStartInboxId;

    /**
     * The two subjects and mSubscription are created together in initSubscription and cleared
     * together under mLock, so a null mSubscription tells the next setter to rebuild all three.
     */
    private PublishSubject<Long> mStartInboxIdSubject;
    private PublishSubject<Void> mLoginTimeSubject;
    private Subscription mSubscription;
    /**
     * Starts true so isCompleteFinished reports done before any run; pendingComplete and
     * startCompleteMessages set it false, and only onCompleteFinished sets it back to true.
     */
    private volatile boolean mIsCompleteFinished = true;
    private Subscription mAllConsumedSubscription;
    /**
     * Log of the run's steps, written to CompleteTraceStore and emptied by saveTrace; a non-empty
     * trace at initTrace means the previous run never got to save it.
     */
    private StringBuffer mTrace = new StringBuffer();
    private long mStartTime;

    private final Object mLock = new Object();
    /**
     * Set by notifyFailed or a subscription error; while true, the new maximum inbox id is not
     * persisted.
     */
    private volatile boolean mFailed;
    private List<MessageCompleteListener> mCompleteListeners = new ArrayList<>();
    /**
     * Next id for open-ended paging when no start item bounds the window; 0 or less means no more
     * pages.
     */
    private long mNextStartId = 0;
    private long mLoginTime;
    /**
     * Window length in seconds, loaded per run; a message older than mLoginTime minus this stops
     * the run.
     */
    private long mCompleteDuration;

    /**
     * Listeners are loaded once, when the singleton is created, and notified at the end of every
     * finished run.
     */
    MessageCompleteManager() {
        mCompleteListeners.addAll(ObserverLoaderFallback.loadAll(MessageCompleteListener.class));
    }

    /**
     * 登录时间和起始inboxId都设置后调用此方法
     *
     * 计算需要补缺的消息信息，生成请求发送给服务器端拉取消息
     * @param maxInboxIdCurrent 服务器的最大inboxID
     * 如果maxInboxIdCurrent小于1，则认为是新用户，这时不需要拉取消息补缺
     */
    private void startCompleteMessages(long maxInboxIdCurrent) {
        //设置补全状态为false，直到全部补全后，再把数据置为true，以表明补全完成
        mIsCompleteFinished = false;
        // Cleared per run, so a failure in an earlier run does not stop this run's maximum from
        // being saved.
        mFailed = false;
        TplLog.debug(TAG, "pending startCompleteMessages:" + maxInboxIdCurrent);
        //没有收到过消息，新用户，不需要补缺
        if (maxInboxIdCurrent < 1) {
            appendTrace(",no need complete");
            notifyCompleteFinished();
            return;
        }

        //读取补缺时长，默认为最短补缺时长
        mCompleteDuration = LongPrefs.getLongOrDefault(KEY_COMPLETE_DURATION, MIN_COMPLETE_DURATION);

        mMaxInboxIdLastTime = LongPrefs.getLong(KEY_LAST_MAX_INBOX_ID);
        // An unchanged maximum means nothing new arrived since the last successful run, so no
        // requests are built.
        if (mMaxInboxIdLastTime == maxInboxIdCurrent) {
            String msg = "local max inboxId is " + mMaxInboxIdLastTime + ", all messages are completed";
            appendTrace("," + msg);
            notifyCompleteFinished();
            return;
        }
        startNew(maxInboxIdCurrent, mCompleteDuration);
    }

    /**
     * Marks the run failed, so notifyCompleteFinished will not save the maximum inbox id, and
     * tells the queue its current request is finished.
     */
    public void notifyFailed() {
        mFailed = true;
        if (mRequestProducerConsumer != null) {
            mRequestProducerConsumer.finishCurrentRequest();
        }
    }

    /**
     * Waits for the consumer provider registered under 3 to report that everything is consumed.
     * The isSubscribed check keeps repeated calls from stacking subscriptions; the subscription
     * lasts until onDisconnect drops it, and each true emission runs the completion steps again.
     */
    public void notifyCompleteFinished() {
        TplLog.debug(TAG, "notifyCompleteFinished");

        final ConsumedStatusProvider provider = ConsumerRegistry.getInstance().getProvider(3);
        if (!ObservableHelper.isSubscribed(mAllConsumedSubscription)) {
            TplLog.debug(TAG, "notifyCompleteFinished: getAllConsumedObservable");
            mAllConsumedSubscription = provider.getAllConsumedObservable().subscribe(new SimpleSubscriber<Boolean>() {
                @Override
                public void onNext(Boolean received) {
                    TplLog.debug(TAG, "notifyCompleteFinished: received = " + received);
                    // False means consumption is still going on; only true finishes the run.
                    if (!received) {
                        return;
                    }
                    long totalUsed = System.currentTimeMillis() - mStartTime;
                    onCompleteFinished();
                    boolean requestAllConsumed = true;
                    // Messages still pending in the cache cleaner block both the read-cursor fetch
                    // and saving the maximum id.
                    int unconsumedCount = MessageCacheCleaner.getInstance().getPendingCount();
                    if (mRequestProducerConsumer != null) {
                        requestAllConsumed = mRequestProducerConsumer.isAllConsumed();
                        // The queue is released only once every request in it has been consumed.
                        if (requestAllConsumed) {
                            mRequestProducerConsumer.release();
                        }
                        TplLog.debug(TAG, "notifyCompleteFinished: total used:" + totalUsed + "," + provider.isConsumed() + "," + requestAllConsumed + "," + unconsumedCount);
                    }
                    // Read cursors are fetched only when the requests, the provider and the cache
                    // cleaner all report nothing outstanding; the provider is reset first.
                    if (requestAllConsumed && provider.isConsumed() && unconsumedCount <= 0) {
                        provider.reset();
                        List<String> convs;
                        // No saved maximum means no earlier successful run, so every
                        // conversation's cursor is fetched rather than only the changed ones.
                        if (mMaxInboxIdLastTime == 0) {
                            convs = ConversationCacheUpdater.getAllConversationIds();
                        } else {
                            convs = ConversationCacheUpdater.getChangedConversationIds();
                        }
                        if (!convs.isEmpty()) {
                            getConvReadCursorBatch(convs);
                        }
                    }

                    //当大于本地时才认为拉取成功，否则认为拉取失败
                    if (mMaxInboxIdLastTime < mStartInboxId && unconsumedCount <= 0 && !mFailed) {
                        // Example: saved 900, this run's start 1000, nothing pending and no
                        // failure stores 1000; a start of 900 or less keeps 900.
                        TplLog.debug(TAG, "saveMaxInboxIdThisTime: " + mStartInboxId + ",last time:" + mMaxInboxIdLastTime);
                        LongPrefs.putLong(KEY_LAST_MAX_INBOX_ID, mStartInboxId);
                        mMaxInboxIdLastTime = mStartInboxId;
                    }
                }
            });
        }
    }

    /**
     * Releases the queue and drops the consumed subscription so the next notifyCompleteFinished
     * subscribes again; the combineLatest subscription and the subjects are left as they are.
     */
    public void onDisconnect() {
        TplLog.debug(TAG, "onDisconnect");
        if (mRequestProducerConsumer != null) {
            mRequestProducerConsumer.release();
        }
        ObservableHelper.unsubscribe(mAllConsumedSubscription);
        TplLog.debug(TAG, "onDisconnect: doUnsubscribe");
    }

    /**
     * Splits the list recursively into chunks of MAX_GET_READ_CURSOR_COUNT, copying each into a
     * fresh ArrayList before the query; 320 ids become calls of 150, 150 and 20. An empty list
     * would still make one call with no ids.
     */
    private void getConvReadCursorBatch(List<String> convs) {
        ArrayList<String> entry = new ArrayList<>();
        QueryService queryService = IMCore.instance.getQueryService();
        if (convs.size() > MAX_GET_READ_CURSOR_COUNT) {
            entry.addAll(convs.subList(0, MAX_GET_READ_CURSOR_COUNT));
            queryService.getConvReadCursors(entry);
            getConvReadCursorBatch(convs.subList(MAX_GET_READ_CURSOR_COUNT, convs.size()));
        } else {
            entry.addAll(convs);
            queryService.getConvReadCursors(entry);
        }
    }

    /**
     * Builds requests, each a start id and a count walked downward, from the server maximum, the
     * local InboxItems and startItem, the first stored item at the window start. The gap
     * arithmetic expects the items ordered from newest to oldest.
     */
    private List<CompleteRequest> getCompleteRequests(long maxInboxIdCurrent, List<InboxItem> inboxItems, InboxItem startItem) {
        long inboxId;
        List<CompleteRequest> requests = new ArrayList<>();
        // With no local items, three full pages are queued from the top and paging continues below
        // them: a maximum of 1000 gives 1000, 900 and 800, with mNextStartId set to 700.
        if (inboxItems.isEmpty()) {
            for (int i = 0; i < MAX_REQUEST_COUNT; i++) {
                requests.add(new CompleteRequest(maxInboxIdCurrent - i * COUNT_PER_REQUEST, COUNT_PER_REQUEST));
            }
            mNextStartId = maxInboxIdCurrent - MAX_REQUEST_COUNT * COUNT_PER_REQUEST;
            return requests;
        }

        // Starting one above the maximum lets a missing maximum count as a gap before the first
        // item: with max 1000 and first item 995, the request is (1000,5).
        long lastItemId = maxInboxIdCurrent + 1;
        for (InboxItem item : inboxItems) {
            inboxId = item.getInboxId();
            //2个inbox 的差大于1，说明区间消息没有拉取，需要拉取
            if (lastItemId - inboxId > 1) {
                //因为本地已经有了lastItem，所以从前一条开始拉取
                long startId = lastItemId - 1;
                // Example: max 1000 and items 1000, 995, 700 give (999,4), then (994,100),
                // (894,100) and (794,94) for the 294 missing ids.
                int left = (int) (startId - inboxId);
                //拉取的消息超过一批最大缺失消息数目，遍历并生成多个请求
                while (left > COUNT_PER_REQUEST) {
                    requests.add(new CompleteRequest(startId, COUNT_PER_REQUEST));
                    startId -= COUNT_PER_REQUEST;
                    left -= COUNT_PER_REQUEST;
                }
                // The remainder, from 1 to 100, closes the gap; it is never 0, because the gap
                // test needs at least one missing id.
                requests.add(new CompleteRequest(startId, left));
            }
            lastItemId = inboxId;
        }

        //最后一批根据补缺时间范围起点的inbox来构造请求
        //没有起点inbox，无时间约束
        if (startItem == null) {
            // Without a start item, the oldest local item starts open-ended paging: after item
            // 700, (699,100) is queued and mNextStartId becomes 599. Nothing is added if the
            // oldest item is 2 or less.
            long startId = lastItemId - 1;
            if (startId > 1) {
                CompleteRequest request = new CompleteRequest(startId, COUNT_PER_REQUEST);
                mNextStartId = startId - COUNT_PER_REQUEST;
                requests.add(request);
            }

            return requests;
        }
        //有时间约束，补到起点inbox为止
        long startId = lastItemId - startItem.getInboxId();
        if (startId > 1) {
            while (startId > COUNT_PER_REQUEST) {
                requests.add(new CompleteRequest(lastItemId, COUNT_PER_REQUEST));
                startId -= COUNT_PER_REQUEST;
                lastItemId -= COUNT_PER_REQUEST;
            }
            requests.add(new CompleteRequest(lastItemId, (int) startId));
        }
        return requests;
    }

    private void appendTrace(String message) {
        mTrace.append(message);
    }

    /**
     * 补缺完成后被调用此方法
     */
    private void onCompleteFinished() {
        TplLog.debug(TAG, "onCompleteFinished");

        // The login time is in seconds, so this removes stored inbox items older than 180 days
        // before login; it is skipped when no login time was set.
        if (mLoginTime > 0) {
            InboxItemStore.deleteBefore(mLoginTime - MAX_DELETE_DURATION);
        }

        mIsCompleteFinished = true;
        //补缺完成后更新连接状态
        MessageDispatcher.instance.onIMConnectionStatusChanged(1);
        //会话列表拉取会话
        Instance.get(ConversationManager.class).fetchConversations();

        appendTrace(",notifyCompleteFinished");

        //释放订阅
        synchronized (mLock) {
            // Completing and nulling both subjects under mLock makes the next setter build a fresh
            // combineLatest chain, so a new run needs both values again.
            if (ObservableHelper.isSubscribed(mSubscription)) {
                mSubscription.unsubscribe();
                mLoginTimeSubject.onCompleted();
                mStartInboxIdSubject.onCompleted();
                mSubscription = null;
                mLoginTimeSubject = null;
                mStartInboxIdSubject = null;
            }
        }
        //通知消息补缺完成
        for (MessageCompleteListener listener : mCompleteListeners) {
            listener.onMessageCompleteFinish();
        }

        saveTrace();
    }

    private void saveTrace() {
        CompleteTraceStore.save(mTrace.toString());
        mTrace.setLength(0);
    }

    /**
     * Example in seconds: with login at 1,000,000 and the 172,800 window, a message at 820,000 has
     * 180,000 passed and stops the run; one at 900,000 does not.
     */
    private boolean isMsgTimeExceeded(long msgTime) {
        long timePassed = mLoginTime - msgTime;
        TplLog.debug(TAG, "timePassed:" + timePassed);
        return timePassed >= mCompleteDuration;
    }

    public boolean isCompleteFinished() {
        return mIsCompleteFinished;
    }

    /**
     * Looks back duration seconds from login: only inbox items from that time up to the current
     * maximum are checked for gaps, and the first item at the window start bounds the oldest
     * request.
     */
    private void startNew(long maxInboxIdCurrent, long duration) {
        long startTime = mLoginTime - duration;
        mNextStartId = 0;
        List<InboxItem> inboxInIntervals = InboxItemStore.getInboxItems(startTime, maxInboxIdCurrent);
        InboxItem firstInbox = InboxItemStore.getFirstInboxItem(startTime);
        List<CompleteRequest> completeRequests = getCompleteRequests(maxInboxIdCurrent, inboxInIntervals, firstInbox);
        // No gaps means no queue is created, and the run goes straight to waiting for consumption.
        if (completeRequests.isEmpty()) {
            appendTrace(",no missed message");
            notifyCompleteFinished();
        } else {
            // Each run with gaps replaces any earlier queue with a new one.
            mRequestProducerConsumer = new CompleteRequestQueue();
            for (CompleteRequest request : completeRequests) {
                mRequestProducerConsumer.addRequest(request);
            }
        }
    }

    //补缺请求完成后调用，决定继续请求还是结束补缺
    public void continueCompleteMessages(long lastId, long timeStamp) {
        TplLog.debug(TAG, "pending continueCompleteMessages:" + lastId + ",time:" + timeStamp);
        appendTrace(",complete messages request finished,last =" + lastId + " time = " + timeStamp);

        // Null until a run has queued requests, in which case the call is ignored.
        if (mRequestProducerConsumer == null) {
            TplLog.debug(TAG, "continueCompleteMessages: stop by mRequestProducerConsumer is null");
            return;
        }

        // The finished request is closed first, on every path below.
        mRequestProducerConsumer.finishCurrentRequest();
        //服务器返回空列表，直接结束补缺
        if (lastId == Long.MAX_VALUE) {
            String msg = "get inbox messages error,im server response a null list,complete finished";
            TplLog.debug(TAG, "continueCompleteMessages: " + msg);
            appendTrace("," + msg);
            //关闭请求队列
            mRequestProducerConsumer.stop(msg);
            notifyCompleteFinished();
            return;
        }

        // Reaching an id at or below the last saved maximum means the older messages are already
        // local.
        if (lastId <= mMaxInboxIdLastTime) {
            String msg = "local max inboxId is " + mMaxInboxIdLastTime + ", all messages are completed";
            TplLog.debug(TAG, "continueCompleteMessages: " + msg);
            appendTrace("," + msg);
            //关闭请求队列
            mRequestProducerConsumer.stop(msg);
            notifyCompleteFinished();
            return;
        }

        // The server timestamp is converted by MessageConverter before it is compared with the
        // login time.
        long timeLong = MessageConverter.convertTime(timeStamp);
        if (isMsgTimeExceeded(timeLong)) {
            appendTrace("," + "time expired");
            TplLog.debug(TAG, "continueCompleteMessages: " + "time expired");
            //移除已完成的请求并关闭请求队列
            mRequestProducerConsumer.removeUntil(lastId);
            mRequestProducerConsumer.stop("time expired");
            notifyCompleteFinished();
            return;
        }

        // Open-ended paging: each finished request queues one more page below, so 599 queues
        // (599,100) and moves mNextStartId to 499. Paging stops through the checks above or once
        // mNextStartId drops to 0 or less.
        if (mNextStartId > 0) {
            CompleteRequest ne = new CompleteRequest(mNextStartId, COUNT_PER_REQUEST);
            TplLog.debug(TAG, "continueCompleteMessages: " + ne);
            mNextStartId -= COUNT_PER_REQUEST;
            if (mRequestProducerConsumer != null) {
                mRequestProducerConsumer.addRequest(ne);
            }
        } else {
            //所有请求都已消费，结束补缺
            if (mRequestProducerConsumer.isAllConsumed()) {
                TplLog.debug(TAG, "notify finish by empty request ");
                notifyCompleteFinished();
            }
        }
    }

    //设置IM登录时间（秒）
    public void setLoginTime(long loginTime) {
        TplLog.debug(TAG, "setLoginTime:" + loginTime);
        // Non-positive times are ignored. The time is stored before the emission, because startNew
        // reads mLoginTime when the emission starts a run.
        if (loginTime > 0) {
            pendingComplete();
            synchronized (mLock) {
                if (mSubscription == null) {
                    initSubscription();
                }
                mLoginTime = loginTime;
                mLoginTimeSubject.onNext(null);
            }
        }
    }

    /**
     * Emits the server maximum, which starts a run once a login time has also been emitted on the
     * same subjects; the trace and start time are reset on each call.
     */
    public void setStartInboxId(long startInboxId) {
        TplLog.debug(TAG, "setStartInboxId: " + startInboxId);
        synchronized (mLock) {
            if (mSubscription == null) {
                initSubscription();
            }
            mStartInboxId = startInboxId;
            // initTrace reads mLoginTime, so the header says whether the start id came before the
            // login time, and it must run before the start id is appended.
            initTrace();
            appendTrace(",setStartInboxId:" + startInboxId);
            mStartTime = System.currentTimeMillis();
            mStartInboxIdSubject.onNext(startInboxId);
        }
    }

    /**
     * combineLatest emits only after both subjects have emitted, then again on each later emission
     * of either, each time starting a run with the latest start id. The login subject carries no
     * value, only the fact that a time was set.
     */
    private void initSubscription() {
        if (this.mSubscription != null && !this.mSubscription.isUnsubscribed()) {
            this.mSubscription.unsubscribe();
        }

        TplLog.debug(TAG, "initSubscription");
        mLoginTimeSubject = PublishSubject.create();
        mStartInboxIdSubject = PublishSubject.create();
        mSubscription = Observable.combineLatest(
                mStartInboxIdSubject,
                mLoginTimeSubject,
                new Func2<Long, Void, Long>() {
                    @Override
                    public Long call(Long startInboxId, Void aVoid) {
                        TplLog.debug(TAG, "observable start:" + startInboxId);
                        return startInboxId;
                    }

                }
        ).subscribeOn(ExecutorProvider.getInstance().getScheduler())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error resets the subjects so the next setter rebuilds them, and marks
                        // the run failed so it ends without saving the maximum id.
                        e.printStackTrace();
                        appendTrace(e.getMessage());
                        saveTrace();
                        synchronized (mLock) {
                            mSubscription = null;
                            mLoginTimeSubject = null;
                            mStartInboxIdSubject = null;
                        }
                        mFailed = true;
                        notifyCompleteFinished();
                    }

                    @Override
                    public void onNext(Long startInboxId) {
                        startCompleteMessages(startInboxId);
                        onCompleted();
                    }
                });
    }

    private void initTrace() {
        // The login time is in seconds, hence the multiplication for Date; a trace still non-empty
        // here was never saved by a finished run and is kept inside the brackets.
        if (mLoginTime == 0) {
            mTrace = new StringBuffer("init complete on " + System.currentTimeMillis() + ",set start inbox id before set login time.");
        } else {
            Date date = new Date(mLoginTime * 1000);
            if (mTrace.length() > 0) {
                String last = mTrace.toString();
                mTrace = new StringBuffer("init complete on " + date.toLocaleString() + ".last trace not finished 【")
                        .append(last).append("】");
            } else {
                mTrace = new StringBuffer("init complete on " + date.toLocaleString() + ".");
            }
        }
    }

    /**
     * Marks completion pending and reports connection status 3 to the dispatcher;
     * onCompleteFinished later reports 1.
     */
    private void pendingComplete() {
        mIsCompleteFinished = false;
        MessageDispatcher.instance.onIMConnectionStatusChanged(3);
    }
}
