/*
 * Loads paged lists of live broadcasts for three sources (appointments, follows, and a catalog
 * listing with a playback flag) and pushes them to the view. Each source pipeline fetches one page
 * from its DAO, then, for a non-empty page, collects every broadcast id, asks
 * MyAppointBroadcastDao which of them are appointed, and sets each broadcast's subscribe flag. The
 * refresh methods first fetch server time, then zip a fixed empty banner list with page 0 and
 * deliver both on the main thread. The load-more methods fetch server time and then the page at
 * current_page times PAGE_SIZE. serverTime and the two subscriptions are shared state, and
 * onDestroy releases the subscriptions.
 */
package com.nd.smartcan.live.ui.presenter;

import androidx.core.util.Pair;
import android.text.TextUtils;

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
 * 直播列表页相关接口的presenter
 * 用于处理各列表相关请求数据
 */
public class LiveListPresenterImpl implements ILiveListPresenter {

    /**
     * Size of every DAO page request and also the end-of-data threshold: any page that returns
     * fewer than 10 items makes the view stop offering more.
     */
    public static final int PAGE_SIZE = 10;//默认每页加载10条
    /**
     * Receives every result and error; the view is always called on the main thread because each
     * chain applies observeOn(AndroidSchedulers.mainThread()) before subscribe.
     */
    private ILiveListPresenter.View mView;

    /**
     * Holds the current first-page load; each refresh method unsubscribes the previous one before
     * starting, so only the latest refresh reaches the view.
     */
    private Subscription mDataSubscription;
    /**
     * Holds the latest load-more request; each load-more call replaces it, and onDestroy releases
     * it.
     */
    private Subscription mMoreSubscription;
    /**
     * Last server time received. It is written on a background thread inside each flatMap before
     * the list request runs, and read on the main thread when results are delivered, so all six
     * loaders share it.
     */
    private long serverTime;

    public LiveListPresenterImpl(ILiveListPresenter.View mView) {
        this.mView = mView;
    }

    /**
     * 获取预约列表的Observeble
     * @param offset 分页偏移量
     */
    private Observable<VideoBroadcastList> getAppointListData(final int offset) {
        // Builds one page of the appointment list. The DAO call is subscribed on the io scheduler,
        // and the flatMap then decides whether the page needs its appointment flags filled in.
        return new GetAppointListDao().get(offset, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<VideoBroadcastList, Observable<VideoBroadcastList>>() {
                    @Override
                    public Observable<VideoBroadcastList> call(final VideoBroadcastList videoBroadcastList) {
                        // Only a non-null page with at least one item triggers the second request;
                        // otherwise the else branch re-emits the page unchanged.
                        if (videoBroadcastList != null
                                && videoBroadcastList.items != null
                                && videoBroadcastList.items.size() != 0) {

                            // Wrapping the received page in just lets it be split into items,
                            // reduced to a list of bids and sent as one MyAppointBroadcastReq, so
                            // one request covers the whole page. The retry(new Retry(3)) further
                            // down is attached to this inner chain, so on failure it resubscribes
                            // from just and repeats only the appointment query, not the page
                            // fetch.
                            return Observable.just(videoBroadcastList)
                                    .flatMapIterable(new Func1<VideoBroadcastList, Iterable<VideoLiveBroadcast>>() {
                                        @Override
                                        public Iterable<VideoLiveBroadcast> call(VideoBroadcastList list) {
                                            return list.items;
                                        }
                                    })
                                    .map(new Func1<VideoLiveBroadcast, String>() {
                                        @Override
                                        public String call(VideoLiveBroadcast broadcast) {
                                            return broadcast.getBid();
                                        }
                                    })
                                    .toList()
                                    .flatMap(new Func1<List<String>, Observable<MyAppointBroadcastResp>>() {
                                        @Override
                                        public Observable<MyAppointBroadcastResp> call(List<String> list) {
                                            // One appointment query per page carries every bid of
                                            // that page; for example, a page of 10 items produces
                                            // a single request with 10 ids.
                                            return new MyAppointBroadcastDao().getObservable(new MyAppointBroadcastReq(list));
                                        }
                                    })
                                    .map(new Func1<MyAppointBroadcastResp, VideoBroadcastList>() {
                                        @Override
                                        public VideoBroadcastList call(MyAppointBroadcastResp resp) {
                                            // For each broadcast, the inner loop resets the flag
                                            // to false before each comparison, then sets it to
                                            // true and stops at the first equal bid. A broadcast
                                            // therefore ends true only if its bid appears in
                                            // resp.getItems(); for example, bids [a, b] with
                                            // response [b] give a false and b true. With an empty
                                            // response the inner loop never runs and every flag
                                            // keeps its prior value. TextUtils.equals counts two
                                            // nulls as equal.
                                            for (VideoLiveBroadcast tmpBroadcast : videoBroadcastList.items) {
                                                for (String bid : resp.getItems()) {
                                                    tmpBroadcast.setSubscribe(false);
                                                    if (TextUtils.equals(bid, tmpBroadcast.getBid())) {
                                                        tmpBroadcast.setSubscribe(true);
                                                        break;
                                                    }
                                                }
                                            }
                                            // The same list object is returned with its items
                                            // changed in place, so the DAO result itself carries
                                            // the flags.
                                            return videoBroadcastList;
                                        }
                                    })
                                    .retry(new Retry(3))
                                    .subscribeOn(Schedulers.io());
                        } else {
                            // Pass-through for a null or empty page: it emits the page once and
                            // completes without the appointment query, so a null page reaches the
                            // subscriber as null.
                            return Observable.create(new Observable.OnSubscribe<VideoBroadcastList>() {
                                @Override
                                public void call(Subscriber<? super VideoBroadcastList> subscriber) {
                                    subscriber.onNext(videoBroadcastList);
                                    subscriber.onCompleted();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 获取关注列表的Observeble
     * @param offset 分页偏移量
     */
    private Observable<VideoBroadcastList> getFollowsListData(final int offset) {
        // Same pipeline as getAppointListData, but the page comes from GetFollowsListDao; every
        // non-empty page still gets its subscribe flags from the appointment query.
        return new GetFollowsListDao().get(offset, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<VideoBroadcastList, Observable<VideoBroadcastList>>() {
                    @Override
                    public Observable<VideoBroadcastList> call(final VideoBroadcastList videoBroadcastList) {
                        if (videoBroadcastList != null
                                && videoBroadcastList.items != null
                                && videoBroadcastList.items.size() != 0) {

                            return Observable.just(videoBroadcastList)
                                    .flatMapIterable(new Func1<VideoBroadcastList, Iterable<VideoLiveBroadcast>>() {
                                        @Override
                                        public Iterable<VideoLiveBroadcast> call(VideoBroadcastList list) {
                                            return list.items;
                                        }
                                    })
                                    .map(new Func1<VideoLiveBroadcast, String>() {
                                        @Override
                                        public String call(VideoLiveBroadcast broadcast) {
                                            return broadcast.getBid();
                                        }
                                    })
                                    .toList()
                                    .flatMap(new Func1<List<String>, Observable<MyAppointBroadcastResp>>() {
                                        @Override
                                        public Observable<MyAppointBroadcastResp> call(List<String> list) {
                                            return new MyAppointBroadcastDao().getObservable(new MyAppointBroadcastReq(list));
                                        }
                                    })
                                    .map(new Func1<MyAppointBroadcastResp, VideoBroadcastList>() {
                                        @Override
                                        public VideoBroadcastList call(MyAppointBroadcastResp resp) {
                                            // Same marking rule as the appointment list: a
                                            // broadcast ends true only when its bid is in the
                                            // response, and an empty response leaves the flags
                                            // untouched.
                                            for (VideoLiveBroadcast tmpBroadcast : videoBroadcastList.items) {
                                                for (String bid : resp.getItems()) {
                                                    tmpBroadcast.setSubscribe(false);
                                                    if (TextUtils.equals(bid, tmpBroadcast.getBid())) {
                                                        tmpBroadcast.setSubscribe(true);
                                                        break;
                                                    }
                                                }
                                            }
                                            return videoBroadcastList;
                                        }
                                    })
                                    .retry(new Retry(3))
                                    .subscribeOn(Schedulers.io());
                        } else {
                            // A null or empty follows page is emitted as-is, without the
                            // appointment query.
                            return Observable.create(new Observable.OnSubscribe<VideoBroadcastList>() {
                                @Override
                                public void call(Subscriber<? super VideoBroadcastList> subscriber) {
                                    subscriber.onNext(videoBroadcastList);
                                    subscriber.onCompleted();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 获取直播/回播/精彩列表的Observeble
     * @param offset 分页偏移量
     */
    private Observable<VideoBroadcastList> getListData(final int offset, final int catalogId, final boolean queryPlayback) {
        // Same pipeline over BroadCastListDao, which also receives catalogId and queryPlayback;
        // the offset comes from the caller and the page size is PAGE_SIZE.
        return new BroadCastListDao().get(offset, PAGE_SIZE, catalogId, queryPlayback)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<VideoBroadcastList, Observable<VideoBroadcastList>>() {
                    @Override
                    public Observable<VideoBroadcastList> call(final VideoBroadcastList videoBroadcastList) {
                        if (videoBroadcastList != null
                                && videoBroadcastList.items != null
                                && videoBroadcastList.items.size() != 0) {

                            return Observable.just(videoBroadcastList)
                                    .flatMapIterable(new Func1<VideoBroadcastList, Iterable<VideoLiveBroadcast>>() {
                                        @Override
                                        public Iterable<VideoLiveBroadcast> call(VideoBroadcastList list) {
                                            return list.items;
                                        }
                                    })
                                    .map(new Func1<VideoLiveBroadcast, String>() {
                                        @Override
                                        public String call(VideoLiveBroadcast broadcast) {
                                            return broadcast.getBid();
                                        }
                                    })
                                    .toList()
                                    .flatMap(new Func1<List<String>, Observable<MyAppointBroadcastResp>>() {
                                        @Override
                                        public Observable<MyAppointBroadcastResp> call(List<String> list) {
                                            return new MyAppointBroadcastDao().getObservable(new MyAppointBroadcastReq(list));
                                        }
                                    })
                                    .map(new Func1<MyAppointBroadcastResp, VideoBroadcastList>() {
                                        @Override
                                        public VideoBroadcastList call(MyAppointBroadcastResp resp) {
                                            // Flags are set by the same bid match as in the other
                                            // two lists.
                                            for (VideoLiveBroadcast tmpBroadcast : videoBroadcastList.items) {
                                                for (String bid : resp.getItems()) {
                                                    tmpBroadcast.setSubscribe(false);
                                                    if (TextUtils.equals(bid, tmpBroadcast.getBid())) {
                                                        tmpBroadcast.setSubscribe(true);
                                                        break;
                                                    }
                                                }
                                            }
                                            return videoBroadcastList;
                                        }
                                    })
                                    .retry(new Retry(3))
                                    .subscribeOn(Schedulers.io());
                        } else {
                            // Null or empty catalog pages pass through without the appointment
                            // query.
                            return Observable.create(new Observable.OnSubscribe<VideoBroadcastList>() {
                                @Override
                                public void call(Subscriber<? super VideoBroadcastList> subscriber) {
                                    subscriber.onNext(videoBroadcastList);
                                    subscriber.onCompleted();
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 获取轮播图的Observeble
     */
    private Observable<BannerEntityList> getBannerData() {
        // No banner request is made: the banner side of every refresh is this single empty list,
        // so zip always gets exactly one banner value and the view receives an empty banner list.
        BannerEntityList bannerEntityList = new BannerEntityList();//使用一个空的banner
        bannerEntityList.items = new ArrayList<>();
        return Observable.just(bannerEntityList);
    }

    /**
     * 获取服务器时间
     */
    private Observable<GetServerTimeResp> getServerTime() {
        // Server time request with a null argument. Every refresh and load-more chain starts with
        // it, so serverTime is set before the list is handed to the view.
        return new GetServerTimeDao().getObservable(null);

    }

    @Override
    public void getAppointList() {
        // Cancelling the previous refresh stops a slower earlier request from overwriting the list
        // after this one.
        if (mDataSubscription != null) {
            mDataSubscription.unsubscribe();
        }
        // The view enters its refreshing state before any network work; both the success path and
        // the error path call refreshComplete to end it.
        mView.setRefreshing();
        // The page is always at offset 0. These observables are only assembled here, and zip
        // subscribes to them after the server time has arrived.
        final Observable listData = getAppointListData(0);
        final Observable bannerData = getBannerData();
        mDataSubscription = getServerTime().flatMap(new Func1<GetServerTimeResp, Observable<Pair<BannerEntityList, VideoBroadcastList>>>() {
            @Override
            public Observable<Pair<BannerEntityList, VideoBroadcastList>> call(GetServerTimeResp getServerTimeResp) {
                // Stored before zip runs, so serverTime is already set when the subscriber reads
                // it.
                serverTime = getServerTimeResp.getServer_time();
                // zip pairs the single banner emission with the page; since the banner side emits
                // once, at most one pair is produced.
                return Observable.zip(bannerData, listData, new Func2<BannerEntityList, VideoBroadcastList, Pair<BannerEntityList, VideoBroadcastList>>() {
                    @Override
                    public Pair<BannerEntityList, VideoBroadcastList> call(final BannerEntityList banner, final VideoBroadcastList videoBroadcastList) {
                        return new Pair<>(banner, videoBroadcastList);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<BannerEntityList, VideoBroadcastList>>() {
                    @Override
                    public void call(Pair<BannerEntityList, VideoBroadcastList> result) {
                        mView.refreshComplete();
                        // Replaces the view's data with the banners, the first page and the server
                        // time.
                        mView.setListData(result.first.items, result.second.items, serverTime);
                        // A short first page means there is nothing further to page through: 4
                        // items is below 10, so paging ends, while exactly 10 leaves paging on.
                        if (result.second.items.size() < PAGE_SIZE) {
                            mView.setNoMoreData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // On any failure, including the server time request, the view gets the
                        // error, paging stops and the refreshing state ends.
                        mView.error(throwable);
                        mView.setNoMoreData();
                        mView.refreshComplete();
                    }
                });
    }

    @Override
    public void getBroadcastList( final int catalogId, final boolean queryPlayback) {
        // Same refresh sequence as getAppointList, for the catalog listing; catalogId and
        // queryPlayback go straight to BroadCastListDao.
        if (mDataSubscription != null) {
            mDataSubscription.unsubscribe();
        }
        mView.setRefreshing();
        final Observable listData = getListData(0, catalogId, queryPlayback);
        final Observable bannerData = getBannerData();
        mDataSubscription = getServerTime().flatMap(new Func1<GetServerTimeResp, Observable<Pair<BannerEntityList, VideoBroadcastList>>>() {
            @Override
            public Observable<Pair<BannerEntityList, VideoBroadcastList>> call(GetServerTimeResp getServerTimeResp) {
                serverTime = getServerTimeResp.getServer_time();
                return Observable.zip(bannerData, listData, new Func2<BannerEntityList, VideoBroadcastList, Pair<BannerEntityList, VideoBroadcastList>>() {
                    @Override
                    public Pair<BannerEntityList, VideoBroadcastList> call(final BannerEntityList banner, final VideoBroadcastList videoBroadcastList) {
                        return new Pair<>(banner, videoBroadcastList);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<BannerEntityList, VideoBroadcastList>>() {
                    @Override
                    public void call(Pair<BannerEntityList, VideoBroadcastList> result) {
                        mView.refreshComplete();
                        mView.setListData(result.first.items, result.second.items, serverTime);
                        // Fewer than PAGE_SIZE items on the first page ends paging.
                        if (result.second.items.size() < PAGE_SIZE) {
                            mView.setNoMoreData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error ends both paging and the refreshing state.
                        mView.error(throwable);
                        mView.setNoMoreData();
                        mView.refreshComplete();
                    }
                });
    }

    @Override
    public void getFollowsList() {
        // Refresh of the follows list with the same steps: cancel the previous load, show
        // refreshing, get server time, then zip the empty banners with page 0.
        if (mDataSubscription != null) {
            mDataSubscription.unsubscribe();
        }
        mView.setRefreshing();
        final Observable listData = getFollowsListData(0);
        final Observable bannerData = getBannerData();
        mDataSubscription = getServerTime().flatMap(new Func1<GetServerTimeResp, Observable<Pair<BannerEntityList, VideoBroadcastList>>>() {
            @Override
            public Observable<Pair<BannerEntityList, VideoBroadcastList>> call(GetServerTimeResp getServerTimeResp) {
                serverTime = getServerTimeResp.getServer_time();
                return Observable.zip(bannerData, listData, new Func2<BannerEntityList, VideoBroadcastList, Pair<BannerEntityList, VideoBroadcastList>>() {
                    @Override
                    public Pair<BannerEntityList, VideoBroadcastList> call(final BannerEntityList banner, final VideoBroadcastList videoBroadcastList) {
                        return new Pair<>(banner, videoBroadcastList);
                    }
                });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<BannerEntityList, VideoBroadcastList>>() {
                    @Override
                    public void call(Pair<BannerEntityList, VideoBroadcastList> result) {
                        mView.refreshComplete();
                        mView.setListData(result.first.items, result.second.items, serverTime);
                        // A short first page ends paging.
                        if (result.second.items.size() < PAGE_SIZE) {
                            mView.setNoMoreData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.error(throwable);
                        mView.setNoMoreData();
                        mView.refreshComplete();
                    }
                });
    }

    @Override
    public void getMoreAppointList(final int current_page) {
        // Requests offset current_page * PAGE_SIZE; for example, current_page 2 gives offset 20,
        // and current_page 0 would repeat the first page that refresh loads. The result is
        // appended rather than replacing the list, and no refreshing state is shown.
        mMoreSubscription = getServerTime().flatMap(new Func1<GetServerTimeResp, Observable<VideoBroadcastList>>() {
            @Override
            public Observable<VideoBroadcastList> call(GetServerTimeResp getServerTimeResp) {
                // Overwrites the shared serverTime that refresh results also read.
                serverTime = getServerTimeResp.getServer_time();
                return getAppointListData(current_page * PAGE_SIZE);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<VideoBroadcastList>() {
                    @Override
                    public void call(VideoBroadcastList videoBroadcastList) {
                        // Items are appended together with the latest server time.
                        mView.addListData(videoBroadcastList.items, serverTime);
                        // A page with fewer than 10 items ends paging. When the last full page
                        // holds exactly 10, one more request returns fewer items and ends paging
                        // then.
                        if (videoBroadcastList.items.size() < PAGE_SIZE) {
                            mView.setNoMoreData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors stop paging but do not call refreshComplete, since load-more
                        // never sets the refreshing state.
                        mView.error(throwable);
                        mView.setNoMoreData();
                    }
                });
    }

    @Override
    public void getMoreBroadcast(final int current_page, final int catalog_id, final boolean latest) {
        // Same load-more flow over the catalog listing; latest is passed as the queryPlayback
        // argument of getListData.
        mMoreSubscription = getServerTime().flatMap(new Func1<GetServerTimeResp, Observable<VideoBroadcastList>>() {
            @Override
            public Observable<VideoBroadcastList> call(GetServerTimeResp getServerTimeResp) {
                serverTime = getServerTimeResp.getServer_time();
                // For example, current_page 3 requests offset 30.
                return getListData(current_page * PAGE_SIZE, catalog_id, latest);
            }
        }).observeOn(AndroidSchedulers.mainThread())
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

    @Override
    public void getMoreFollowsList(final int current_page) {
        // Load-more for follows, at offset current_page * PAGE_SIZE.
        mMoreSubscription = getServerTime().flatMap(new Func1<GetServerTimeResp, Observable<VideoBroadcastList>>() {
            @Override
            public Observable<VideoBroadcastList> call(GetServerTimeResp getServerTimeResp) {
                serverTime = getServerTimeResp.getServer_time();
                return getFollowsListData(current_page * PAGE_SIZE);
            }
        }).observeOn(AndroidSchedulers.mainThread())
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
                        // Same error handling as the other load-more calls: report the error and
                        // stop paging.
                        mView.error(throwable);
                        mView.setNoMoreData();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Each subscription is unsubscribed only if it exists and is still active, so calling
        // onDestroy before any load, or twice, has no further effect.
        if (mDataSubscription != null && !mDataSubscription.isUnsubscribed()) {
            mDataSubscription.unsubscribe();
        }
        if (mMoreSubscription != null && !mMoreSubscription.isUnsubscribed()) {
            mMoreSubscription.unsubscribe();
        }
    }
}
