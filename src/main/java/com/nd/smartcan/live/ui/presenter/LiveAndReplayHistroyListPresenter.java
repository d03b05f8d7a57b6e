/*
 * Drives a watched-courses history list. Each load first fetches the server time and stores it,
 * then requests one page of VideoBroadcastList from the history DAO and passes the items with that
 * time to the view on the main thread. First loads and more-loads use separate subscriptions; each
 * is cancelled before a new one of its kind starts, and onDestroy cancels both. A page shorter
 * than PAGE_SIZE, or any error, marks the list as having no more data. deleteAllLiveHistroyLst
 * sends a delete-all request and ignores the outcome.
 */
package com.nd.smartcan.live.ui.presenter;

import com.nd.smartcan.live.bean.VideoBroadcastList;
import com.nd.smartcan.live.bean.response.GetServerTimeResp;
import com.nd.smartcan.live.bean.response.LiveHistroyListSingleDeleteResp;
import com.nd.smartcan.live.dao.GetServerTimeDao;
import com.nd.smartcan.live.dao.LiveHistroyAllDeleteDao;
import com.nd.smartcan.live.dao.LiveHistroyListDao;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *    我看过的课
 */
public class LiveAndReplayHistroyListPresenter implements ILiveAndReplayHistroyListPresenter {
    /**
     * Items per request; also the threshold below which a page is treated as the last one.
     */
    public static final int PAGE_SIZE = 10;
    private Subscription mDataSubscription;
    private Subscription mMoreSubscription;
    /**
     * Every load method calls mView without a null check, so an instance used for loading needs
     * the View constructor.
     */
    private View mView;
    /**
     * Last server time received; both load paths overwrite it before requesting the page, and
     * getReallyServerTime returns it.
     */
    private long serverTime;

    public LiveAndReplayHistroyListPresenter() {
    }

    public LiveAndReplayHistroyListPresenter(View mView) {
        this.mView = mView;
    }


    @Override
    public void getLiveHistroyList() {
        // Cancelling the previous first-page load keeps a late response from overwriting the list
        // this call produces.
        if (mDataSubscription != null) {
            mDataSubscription.unsubscribe();
        }
        mView.setRefreshing();

        mDataSubscription = getServerTime().flatMap(new Func1<GetServerTimeResp, Observable<VideoBroadcastList>>() {
            @Override
            public Observable<VideoBroadcastList> call(GetServerTimeResp getServerTimeResp) {
                // Offset 0 requests the first page.
                serverTime = getServerTimeResp.getServer_time();
                return getLiveHistroyListData(0);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<VideoBroadcastList>() {
            @Override
            public void call(VideoBroadcastList videoBroadcastList) {
                mView.refreshComplete();
                mView.setListData(videoBroadcastList.items, serverTime);

                // Fewer than PAGE_SIZE items, for example 7 of 10, ends paging. A full page leaves
                // paging enabled even if nothing follows.
                if (videoBroadcastList.items.size() < PAGE_SIZE) {
                    mView.setNoMoreData();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On failure the view is also told there is no more data, and the refresh
                // indicator is closed.
                mView.error(throwable);
                mView.setNoMoreData();
                mView.refreshComplete();
            }
        });
    }

    @Override
    public void getMoreLiveHistroyList(final int current_page) {
        if (mMoreSubscription != null) {
            mMoreSubscription.unsubscribe();
        }

        // Unlike the first load, this path does not call setRefreshing or refreshComplete.
        mMoreSubscription = getServerTime().flatMap(new Func1<GetServerTimeResp, Observable<VideoBroadcastList>>() {
            @Override
            public Observable<VideoBroadcastList> call(GetServerTimeResp getServerTimeResp) {
                serverTime = getServerTimeResp.getServer_time();
                return getLiveHistroyListData(current_page * PAGE_SIZE);
            }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(new Action1<VideoBroadcastList>() {
            @Override
            public void call(VideoBroadcastList videoBroadcastList) {
                mView.addListData(videoBroadcastList.items, serverTime);
                if (videoBroadcastList.items.size() < PAGE_SIZE) {
                    mView.setNoMoreData();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.error(throwable);
                mView.setNoMoreData();
            }
        });
    }


    /**
     * Requests one page of PAGE_SIZE items at the given offset. The flatMap passes each list
     * through unchanged, and results are already moved to the main thread at this point.
     */
    private Observable<VideoBroadcastList> getLiveHistroyListData(int offset) {
        return new LiveHistroyListDao().get(offset, PAGE_SIZE)
                .flatMap(new Func1<VideoBroadcastList, Observable<VideoBroadcastList>>() {
                    @Override
                    public Observable<VideoBroadcastList> call(VideoBroadcastList videoBroadcastList) {
                        return Observable.just(videoBroadcastList);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<GetServerTimeResp> getServerTime() {
        GetServerTimeDao dao = new GetServerTimeDao();
        Observable<GetServerTimeResp> observable = dao.getObservable(null);
        return observable;
    }

    /**
     * Returns the time from the latest server-time response, or 0 before any has arrived.
     */
    public long getReallyServerTime() {
        return serverTime;
    }

    @Override
    public void onDestroy() {
        // Checks isUnsubscribed first, so subscriptions that have already ended are left alone.
        if (mDataSubscription != null && !mDataSubscription.isUnsubscribed()) {
            mDataSubscription.unsubscribe();
        }

        if (mMoreSubscription != null && !mMoreSubscription.isUnsubscribed()) {
            mMoreSubscription.unsubscribe();
        }
    }

    @Override
    public void deleteAllLiveHistroyLst() {
        // The returned Subscription is not kept, so onDestroy cannot cancel it. Both success and
        // error are ignored without notifying the view.
        LiveHistroyAllDeleteDao liveHistroyAllDeleteDao=new LiveHistroyAllDeleteDao();
        Observable<LiveHistroyListSingleDeleteResp> allDelete=liveHistroyAllDeleteDao.getObservable(null);
        allDelete.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LiveHistroyListSingleDeleteResp>() {
                    @Override
                    public void call(LiveHistroyListSingleDeleteResp liveHistroyListSingleDeleteResp) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }

    public View getView() {
        return mView;
    }

}
