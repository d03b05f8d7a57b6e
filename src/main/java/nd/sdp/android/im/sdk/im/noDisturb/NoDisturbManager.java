/*
 * Keeps each conversation's do-not-disturb flag in step with the server and tells registered
 * listeners when it changes. sync runs queryIncrement on a background scheduler, paging through
 * entries changed since the last stored sync time, while setNoDisturb sends a single change to the
 * server. Both paths pass every entry through saveOrDelete. saveOrDelete writes the flag into the
 * cached conversation's extra info or, when the conversation is not cached, into the extension
 * store. It then posts a main-thread message so NoDisturbHandler can notify observers. isNoDisturb
 * reads the flag back from those same two places, cache first.
 */
package nd.sdp.android.im.sdk.im.noDisturb;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.utils.LongPrefs;
import com.nd.android.coresdk.conversation.ConversationManager;
import com.nd.sdp.im.common.executor.ExecutorProvider;
import com.nd.sdp.im.common.utils.rx.ObservableHelper;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.conversation.ConversationCache;
import nd.sdp.android.im.core.im.conversation.ConversationExtDao;
import nd.sdp.android.im.core.im.conversation.ConversationImpl;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExtEntity;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExtInfo;
import nd.sdp.android.im.core.im.conversation.conversationExt.ConversationExtManager;
import nd.sdp.android.im.core.noDisturb.NoDisturbEntry;
import nd.sdp.android.im.core.noDisturb.NoDisturbQueryResult;
import nd.sdp.android.im.core.noDisturb.NoDisturbResult;
import nd.sdp.android.im.core.noDisturb.NoDisturbService;
import nd.sdp.android.im.sdk.im.conversation.NoDisturbExtraInfo;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * 会话免打扰管理器
 */
public enum NoDisturbManager {

    /**
     * Enum singleton, so one manager holds the observer list, the handler and the sync
     * subscription for the whole process.
     */
    INSTANCE;

    /**
     * Size of each server page; a page that comes back exactly this full makes queryIncrement ask
     * for the next one.
     */
    private static final int QUERY_PAGE_SIZE = 200;

    /**
     * Preference key for the server time returned by the most recent non-empty page, used as the
     * starting time of the next sync.
     */
    private static final String KEY_NO_DISTURB_SYN_TIME = "KEY_NO_DISTURB_SYN_TIME";

    /**
     * Listeners called on the main thread; saveOrDelete skips posting any message while this list
     * is empty.
     */
    private ArrayList<NoDisturbObserver> mNoDisturbObservers = new ArrayList<>();

    /**
     * Bound to the main looper, so observer callbacks run on the UI thread whichever thread called
     * saveOrDelete.
     */
    private NoDisturbHandler mHandler = new NoDisturbHandler(Looper.getMainLooper());

    /**
     * Non-null while a sync is in flight; sync returns early in that case, and the subscriber
     * resets it on completion or error.
     */
    private Subscription mSynSub;

    /**
     * 添加免打扰观察者
     * @param observer
     */
    public void addNoDisturbObserver(NoDisturbObserver observer) {
        if (observer == null) {
            return;
        }
        // The contains check keeps one entry per observer by equals, so registering twice does not
        // produce duplicate callbacks.
        if (!mNoDisturbObservers.contains(observer)) {
            mNoDisturbObservers.add(observer);
        }
    }

    /**
     * Cancels any running sync and clears the guard so that a later sync call can start a fresh
     * one.
     */
    public void clear() {
        ObservableHelper.unsubscribe(mSynSub);
        mSynSub = null;
    }

    /**
     * Fetches one page of changes since time from offset start, applies each entry, stores the
     * page's server time and recurses while pages come back full; returns the offset after the
     * last entry read. Example: 450 changes arrive as pages of 200, 200 and 50 and return 450;
     * exactly 400 changes need a third call, which gets an empty page and returns 400.
     */
    private int queryIncrement(int start, long time) {
        NoDisturbQueryResult queryResult = NoDisturbService.queryNoDisturbs(time, start, QUERY_PAGE_SIZE);
        // A missing or empty result ends paging and leaves the stored sync time untouched.
        if (queryResult == null || queryResult.entries == null || queryResult.entries.isEmpty()) {
            String msg = "getIncrement no result:" + time + ",start=" + start ;
            return start;
        }
        StringBuilder info = new StringBuilder();
        info.append("getIncrement:time=" + time + ",start=" + start + ",result:" + queryResult.entries.size());
        for (NoDisturbEntry result : queryResult.entries) {
            info.append("\n" + result.conversationId + ",time=" + queryResult.time);
            // Extra is null here, so a cached conversation keeps whatever extra it already had.
            saveOrDelete(result, queryResult.time, null);
        }
        info.toString();
        // Written after every page, so the next sync starts from the newest time seen even if this
        // run stops partway.
        LongPrefs.putLong(KEY_NO_DISTURB_SYN_TIME, queryResult.time);
        start += queryResult.entries.size();
        // A full page means more may remain; the recursive call keeps the original time and only
        // advances the offset.
        if (queryResult.entries.size() == QUERY_PAGE_SIZE) {
            start = queryIncrement(start, time);
        }
        return start;
    }

    /**
     * 是否处于免打扰模式
     *
     * @param conversationId
     * @return true:处理免打扰状态
     */
    public boolean isNoDisturb(String conversationId) {
        // The cached conversation wins: if it is cached but has no NoDisturbExtraInfo, the answer
        // is false and the database is not consulted.
        ConversationImpl impl = ConversationCache.getConversation(conversationId);
        if (impl != null) {
            NoDisturbExtraInfo extraInfo = (NoDisturbExtraInfo) impl.getExtraInfo(NoDisturbExtraInfo.class);
            if (extraInfo != null) {
                return extraInfo.isNoDisturb();
            }
        } else {
            // Not cached: scan the stored extension rows for the NO_DISTURB key and parse its JSON
            // value.
            ConversationExtDao dao = Instance.get(ConversationExtDao.class);
            List<ConversationExtEntity> list = dao.queryByConversationId(conversationId);
            if (list != null && !list.isEmpty()) {
                for (ConversationExtEntity entity : list) {
                    if ("NO_DISTURB".equals(entity.getKey())) {
                        String val = entity.getValue();
                        try {
                            ConversationExtInfo extInfo = new Gson().fromJson(val, ConversationExtInfo.class);
                            // The flag is isValid of the parsed ConversationExtInfo; a
                            // JsonSyntaxException is printed and later rows are tried, and no
                            // usable row gives false.
                            return extInfo.isValid();
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return false;
    }

    public void removeNoDisturbObserver(NoDisturbObserver observer) {
        if (observer == null) {
            return;
        }
        mNoDisturbObservers.remove(observer);
    }

    /**
     * 重置免打扰
     * @param conversationId
     */
    public void resetNoDisturb(final String conversationId) {
        // Runs on the IO scheduler because setNoDisturb calls the server; a request is sent only
        // when the flag is currently on.
        Observable observable = Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                if (isNoDisturb(conversationId)) {
                    setNoDisturb(conversationId, false);
                }
                subscriber.onCompleted();
            }
        }).
                subscribeOn(ExecutorProvider.getInstance().getIoScheduler());
        ObservableHelper.subscribe(observable);
    }

    /**
     * Applies one entry. Status 1 is stored as on and any other status as off. The status is then
     * posted as msg.what with the conversation id, so the handler reports the same value. A null
     * entry or an empty id is ignored.
     */
    public void saveOrDelete(NoDisturbEntry result, long time, String extra) {
        if (result == null || TextUtils.isEmpty(result.conversationId)) {
            return;
        }
        updateConversation(result.conversationId, result.status == 1, time, extra);
        // Local storage is updated even when nobody listens; only the notification is skipped.
        if (mNoDisturbObservers.isEmpty()) {
            return;
        }
        Message message = mHandler.obtainMessage(result.status);
        message.obj = result.conversationId;
        mHandler.sendMessage(message);
    }

    /**
     * 设置会话状态
     *
     * @param conversationId
     *         会话id
     * @param isNoDisturb
     *         true:免打扰
     * @return true:成功,false:失败
     */
    public boolean setNoDisturb(String conversationId, boolean isNoDisturb) {
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }
        // A null server result returns false before anything local changes.
        NoDisturbResult result = NoDisturbService.setNoDisturb(conversationId, isNoDisturb);
        if (result == null) {
            return false;
        }
        // The server's entry, time and extra are applied locally just like a synced change, then
        // the conversation list is refreshed.
        saveOrDelete(result.getEntry(), result.getTime(), result.getExtra());
        ConversationManager conversationManager = Instance.get(ConversationManager.class);
        conversationManager.refresh();
        return true;
    }

    public void sync() {
        if (mSynSub != null) {
            return;
        }
        Observable observable = Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                // Reads the time saved by the previous sync and starts paging at offset 0.
                long time = LongPrefs.getLong(KEY_NO_DISTURB_SYN_TIME);
                queryIncrement(0, time);
                subscriber.onCompleted();
            }
        }).
                subscribeOn(ExecutorProvider.getInstance().getComputationScheduler());
        // Both onCompleted and onError clear the guard, so a later sync can run again after
        // success or failure.
        mSynSub = observable.subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {
                mSynSub = null;
            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                mSynSub = null;
            }

            @Override
            public void onNext(Void o) {

            }
        });
    }

    /**
     * For a cached conversation, updates its NoDisturbExtraInfo in place and persists it,
     * overwriting extra only when it is non-empty; if that info is absent, nothing is written.
     * Otherwise, builds a new ConversationExtInfo with all four fields, extra included even when
     * null, and saves it through ConversationExtManager.
     */
    private void updateConversation(String conversationId, boolean isNoDisturb, long time, String extra) {
        ConversationImpl impl = ConversationCache.getConversation(conversationId);
        if (impl != null) {
            NoDisturbExtraInfo extraInfo = (NoDisturbExtraInfo) impl.getExtraInfo(NoDisturbExtraInfo.class);
            if (extraInfo != null) {
                extraInfo.setNoDisturb(isNoDisturb);
                ((ConversationExtInfo) extraInfo).setTime(time);
                if (!TextUtils.isEmpty(extra)) {
                    ((ConversationExtInfo) extraInfo).setExtra(extra);
                }
                impl.saveOrUpdateExtraInfo(extraInfo);
            }
        } else {
            ConversationExtInfo impl1 = new ConversationExtInfo();
            impl1.setExtra(extra);
            impl1.setTime(time);
            impl1.setNoDisturb(isNoDisturb);
            impl1.setConversationId(conversationId);
            ConversationExtManager extManager = new ConversationExtManager(conversationId);
            extManager.save(impl1);
        }
    }

    /**
     * Runs on the main looper; msg.obj carries the conversation id and msg.what the entry status,
     * which is reported to observers as on only when it equals 1.
     */
    final class NoDisturbHandler extends Handler {

        NoDisturbHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final String cid = (String) msg.obj;
            for (NoDisturbObserver o : mNoDisturbObservers) {
                o.onNoDisturbChanged(cid, msg.what == 1);
            }
        }
    }
}
