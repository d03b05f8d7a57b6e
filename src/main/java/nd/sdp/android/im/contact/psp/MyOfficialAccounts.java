/*
 * Keeps the signed-in user's official accounts in step between the server and a local store,
 * through one shared instance whose DAO is built from the app context and user id. Most calls pass
 * straight to the DAO, while subscribe, collect and their reverses also save or drop the local row
 * and tell OfficialAccountNotifier. initMyOfficialAccounts fetches the subscription list off the
 * main thread, rewrites the local cache and asks the conversation sync service to sync each
 * account. Back on the main thread it records the outcome in mPspInitState, sends a status code
 * and hands the list to PspInitPublisher. A second call while mLoadSub is set returns at once.
 */
package nd.sdp.android.im.contact.psp;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.AppContext;
import com.nd.sdp.im.common.executor.ExecutorProvider;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.contact.psp.bean.PspGroupMessages;
import nd.sdp.android.im.contact.psp.bean.PublicSrvSearchResult;
import nd.sdp.android.im.contact.psp.bean.RecommendPspList;
import nd.sdp.android.im.contact.psp.dao.OfficialAccountDao;
import nd.sdp.android.im.contact.psp.dao.OfficialAccountDaoFactory;
import nd.sdp.android.im.contact.psp.enumConst.OfficialAccountType;
import nd.sdp.android.im.contact.psp.notify.OfficialAccountNotifier;
import nd.sdp.android.im.core.im.conversation.service.sync.ConversationSyncService;
import nd.sdp.android.im.sdk.SynState;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;
import nd.sdp.android.im.sdk.psp.PspSubscribeCache;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 公众号缓冲池，负责initMyOfficialAccounts
 */
public enum MyOfficialAccounts {
    INSTANCE;

    public static final int PAGE_SIZE = 100;

    /**
     * Non-null only while a load started by initMyOfficialAccounts is pending; its presence makes
     * further init calls return immediately.
     */
    private Subscription mLoadSub;
    private OfficialAccountDao mOper;
    /**
     * Moves from unstart to syning when a load starts, then to success or faild when it ends;
     * clear() puts it back to unstart.
     */
    private SynState mPspInitState = SynState.unstart;

    MyOfficialAccounts() {
        // An enum constant is constructed once, so the DAO stays bound to whatever uid AppContext
        // reported on first access to INSTANCE.
        mOper = OfficialAccountDaoFactory.getDao(AppContext.getContext(), AppContext.getUid());
    }

    public OfficialAccountDetail getOfficialAccount(Long pspId) {
        return mOper.getByPspId(pspId);
    }

    public OfficialAccountDetail dbGetOfficialAccountByConvID(String convID) {
        return mOper.getByConvId(convID);
    }

    public OfficialAccountDetail getPspInfoByUri(String uri) {
        return mOper.getByUri(uri);
    }

    public void update(OfficialAccountDetail acc) {
        this.mOper.update(acc);
    }

    public List<OfficialAccountDetail> searchLocalOfficialAccount(String key, int offset, int count) {
        return mOper.searchLocal(key, offset, count);
    }

    /**
     * A null DAO result becomes an empty list, so callers such as syncPspConversation can iterate
     * without a null check.
     */
    public List<OfficialAccountDetail> getSubscribeListByPage(OfficialAccountType type, int offset, int count) {
        List<OfficialAccountDetail> list = mOper.getSubscribeListByPage(type, offset, count);
        if (null == list) {
            return new ArrayList<>();
        }

        return list;
    }

    /**
     * Only a non-null server result is saved locally and announced as subscribed; a null is
     * returned with no side effects, and a ResourceException from the fetch propagates before
     * anything is stored.
     */
    public OfficialAccountDetail collectOfficialAccount(long spid) throws ResourceException {
        OfficialAccountDetail det = mOper.fetchOfficialAccount(spid);
        if (null != det) {
            mOper.saveOfficialAccount(det);
            OfficialAccountNotifier.getInstance().notifySubscribed(det);
        }

        return det;
    }

    /**
     * Same store-then-notify steps as collectOfficialAccount, applied to the record returned by
     * the DAO's subscribe call.
     */
    public OfficialAccountDetail subscribeOfficialAccount(long psp_id) throws ResourceException {
        OfficialAccountDetail menu = mOper.subscribe(psp_id);
        if (null != menu) {
            mOper.saveOfficialAccount(menu);
            OfficialAccountNotifier.getInstance().notifySubscribed(menu);
        }

        return menu;
    }

    public OfficialAccountDetail unsubscribeOfficialAccount(long psp_id) throws ResourceException {
        // The local row is read before mOper.unsubscribe runs, so the conversation id given to
        // resetNoDisturb is the one stored before the unsubscribe.
        OfficialAccountDetail opsp = getOfficialAccount(psp_id);

        OfficialAccountDetail menu = mOper.getSubscribedOfficialAccount(psp_id);

        // Nothing is unsubscribed or notified unless the DAO reports the account as subscribed;
        // no-disturb is reset only when a local row was also found.
        if (null != menu) {
            mOper.unsubscribe(psp_id);
            OfficialAccountNotifier.getInstance().notifyUnsubscribed(menu);
            if (null != opsp) {
                NoDisturbManager.INSTANCE.resetNoDisturb(opsp.getConv_id());
            }
        }
        return menu;
    }

    /**
     * Saves the assistant account locally when one is returned, but sends no subscribe notice.
     */
    public OfficialAccountDetail getAssistant() {
        OfficialAccountDetail detail = mOper.getAssistant();
        if (null != detail) {
            mOper.saveOfficialAccount(detail);
        }

        return detail;
    }

    /**
     * Marks each recommended account in place from the local store: no local row gives
     * UN_FOLLOWED, an ENT row gives FOLLOWED only when is_visible is exactly 1, and any other type
     * gives FOLLOWED. For example, a local ENT row with is_visible 0 shows as UN_FOLLOWED. A null
     * result or a null or empty list is returned unchanged.
     */
    public RecommendPspList getRecommendPspList(int offset, int count) throws ResourceException {
        RecommendPspList rpl = mOper.getRecommendList(offset, count);

        if (null != rpl) {
            if (null != rpl.getList()) {
                if (rpl.getList().size() > 0) {
                    Iterator<OfficialAccountDetail> iter = rpl.getList().iterator();

                    while (iter.hasNext()) {
                        OfficialAccountDetail det = iter.next();
                        OfficialAccountDetail latest = getOfficialAccount(det.getPsp_id());
                        if (null == latest) {
                            det.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.UN_FOLLOWED);
                        } else if (OfficialAccountDetail.TYPE_ENT.equalsIgnoreCase(latest.getType())) {
                            //企业号
                            if (1 == latest.getIs_visible()) {
                                //可见
                                det.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.FOLLOWED);
                            } else {
                                //不可见
                                det.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.UN_FOLLOWED);
                            }

                        } else {
                            //非企业号
                            det.setIsFollowed(OfficialAccountDetail.IS_FOLLOWED.FOLLOWED);
                        }
                    }

                }

            }

        }

        return rpl;
    }

    public PublicSrvSearchResult searchPublicSrvByKeyword(String keyword, int offset, int count) throws ResourceException {
        return mOper.searchPublicSrv(keyword, offset, count);
    }

    public OfficialAccountDetail cancelCollectOfficialAccount(long spid) throws ResourceException {
        // The record returned by the DAO removal drives the unsubscribed notice; a null result
        // means no notice is sent.
        OfficialAccountDetail detail = mOper.removeOfficialAccount(spid);

        if (null != detail) {
            OfficialAccountNotifier.getInstance().notifyUnsubscribed(detail);
        }

        return detail;
    }

    public Observable<PspGroupMessages> getPspGroupMsgsObservable(final long pspId, final String pspName, final long ts) {
        // Cold observable: the DAO call runs again on every subscription, on the subscriber's own
        // thread since no scheduler is applied, and any exception is passed to onError.
        return Observable.create(new Observable.OnSubscribe<PspGroupMessages>() {
            @Override
            public void call(Subscriber<? super PspGroupMessages> subscriber) {
                try {
                    PspGroupMessages msg = mOper.getGroupMessages(pspId, pspName, ts);
                    subscriber.onNext(msg);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        });

    }

    /**
     * 本地化公号列表。
     */
    public void initMyOfficialAccounts(long uid) {
        // A uid of 0 is ignored and leaves mPspInitState unchanged.
        if (0 == uid) {
            return;
        }

        // 正在同步时不重复执行
        if (null != mLoadSub) {
            return;
        }

        mPspInitState = SynState.syning;
        // Loading runs on the ExecutorProvider scheduler. Results are handled on the main thread, which
        // is the only place mLoadSub is reset.
        mLoadSub = Observable.create(new Observable.OnSubscribe<List<OfficialAccountDetail>>() {
            @Override
            public void call(Subscriber<? super List<OfficialAccountDetail>> subscriber) {
                try {
                    List<OfficialAccountDetail> list = loadSubscribeList();
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(ExecutorProvider.getInstance().getScheduler()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<OfficialAccountDetail>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Logger.e("MyOfficialAccounts", "init " + e.getCause() + " " + e.getMessage());
                // Both handlers clear mLoadSub first so that a later call can start a new load;
                // failure sends status 10022 and success sends 10021.
                mLoadSub = null;

                mPspInitState = SynState.faild;
                OfficialAccountNotifier.getInstance().notifySyncStatus(10022);
            }

            @Override
            public void onNext(List<OfficialAccountDetail> array) {
                mLoadSub = null;
                mPspInitState = SynState.success;
                OfficialAccountNotifier.getInstance().notifySyncStatus(10021);
                // PspInitPublisher subscribers receive the loaded list only on success, after the
                // status notice has gone out.
                PspInitPublisher.INTSANCE.notifyInitComplete(array);
            }
        });
    }

    /**
     * Returns the fresh server list, or on HTTP 304 the locally cached list; any other
     * ResourceException is rethrown and ends in the onError handler above. If the fetch throws,
     * the local cache is left untouched because clearing happens only after a successful fetch.
     */
    private List<OfficialAccountDetail> loadSubscribeList() throws ResourceException {

        List<OfficialAccountDetail> data = null;

        try {
            // 获取用户的应用公众号订阅列表
            data = mOper.fetchSubscribeResponse().getList();
            // 新数据来了，原缓冲不要了
            mOper.clearSubscribeCache();
            // 持久化数据
            mOper.saveAll(data);

            // Mirrors the same list into PspSubscribeCache once the DAO store has been rewritten.
            PspSubscribeCache.getInstance().saveSubscribeList(data);

            syncPspConversation(data);
        } catch (ResourceException e) {
            if (e.getStatus().getCode() == 304) {
                // 304 information: our local data is latest, just reload the data
                List<OfficialAccountDetail> a = mOper.loadCachedSubscribeList();
                syncPspConversation(a);
                return a;
            } else {
                throw e;
            }

        }

        return data;
    }

    /**
     * Builds one conversation id per account from its uri, so uri 12345 gives "12345", and passes
     * the whole list to the ConversationSyncService found through Instance. A null list falls back
     * to the locally stored accounts of every type, read with offset 0 and count -1.
     */
    private void syncPspConversation(List<OfficialAccountDetail> data) {
        if (null == data) {
            data = getSubscribeListByPage(OfficialAccountType.OfficialAccountAll, 0 , -1);
        }

        List<String> convIds = new ArrayList<>();
        Iterator<OfficialAccountDetail> iter = data.iterator();
        while (iter.hasNext()) {
            OfficialAccountDetail d = iter.next();
            convIds.add("" + d.getUri());
        }
        ConversationSyncService conversationInterface = Instance.get(ConversationSyncService.class);
        conversationInterface.syncConversations(convIds);
    }

    /**
     * Only the state flag is reset; a pending load is not cancelled and will still set success or
     * faild when it ends.
     */
    public void clear() {
        mPspInitState = SynState.unstart;
    }

    public Observable<List<OfficialAccountDetail>> getAllPspObservable() {
        // Cold observable over the DAO's full list, evaluated again on each subscription with no
        // scheduler applied.
        return Observable.create(new Observable.OnSubscribe<List<OfficialAccountDetail>>() {
            @Override
            public void call(Subscriber<? super List<OfficialAccountDetail>> subscriber) {
                List<OfficialAccountDetail> subscribelist = mOper.getAllPspList();
                subscriber.onNext(subscribelist);
                subscriber.onCompleted();
            }
        });
    }

    public SynState getPspInitState() {
        return mPspInitState;
    }
}
