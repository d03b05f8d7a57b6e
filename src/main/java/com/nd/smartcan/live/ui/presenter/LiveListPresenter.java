/*
 * Loads the home live lists with RxJava 1 and reports them to a LiveListContract.View on the
 * Android main thread. Each request first fetches the server time and keeps it in a shared field.
 * It then loads one page of broadcasts and marks each broadcast through setSubscribe, according to
 * whether its bid appears in a MyAppointBroadcastDao response. First-page loads run on
 * mDataSubscription, cancel the previous one, zip the page with a banner list that is always
 * empty, and call setListData. Load-more calls run on mMoreSubscription and call addListData. A
 * short page or any error ends paging, and destroy cancels both streams.
 */
package com.nd.smartcan.live.ui.presenter;

import androidx.core.util.Pair;

import com.nd.smartcan.live.bean.BannerEntityList;
import com.nd.smartcan.live.bean.VideoBroadcastList;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.bean.request.MyAppointBroadcastReq;
import com.nd.smartcan.live.bean.response.GetServerTimeResp;
import com.nd.smartcan.live.bean.response.MyAppointBroadcastResp;
import com.nd.smartcan.live.dao.BroadCastListDao;
import com.nd.smartcan.live.dao.GetAppointListDao;
import com.nd.smartcan.live.dao.GetFollowsListDao;
import com.nd.smartcan.live.dao.GetServerTimeDao;
import com.nd.smartcan.live.dao.MyAppointBroadcastDao;
import com.nd.smartcan.live.dao.commom.Retry;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 首页视频列表Presenter层
 */
public class LiveListPresenter implements LiveListContract.Presenter {

    /**
     * Receives every result and error; all calls to it from the streams happen after
     * observeOn(AndroidSchedulers.mainThread()).
     */
    private LiveListContract.View liveListContractView;

    /**
     * Holds the running first-page load; each of the three first-page methods unsubscribes it
     * before replacing it, so only the newest refresh reaches the view.
     */
    private Subscription mDataSubscription;
    /**
     * Holds the latest load-more stream; each load-more call overwrites it, and destroy
     * unsubscribes whichever one it holds last.
     */
    private Subscription mMoreSubscription;
    /**
     * Server time from the most recent getServerTime response. It is written in a flatMap step on
     * a worker thread and read by the main-thread subscriber, which passes it to the view.
     */
    private long serverTime;

    /**
     * The view is stored as given and used by every callback until the presenter is discarded.
     */
    public LiveListPresenter(LiveListContract.View liveListContractView){
        this.liveListContractView = liveListContractView;
    }

    /**
     * Sent as the page size with every DAO request, and used as the no-more-data threshold. A page
     * of 10 keeps paging open, while 9 or fewer ends it. Load-more passes currentPage * PAGE_SIZE
     * as the first DAO argument, so page 3 sends 30.
     */
    public static final int PAGE_SIZE = 10;

    /**
     * 获取服务器时间
     */
    private Observable<GetServerTimeResp> getServerTime(){
        // Builds a new DAO with a null request on each call; every public load method chains its
        // list request behind this response.
        return new GetServerTimeDao().getObservable(null);
    }

    /**
     * Cancels whichever streams are still active so that no callback reaches the view afterwards.
     * The view reference itself is kept.
     */
    @Override
    public void destroy() {
        // The isUnsubscribed check skips streams that have already finished or were cancelled.
        if(mDataSubscription != null && !mDataSubscription.isUnsubscribed()){
            mDataSubscription.unsubscribe();
        }
        if(mMoreSubscription != null && !mMoreSubscription.isUnsubscribed()){
            mMoreSubscription.unsubscribe();
        }
    }

    /**
     * 获取banner数据
     */
    private Observable<BannerEntityList> getBannerData(){
        // banner数据暂时为空列表
        BannerEntityList lstEntityList = new BannerEntityList();
        // The items list is set to an empty list so that first.items in the zipped pair is
        // non-null when it is handed to setListData.
        lstEntityList.items = new ArrayList<>();
        // Emits once and completes, which is what zip needs in order to pair it with the single
        // list page.
        return Observable.just(lstEntityList);
    }

    /**
     * 获取预约列表数据
     */
    private Observable<VideoBroadcastList> getAppointListData(int currentPage){
        // Loads one appointment page on the io scheduler, then adds subscribe flags to a non-empty
        // page before passing it on. The first argument is 0 for a refresh and currentPage *
        // PAGE_SIZE for load-more.
        return new GetAppointListDao()
                .get(currentPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<VideoBroadcastList, Observable<VideoBroadcastList>>() {
                    @Override
                    public Observable<VideoBroadcastList> call(final VideoBroadcastList videoBroadcastList) {
                        // A null page, null items or an empty page skips the flag request and goes
                        // on unchanged, so no request with an empty bid list is sent.
                        if (videoBroadcastList == null || videoBroadcastList.items == null || videoBroadcastList.items.size() == 0) {
                            // Emits the captured page once and completes, the same single-value
                            // result the flagged branch produces.
                            return Observable.create(new Observable.OnSubscribe<VideoBroadcastList>() {
                                @Override
                                public void call(Subscriber<? super VideoBroadcastList> subscriber) {
                                    subscriber.onNext(videoBroadcastList);
                                    subscriber.onCompleted();
                                }
                            });
                        }
                        // flatMapIterable splits the page into broadcasts, map takes each bid, and
                        // toList gathers them again, so one request covers the whole page: bids
                        // [a, b, c] become a single request for three ids. Failures in this inner
                        // flow go to the retry predicate built from Retry(3), which decides
                        // whether to resubscribe.
                        return Observable.just(videoBroadcastList)
                                .flatMapIterable(new Func1<VideoBroadcastList, Iterable<VideoLiveBroadcast>>() {
                                    @Override
                                    public Iterable<VideoLiveBroadcast> call(VideoBroadcastList videoLiveBroadcastList) {
                                        return videoLiveBroadcastList.items;
                                    }
                                })
                                .map(new Func1<VideoLiveBroadcast, String>() {
                                    @Override
                                    public String call(VideoLiveBroadcast videoLiveBroadcast) {
                                        return videoLiveBroadcast.getBid();
                                    }
                                })
                                .toList()
                                .flatMap(new Func1<List<String>, Observable<MyAppointBroadcastResp>>() {
                                    @Override
                                    public Observable<MyAppointBroadcastResp> call(List<String> strings) {
                                        // Sends every bid of the page in one MyAppointBroadcastReq
                                        // on a new DAO instance.
                                        return new MyAppointBroadcastDao().getObservable(new MyAppointBroadcastReq(strings));
                                    }
                                })
                                .map(new Func1<MyAppointBroadcastResp, VideoBroadcastList>() {
                                    @Override
                                    public VideoBroadcastList call(MyAppointBroadcastResp myAppointBroadcastResp) {
                                        // For each broadcast, scans the returned ids. The flag is
                                        // set to false before each comparison and set to true,
                                        // with a break, on the first equal id. With the response
                                        // [b], broadcast a ends false and b ends true.
                                        for (VideoLiveBroadcast videoLiveBroadcast : videoBroadcastList.items) {
                                            for (String string : myAppointBroadcastResp.getItems()) {
                                                videoLiveBroadcast.setSubscribe(false);
                                                if (string.equals(videoLiveBroadcast.getBid())) {
                                                    videoLiveBroadcast.setSubscribe(true);
                                                    break;
                                                }
                                            }
                                        }
                                        // Returns the captured page rather than a new object, so
                                        // the flags sit on the very broadcasts that reach the
                                        // view.
                                        return videoBroadcastList;
                                    }
                                })
                                .retry(new Retry(3))
                                .subscribeOn(Schedulers.io());
                    }
                });
    }

    /**
     * 获取直播列表数据
     */
    private Observable<VideoBroadcastList> getListData(int currentPage, int videoCatalog, boolean latest){
        // Uses the same flow as the appointment pages, but the page comes from BroadCastListDao,
        // chosen by catalog id and the latest flag.
        return new BroadCastListDao()
                .get(currentPage, PAGE_SIZE, videoCatalog, latest)
                .subscribeOn(Schedulers.io()).flatMap(new Func1<VideoBroadcastList, Observable<VideoBroadcastList>>() {
                    @Override
                    public Observable<VideoBroadcastList> call(final VideoBroadcastList videoBroadcastList) {
                        // An empty or null page skips the flag request here as well.
                        if (videoBroadcastList == null || videoBroadcastList.items == null || videoBroadcastList.items.size() == 0) {
                            return Observable.create(new Observable.OnSubscribe<VideoBroadcastList>() {
                                @Override
                                public void call(Subscriber<? super VideoBroadcastList> subscriber) {
                                    subscriber.onNext(videoBroadcastList);
                                    subscriber.onCompleted();
                                }
                            });
                        }
                        // Collects all bids of the page into one flag request, under the same
                        // retry predicate.
                        return Observable.just(videoBroadcastList)
                                .flatMapIterable(new Func1<VideoBroadcastList, Iterable<VideoLiveBroadcast>>() {
                                    @Override
                                    public Iterable<VideoLiveBroadcast> call(VideoBroadcastList videoLiveBroadcastList) {
                                        return videoLiveBroadcastList.items;
                                    }
                                })
                                .map(new Func1<VideoLiveBroadcast, String>() {
                                    @Override
                                    public String call(VideoLiveBroadcast videoLiveBroadcast) {
                                        return videoLiveBroadcast.getBid();
                                    }
                                })
                                .toList()
                                .flatMap(new Func1<List<String>, Observable<MyAppointBroadcastResp>>() {
                                    @Override
                                    public Observable<MyAppointBroadcastResp> call(List<String> strings) {
                                        return new MyAppointBroadcastDao().getObservable(new MyAppointBroadcastReq(strings));
                                    }
                                })
                                .map(new Func1<MyAppointBroadcastResp, VideoBroadcastList>() {
                                    @Override
                                    public VideoBroadcastList call(MyAppointBroadcastResp myAppointBroadcastResp) {
                                        // Marks broadcasts whose bid is in the response as
                                        // subscribed, with the same per-comparison reset and early
                                        // break.
                                        for (VideoLiveBroadcast videoLiveBroadcast : videoBroadcastList.items) {
                                            for (String string : myAppointBroadcastResp.getItems()) {
                                                videoLiveBroadcast.setSubscribe(false);
                                                if (string.equals(videoLiveBroadcast.getBid())) {
                                                    videoLiveBroadcast.setSubscribe(true);
                                                    break;
                                                }
                                            }
                                        }
                                        return videoBroadcastList;
                                    }
                                })
                                .retry(new Retry(3))
                                .subscribeOn(Schedulers.io());
                    }
                });
    }

    /**
     * 获取关注列表数据
     */
    private Observable<VideoBroadcastList> getFollowsListData(int currentPage){
        // Uses the same flow again with GetFollowsListDao as the source, so followed broadcasts
        // also carry subscribe flags.
        return new GetFollowsListDao()
                .get(currentPage, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<VideoBroadcastList, Observable<VideoBroadcastList>>() {
                    @Override
                    public Observable<VideoBroadcastList> call(final VideoBroadcastList videoBroadcastList) {
                        // Empty follow pages bypass the flag request.
                        if (videoBroadcastList == null || videoBroadcastList.items == null || videoBroadcastList.items.size() == 0) {
                            return Observable.create(new Observable.OnSubscribe<VideoBroadcastList>() {
                                @Override
                                public void call(Subscriber<? super VideoBroadcastList> subscriber) {
                                    subscriber.onNext(videoBroadcastList);
                                    subscriber.onCompleted();
                                }
                            });
                        }
                        return Observable.just(videoBroadcastList)
                                .flatMapIterable(new Func1<VideoBroadcastList, Iterable<VideoLiveBroadcast>>() {
                                    @Override
                                    public Iterable<VideoLiveBroadcast> call(VideoBroadcastList videoLiveBroadcastList) {
                                        return videoLiveBroadcastList.items;
                                    }
                                })
                                .map(new Func1<VideoLiveBroadcast, String>() {
                                    @Override
                                    public String call(VideoLiveBroadcast videoLiveBroadcast) {
                                        return videoLiveBroadcast.getBid();
                                    }
                                })
                                .toList()
                                .flatMap(new Func1<List<String>, Observable<MyAppointBroadcastResp>>() {
                                    @Override
                                    public Observable<MyAppointBroadcastResp> call(List<String> strings) {
                                        return new MyAppointBroadcastDao().getObservable(new MyAppointBroadcastReq(strings));
                                    }
                                })
                                .map(new Func1<MyAppointBroadcastResp, VideoBroadcastList>() {
                                    @Override
                                    public VideoBroadcastList call(MyAppointBroadcastResp myAppointBroadcastResp) {
                                        // Marks each broadcast against the returned ids, as in the
                                        // other two lists.
                                        for (VideoLiveBroadcast videoLiveBroadcast : videoBroadcastList.items) {
                                            for (String string : myAppointBroadcastResp.getItems()) {
                                                videoLiveBroadcast.setSubscribe(false);
                                                if (string.equals(videoLiveBroadcast.getBid())) {
                                                    videoLiveBroadcast.setSubscribe(true);
                                                    break;
                                                }
                                            }
                                        }
                                        return videoBroadcastList;
                                    }
                                })
                                .retry(new Retry(3))
                                .subscribeOn(Schedulers.io());
                    }
                });
    }

    /**
     * Refreshes the appointment list from argument 0 and replaces everything the view shows.
     */
    @Override
    public void getAppointList() {
        // Cancels the previous first-page load so that its late result cannot overwrite this one.
        // Unsubscribing a stream that has already finished has no effect, so only null is checked.
        if(mDataSubscription != null){
            mDataSubscription.unsubscribe();
        }
        // Shows loading before any request starts; both the success and the error callback close
        // it with refreshComplete.
        liveListContractView.setRefreshing();
        // Only builds the observables: nothing runs until the chain below subscribes, and the list
        // request starts only after the server time arrives inside flatMap.
        final Observable<VideoBroadcastList> listData = getAppointListData(0);
        final Observable<BannerEntityList> bannerData = getBannerData();


        // Fetches the server time, then zips the banner and the list into one Pair. The work runs
        // on io and the result is delivered on the main thread.
        mDataSubscription = getServerTime().flatMap(new Func1<GetServerTimeResp, Observable<Pair<BannerEntityList, VideoBroadcastList>>>() {
            @Override
            public Observable<Pair<BannerEntityList, VideoBroadcastList>> call(GetServerTimeResp getServerTimeResp) {
                // Stored before zip subscribes, so it is already set when the subscriber reads it.
                serverTime = getServerTimeResp.getServer_time();
                return Observable.zip(bannerData, listData, new Func2<BannerEntityList, VideoBroadcastList, Pair<BannerEntityList, VideoBroadcastList>>() {
                    @Override
                    public Pair<BannerEntityList, VideoBroadcastList> call(BannerEntityList bannerEntityList, VideoBroadcastList videoBroadcastList) {
                        return new Pair<BannerEntityList, VideoBroadcastList>(bannerEntityList, videoBroadcastList);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<BannerEntityList, VideoBroadcastList>>() {
                    @Override
                    public void call(Pair<BannerEntityList, VideoBroadcastList> bannerEntityListVideoBroadcastListPair) {
                        // Closes loading, then shows the banners and the page. A first page of 4
                        // broadcasts is below 10, so setNoMoreData follows at once.
                        liveListContractView.refreshComplete();
                        liveListContractView.setListData(bannerEntityListVideoBroadcastListPair.first.items, bannerEntityListVideoBroadcastListPair.second.items, serverTime);
                        if (bannerEntityListVideoBroadcastListPair.second.items.size() < PAGE_SIZE) {
                            liveListContractView.setNoMoreData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A failure in any step, including the server time, the page, or the flag
                        // request once retry gives up, reaches here. The view gets the throwable,
                        // paging stops, and loading is closed.
                        LiveListPresenter.this.liveListContractView.error(throwable);
                        LiveListPresenter.this.liveListContractView.setNoMoreData();
                        liveListContractView.refreshComplete();
                    }
        });
    }

    /**
     * Appends a later appointment page without showing loading and without touching
     * mDataSubscription. currentPage 1 passes 10 as the first DAO argument.
     */
    @Override
    public void getMoreAppointList(final int currentPage) {
        mMoreSubscription = getServerTime().flatMap(new Func1<GetServerTimeResp, Observable<VideoBroadcastList>>() {
            @Override
            public Observable<VideoBroadcastList> call(GetServerTimeResp getServerTimeResp) {
                // Refreshes the shared server time before the page request is built.
                serverTime = getServerTimeResp.getServer_time();
                return getAppointListData(currentPage * PAGE_SIZE);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<VideoBroadcastList>() {
                    @Override
                    public void call(VideoBroadcastList videoBroadcastList) {
                        // Appends the page; a page of 6 ends paging, while a full page of 10
                        // leaves it open.
                        liveListContractView.addListData(videoBroadcastList.items, serverTime);
                        if (videoBroadcastList.items.size() < PAGE_SIZE) {
                            liveListContractView.setNoMoreData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Only reports the error and stops paging; refreshComplete is not needed
                        // because this path never showed loading.
                        LiveListPresenter.this.liveListContractView.error(throwable);
                        LiveListPresenter.this.liveListContractView.setNoMoreData();
                    }
                });
    }

    /**
     * Refreshes the broadcasts of one catalog from argument 0, with the same cancel, loading and
     * zip steps as the appointment refresh.
     */
    @Override
    public void getBroadcastList(int catalogId, boolean latest) {
        if(mDataSubscription != null){
            mDataSubscription.unsubscribe();
        }
        liveListContractView.setRefreshing();
        // catalogId and latest are fixed into the list observable here, before the server time is
        // requested.
        final Observable<VideoBroadcastList> listData = getListData(0, catalogId, latest);
        final Observable<BannerEntityList> bannerData = getBannerData();

        mDataSubscription = getServerTime().flatMap(new Func1<GetServerTimeResp, Observable<Pair<BannerEntityList, VideoBroadcastList>>>() {

            @Override
            public Observable<Pair<BannerEntityList, VideoBroadcastList>> call(GetServerTimeResp getServerTimeResp) {
                // Set before the zipped result is emitted, for the subscriber to read.
                serverTime = getServerTimeResp.getServer_time();
                return Observable.zip(bannerData, listData, new Func2<BannerEntityList, VideoBroadcastList, Pair<BannerEntityList, VideoBroadcastList>>() {
                    @Override
                    public Pair<BannerEntityList, VideoBroadcastList> call(BannerEntityList bannerEntityList, VideoBroadcastList videoBroadcastList) {
                        return new Pair<BannerEntityList, VideoBroadcastList>(bannerEntityList, videoBroadcastList);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<BannerEntityList, VideoBroadcastList>>() {
                    @Override
                    public void call(Pair<BannerEntityList, VideoBroadcastList> bannerEntityListVideoBroadcastListPair) {
                        liveListContractView.refreshComplete();
                        // Shows the banners and the page; fewer than PAGE_SIZE broadcasts means no
                        // further page is offered.
                        liveListContractView.setListData(bannerEntityListVideoBroadcastListPair.first.items, bannerEntityListVideoBroadcastListPair.second.items, serverTime);
                        if (bannerEntityListVideoBroadcastListPair.second.items.size() < PAGE_SIZE) {
                            liveListContractView.setNoMoreData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error is passed to the view, and paging and loading both end.
                        LiveListPresenter.this.liveListContractView.error(throwable);
                        LiveListPresenter.this.liveListContractView.setNoMoreData();
                        liveListContractView.refreshComplete();
                    }
        });
    }

    /**
     * Appends a later page of the same catalog. The caller must pass the same catalogId and latest
     * values as the refresh, because they are not stored here.
     */
    @Override
    public void getMoreBroadcast(final int currentPage, final int catalogId, final boolean latest) {
        mMoreSubscription = getServerTime().flatMap(new Func1<GetServerTimeResp, Observable<VideoBroadcastList>>() {
            @Override
            public Observable<VideoBroadcastList> call(GetServerTimeResp getServerTimeResp) {
                LiveListPresenter.this.serverTime = getServerTimeResp.getServer_time();
                // The page number is scaled to currentPage * PAGE_SIZE, for example page 2 passes
                // 20.
                return getListData(currentPage * PAGE_SIZE, catalogId, latest);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<VideoBroadcastList>() {
                    @Override
                    public void call(VideoBroadcastList videoBroadcastList) {
                        // Appends the broadcasts with the server time that was just fetched.
                        LiveListPresenter.this.liveListContractView.addListData(videoBroadcastList.items, serverTime);
                        if (videoBroadcastList.items.size() < PAGE_SIZE) {
                            liveListContractView.setNoMoreData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Stops paging on failure; the view decides how to present the throwable.
                        LiveListPresenter.this.liveListContractView.error(throwable);
                        LiveListPresenter.this.liveListContractView.setNoMoreData();
                    }
                });
    }

    /**
     * Refreshes the follows list from argument 0 through the shared first-page stream, so it also
     * cancels any pending appointment or catalog refresh.
     */
    @Override
    public void getFollowsList() {
        if(mDataSubscription != null){
            mDataSubscription.unsubscribe();
        }
        liveListContractView.setRefreshing();
        final Observable<VideoBroadcastList> listData = getFollowsListData(0);
        final Observable<BannerEntityList> bannerData = getBannerData();

        // Fetches the server time first, then pairs the always-empty banner list with the follows
        // page.
        mDataSubscription = getServerTime().flatMap(new Func1<GetServerTimeResp, Observable<Pair<BannerEntityList, VideoBroadcastList>>>() {
            @Override
            public Observable<Pair<BannerEntityList, VideoBroadcastList>> call(GetServerTimeResp getServerTimeResp) {
                serverTime = getServerTimeResp.getServer_time();
                return Observable.zip(bannerData, listData, new Func2<BannerEntityList, VideoBroadcastList, Pair<BannerEntityList, VideoBroadcastList>>() {
                    @Override
                    public Pair<BannerEntityList, VideoBroadcastList> call(BannerEntityList bannerEntityList, VideoBroadcastList videoBroadcastList) {
                        return new Pair<BannerEntityList, VideoBroadcastList>(bannerEntityList, videoBroadcastList);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<BannerEntityList, VideoBroadcastList>>() {
                    @Override
                    public void call(Pair<BannerEntityList, VideoBroadcastList> bannerEntityListVideoBroadcastListPair) {
                        liveListContractView.refreshComplete();
                        // Shows the first follows page; a short page ends paging immediately.
                        liveListContractView.setListData(bannerEntityListVideoBroadcastListPair.first.items, bannerEntityListVideoBroadcastListPair.second.items, serverTime);
                        if (bannerEntityListVideoBroadcastListPair.second.items.size() < PAGE_SIZE) {
                            liveListContractView.setNoMoreData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reports the error, ends paging and hides loading, as the other refreshes
                        // do.
                        LiveListPresenter.this.liveListContractView.error(throwable);
                        LiveListPresenter.this.liveListContractView.setNoMoreData();
                        liveListContractView.refreshComplete();
                    }
        });
    }

    /**
     * Appends a later follows page through mMoreSubscription; currentPage 4 passes 40.
     */
    @Override
    public void getMoreFollowsList(final int currentPage) {
        mMoreSubscription = getServerTime().flatMap(new Func1<GetServerTimeResp, Observable<VideoBroadcastList>>() {
            @Override
            public Observable<VideoBroadcastList> call(GetServerTimeResp getServerTimeResp) {
                serverTime = getServerTimeResp.getServer_time();
                return getFollowsListData(currentPage * PAGE_SIZE);
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<VideoBroadcastList>() {
                    @Override
                    public void call(VideoBroadcastList videoBroadcastList) {
                        // Appends the page; fewer than 10 items means this was the last one.
                        liveListContractView.addListData(videoBroadcastList.items, serverTime);
                        if (videoBroadcastList.items.size() < PAGE_SIZE) {
                            liveListContractView.setNoMoreData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On failure only the error is reported and paging stops; the list already
                        // shown stays as it is.
                        LiveListPresenter.this.liveListContractView.error(throwable);
                        LiveListPresenter.this.liveListContractView.setNoMoreData();
                    }
                });
    }
}
