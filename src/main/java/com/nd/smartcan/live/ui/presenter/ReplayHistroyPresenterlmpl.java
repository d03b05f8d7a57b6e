/*
 * Loads the user's replay history in pages of 10 and pushes it to a view, fetching serverTime from
 * the server before each page. getReplayHistroyList replaces the list from offset 0, and
 * getMoreReplayHistroyList appends the page at current_page * PAGE_SIZE.
 * clearAllReplayHistroyHistroy sends a delete-all request. The refresh and load-more subscriptions
 * are kept apart, so each is cancelled by its own next call and both by onDestroy.
 */
package com.nd.smartcan.live.ui.presenter;

import com.nd.smartcan.live.bean.ReplayHistroyList;
import com.nd.smartcan.live.bean.response.GetServerTimeResp;
import com.nd.smartcan.live.bean.response.LiveHistroyListAllDeleteResp;
import com.nd.smartcan.live.dao.GetServerTimeDao;
import com.nd.smartcan.live.dao.ReplayHistroyAllDeleteDao;
import com.nd.smartcan.live.dao.ReplayHistroyListDao;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ReplayHistroyPresenterlmpl implements IReplayHistroyPresenter{


    public static final int PAGE_SIZE = 10;

    private IReplayHistroyPresenter.View mView;

    private Subscription mMoreSubscription;

    private Subscription mDataSubscription;

    private long serverTime;

    /**
     * Leaves mView null; the load methods report through mView, so they need the constructor that
     * takes a view.
     */
    public ReplayHistroyPresenterlmpl() {
    }

    public ReplayHistroyPresenterlmpl(IReplayHistroyPresenter.View view) {
        mView = view;
    }

    /**
     * The flatMap passes each page through unchanged; the page is requested on io and delivered on
     * the main thread.
     */
    private Observable<ReplayHistroyList> getLiveHistroyListData(int offset) {
        return new ReplayHistroyListDao().get(offset,PAGE_SIZE)
                .flatMap(new Func1<ReplayHistroyList, Observable<ReplayHistroyList>>() {
                    @Override
                    public Observable<ReplayHistroyList> call(ReplayHistroyList data) {
                        return Observable.just(data);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<GetServerTimeResp> getServerTime() {
        return new GetServerTimeDao().getObservable(null);
    }

    @Override
    public void clearAllReplayHistroyHistroy() {
        ReplayHistroyAllDeleteDao dao = new ReplayHistroyAllDeleteDao();
        // Both the result and any error are ignored, and the subscription is not stored, so
        // onDestroy does not cancel it and the view is not told when the delete finishes.
        dao.getObservable(null)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Action1<LiveHistroyListAllDeleteResp>() {
                    @Override
                    public void call(LiveHistroyListAllDeleteResp liveHistroyListAllDeleteResp) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    @Override
    public void getMoreReplayHistroyList(final int current_page) {
        // Cancels the previous load-more before starting another, so only the newest page request
        // can reach the view.
        if (mMoreSubscription != null) {
            mMoreSubscription.unsubscribe();
        }
        mMoreSubscription =  getServerTime()
                .flatMap(new Func1<GetServerTimeResp, Observable<ReplayHistroyList>>() {
                    @Override
                    public Observable<ReplayHistroyList> call(GetServerTimeResp getServerTimeResp) {
                        serverTime = getServerTimeResp.getServer_time();
                        return getLiveHistroyListData( current_page * PAGE_SIZE);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<ReplayHistroyList>() {
                    @Override
                    public void call(ReplayHistroyList replayHistroyList) {

                        // Unlike setListData, appended pages come with serverTime, which was set
                        // just before this page was fetched.
                        mView.addListData(replayHistroyList.items,serverTime);

                        // A short page, for example 4 items, turns off further loading.
                        if (replayHistroyList.items.size() < PAGE_SIZE) {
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
     * Last server time received, or 0 before any server-time response.
     */
    public long getReallyServerTime() {
        return this.serverTime;
    }

    @Override
    public void getReplayHistroyList() {
        // A new refresh cancels the previous one; a running load-more is left alone.
        if (mDataSubscription != null){
            mDataSubscription.unsubscribe();
        }

        mView.setRefreshing();

        mDataSubscription = getServerTime()
         .flatMap(new Func1<GetServerTimeResp, Observable<ReplayHistroyList>>() {
             @Override
             public Observable<ReplayHistroyList> call(GetServerTimeResp getServerTimeResp) {
                 serverTime = getServerTimeResp.getServer_time();
                 return getLiveHistroyListData(0);
             }
         }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
         .subscribe(new Action1<ReplayHistroyList>() {
             @Override
             public void call(ReplayHistroyList liveHistroyListData) {
                 mView.refreshComplete();
                 mView.setListData(liveHistroyListData.items);

                 // Fewer than 10 items on the first page means there is nothing more to load.
                 if (liveHistroyListData.items.size() < PAGE_SIZE){/**没数据则不能下啦加载*/
                     mView.setNoMoreData();
                 }
             }
         }, new Action1<Throwable>() {
             @Override
             public void call(Throwable throwable) {
                 // On failure the view gets the error first, then paging is turned off and the
                 // refresh indicator is cleared.
                 mView.error(throwable);
                 mView.setNoMoreData();
                 mView.refreshComplete();
             }
         });
    }

    @Override
    public void onDestroy() {
        if(mDataSubscription != null && !mDataSubscription.isUnsubscribed()){
            mDataSubscription.unsubscribe();
        }

        if(mMoreSubscription != null && !mMoreSubscription.isUnsubscribed()){
            mMoreSubscription.unsubscribe();
        }
    }
}
