/*
 * Loads a paged recommendation feed for a business id and hands it to a view. Before each page it
 * fetches the server time and stores it in serverTime, so that page is shown against that clock.
 * getRecommendListData fetches one page and turns each item's generic content into a live
 * broadcast or a replay. It then asks the appointment service which live broadcasts the user has
 * booked and marks them. getRecommendList loads the first page together with an always-empty
 * banner list, and getMoreRecommendList appends later pages; both keep their subscriptions so
 * onDestroy can cancel them.
 */
package com.nd.smartcan.live.ui.presenter;

import androidx.core.util.Pair;

import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.live.bean.BannerEntityList;
import com.nd.smartcan.live.bean.LiveSearchBean;
import com.nd.smartcan.live.bean.LiveSearchList;
import com.nd.smartcan.live.bean.ReplayEntity;
import com.nd.smartcan.live.bean.VideoBroadcastList;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.bean.request.MyAppointBroadcastReq;
import com.nd.smartcan.live.bean.response.GetServerTimeResp;
import com.nd.smartcan.live.bean.response.MyAppointBroadcastResp;
import com.nd.smartcan.live.dao.BroadCastListDao;
import com.nd.smartcan.live.dao.GetRecommendListDao;
import com.nd.smartcan.live.dao.GetServerTimeDao;
import com.nd.smartcan.live.dao.MyAppointBroadcastDao;
import com.nd.smartcan.live.dao.commom.Retry;

import java.io.IOException;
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

public class RecommendListPresenterImpl implements IRecommendListPresenter {

    /**
     * Page length for every request. A page with fewer items than this is treated as the last one,
     * so 10 items may still leave more while 9 ends paging.
     */
    public static final int PAGE_SIZE = 10;

    private IRecommendListPresenter.View mView;

    /**
     * Handle for the current load-more request; getRecommendList cancels it before refreshing so
     * an older page cannot be appended to the new list.
     */
    private Subscription mMoreSubscription;

    /**
     * Handle for the first-page refresh, kept so onDestroy can cancel it.
     */
    private Subscription mDataSubscription;

    /**
     * Server time from the latest getServerTime response. It is written on an io thread inside the
     * flatMap and read on the main thread when results reach the view, and it is 0 until the first
     * response arrives.
     */
    private long serverTime;

    public RecommendListPresenterImpl(IRecommendListPresenter.View view) {
        mView = view;
    }


    /**
     * Offset is an item index, not a page number: callers pass 0 for the first page and
     * current_page * PAGE_SIZE later, so page 3 starts at 30.
     */
    private Observable<LiveSearchList> getRecommendListData(String business_id, int offset) {
        return new GetRecommendListDao(business_id).get(offset, PAGE_SIZE).subscribeOn(Schedulers.io()).flatMap(new Func1<LiveSearchList, Observable<LiveSearchList>>() {
            @Override
            public Observable<LiveSearchList> call(final LiveSearchList liveSearchList) {
                // A null list, or one with no items, skips the typing and appointment lookup and
                // is passed on unchanged by the Observable.create at the end.
                if (liveSearchList != null) {
                    List<LiveSearchBean> items = liveSearchList.items;
                    if (items != null && items.size() != 0) {
                        for (LiveSearchBean liveSearchBean : liveSearchList.items) {
                            try {
                                // Content arrives as a generic object; a round trip through JSON
                                // lets it be parsed again as the concrete type chosen by
                                // business_type.
                                String json = JsonUtils.obj2json(liveSearchBean.content);

                                // business_type 1 is parsed as a live broadcast and 2 as a replay;
                                // any other value keeps its content as it arrived.
                                if (liveSearchBean.business_type == 1) {
                                    VideoLiveBroadcast videoLiveBroadcast = JsonUtils.json2pojo(json, VideoLiveBroadcast.class);
                                    liveSearchBean.setContent(videoLiveBroadcast);
                                }

                                if (liveSearchBean.business_type == 2) {
                                    ReplayEntity replayEntity = JsonUtils.json2pojo(json, ReplayEntity.class);
                                    liveSearchBean.setContent(replayEntity);
                                }


                            } catch (IOException e) {
                                // A parse failure leaves that item's content untyped, so the
                                // instanceof checks below skip it and the rest of the page still
                                // loads.
                                e.printStackTrace();
                            }
                        }
                        // Re-emits the same list so its items can be streamed, mapped to broadcast
                        // ids, collected and sent in one appointment request; this chain runs on
                        // io and is retried under the Retry(3) policy.
                        return Observable.just(liveSearchList)
                                .flatMapIterable(new Func1<LiveSearchList, Iterable<LiveSearchBean>>() {
                                    @Override
                                    public Iterable<LiveSearchBean> call(LiveSearchList videoBroadcastList) {
                                        return videoBroadcastList.items;
                                    }

                                }).map(new Func1<LiveSearchBean, String>() {
                                    @Override
                                    public String call(LiveSearchBean item) {
                                        // Items that are not broadcasts, and broadcasts whose
                                        // content stayed untyped, yield an empty string instead of
                                        // being dropped, so the id list has one entry per item.
                                        if (item.business_type == 1) {

                                            if (item.content instanceof VideoLiveBroadcast) {
                                                VideoLiveBroadcast broadcast = (VideoLiveBroadcast) item.content;
                                                String bid = broadcast.getBid();
                                                return bid;
                                            }
                                        }

                                        return "";
                                    }
                                }).toList().flatMap(new Func1<List<String>, Observable<MyAppointBroadcastResp>>() {
                                    @Override
                                    public Observable<MyAppointBroadcastResp> call(List<String> strings) {
                                        return new MyAppointBroadcastDao().getObservable(new MyAppointBroadcastReq(strings));
                                    }
                                }).map(new Func1<MyAppointBroadcastResp, LiveSearchList>() {
                                    @Override
                                    public LiveSearchList call(MyAppointBroadcastResp myAppointBroadcastResp) {
                                        // For each typed broadcast the flag is reset and then set
                                        // true on the first booked id equal to its bid. With
                                        // booked ids [b7], a broadcast with bid b7 ends subscribed
                                        // and one with b8 ends not subscribed. If the response has
                                        // no ids the inner loop never runs and the flag keeps its
                                        // incoming value.
                                        for (LiveSearchBean liveSearchBean : liveSearchList.items) {
                                            for (String bId : myAppointBroadcastResp.getItems()) {
                                                if (liveSearchBean.business_type == 1) {

                                                    if (liveSearchBean.content instanceof VideoLiveBroadcast) {
                                                        VideoLiveBroadcast broadcast = (VideoLiveBroadcast) liveSearchBean.content;
                                                        broadcast.setSubscribe(false);
                                                        if (bId.equals(broadcast.getBid())) {
                                                            broadcast.setSubscribe(true);
                                                            break;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        // The same list object is returned with its items changed
                                        // in place.
                                        return liveSearchList;
                                    }
                                }).retry(new Retry(3)).subscribeOn(Schedulers.io());
                    }
                }
                // Fallback for null or empty lists: emits the value as it is, even null, and
                // completes.
                return Observable.create(new Observable.OnSubscribe<LiveSearchList>() {
                    @Override
                    public void call(Subscriber<? super LiveSearchList> subscriber) {
                        subscriber.onNext(liveSearchList);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Banners are not fetched: this always emits one BannerEntityList with an empty item list, so
     * combining with it never holds back the list result.
     */
    private Observable<BannerEntityList> getBannerData() {

        BannerEntityList data = new BannerEntityList();
        data.items = new ArrayList<>();
        return Observable.just(data);
    }

    /**
     * 获取直播列表
     */

    private Observable<VideoBroadcastList> getListData(int type, int categoryId, boolean isHost) {

        // Same flow as getRecommendListData for plain broadcast lists: fetch one page, collect
        // every bid, ask which are booked and set each broadcast's subscribe flag. Null or empty
        // lists are passed through unchanged.
        BroadCastListDao dao = new BroadCastListDao();
        return dao.get(type, PAGE_SIZE, categoryId, isHost).subscribeOn(Schedulers.io()).flatMap(new Func1<VideoBroadcastList, Observable<VideoBroadcastList>>() {
            @Override
            public Observable<VideoBroadcastList> call(final VideoBroadcastList videoBroadcastList) {
                if (videoBroadcastList != null) {
                    List<VideoLiveBroadcast> items = videoBroadcastList.items;
                    if (items != null && items.size() != 0) {
                        return Observable.just(videoBroadcastList)
                                .flatMapIterable(new Func1<VideoBroadcastList, Iterable<VideoLiveBroadcast>>() {
                                    @Override
                                    public Iterable<VideoLiveBroadcast> call(VideoBroadcastList videoBroadcastList) {
                                        return videoBroadcastList.items;
                                    }

                                }).map(new Func1<VideoLiveBroadcast, String>() {
                                    @Override
                                    public String call(VideoLiveBroadcast item) {
                                        String bid = item.getBid();
                                        return bid;
                                    }
                                }).toList().flatMap(new Func1<List<String>, Observable<MyAppointBroadcastResp>>() {
                                    @Override
                                    public Observable<MyAppointBroadcastResp> call(List<String> strings) {
                                        return new MyAppointBroadcastDao().getObservable(new MyAppointBroadcastReq(strings));
                                    }
                                }).map(new Func1<MyAppointBroadcastResp, VideoBroadcastList>() {
                                    @Override
                                    public VideoBroadcastList call(MyAppointBroadcastResp myAppointBroadcastResp) {
                                        // Every item here is a broadcast, so no type check is
                                        // needed; the flag rule is the same, including leaving the
                                        // flag as it was when the response has no ids.
                                        for (VideoLiveBroadcast broadcast : videoBroadcastList.items) {
                                            for (String bId : myAppointBroadcastResp.getItems()) {
                                                broadcast.setSubscribe(false);
                                                if (bId.equals(broadcast.getBid())) {
                                                    broadcast.setSubscribe(true);
                                                    break;
                                                }
                                            }
                                        }
                                        return videoBroadcastList;
                                    }
                                }).retry(new Retry(3)).subscribeOn(Schedulers.io());
                    }
                }
                return Observable.create(new Observable.OnSubscribe<VideoBroadcastList>() {
                    @Override
                    public void call(Subscriber<? super VideoBroadcastList> subscriber) {
                        subscriber.onNext(videoBroadcastList);
                        subscriber.onCompleted();
                        return;
                    }
                });
            }
        });
    }

    @Override
    public void getRecommendList(String business_id) {
        // Cancels a running load-more so its page cannot be appended after this refresh replaces
        // the list.
        if (mMoreSubscription != null) {
            mMoreSubscription.unsubscribe();
        }
        mView.setRefreshing();

        // Both observables are only built here; nothing is requested until the server-time call
        // succeeds and combineLatest subscribes to them.
        final Observable<LiveSearchList> listData = getRecommendListData(business_id, 0);
        final Observable<BannerEntityList> bannerData = getBannerData();

        mDataSubscription = getServerTime().flatMap(new Func1<GetServerTimeResp, Observable<Pair<BannerEntityList, LiveSearchList>>>() {
            @Override
            public Observable<Pair<BannerEntityList, LiveSearchList>> call(GetServerTimeResp getServerTimeResp) {
                // Stored before the list is requested, so the subscriber below sees the time that
                // belongs to this page.
                serverTime = getServerTimeResp.getServer_time();
                // combineLatest emits once both sources have a value. The banner source emits its
                // empty list at once, so the pair appears as soon as the first page is ready.
                return Observable.combineLatest(bannerData, listData, new Func2<BannerEntityList, LiveSearchList, Pair<BannerEntityList, LiveSearchList>>() {
                    @Override
                    public Pair<BannerEntityList, LiveSearchList> call(BannerEntityList banner, LiveSearchList list) {
                        return new Pair<BannerEntityList, LiveSearchList>(banner, list);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Pair<BannerEntityList, LiveSearchList>>() {
            @Override
            public void call(Pair<BannerEntityList, LiveSearchList> bannerEntityListVideoBroadcastListPair) {
                mView.refreshComplete();
                // A list with null items is shown as empty, which also triggers the no-more-data
                // state below.
                List<LiveSearchBean> listItems = bannerEntityListVideoBroadcastListPair.second.items != null
                        ? bannerEntityListVideoBroadcastListPair.second.items : new ArrayList<LiveSearchBean>();
                mView.setListData(bannerEntityListVideoBroadcastListPair.first.items, listItems, serverTime);

                // Fewer than PAGE_SIZE items means the server had nothing beyond this page, so
                // pull-up loading is turned off.
                if (listItems.size() < PAGE_SIZE) {/**没数据则不能下啦加载*/
                    mView.setNoMoreData();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // If the server-time call, the list or the appointment lookup fails, the view gets
                // the error, paging is turned off and the refresh indicator is cleared, in that
                // order.
                mView.error(throwable);
                mView.setNoMoreData();
                mView.refreshComplete();
            }
        });
    }


    @Override
    public void getMoreRecommendList(final String business_id, final int current_page) {
        // Fetches serverTime again, then the page at offset current_page * PAGE_SIZE; current_page
        // 1 asks for items 10 to 19.
        mMoreSubscription = getServerTime()
                .flatMap(new Func1<GetServerTimeResp, Observable<LiveSearchList>>() {
                    @Override
                    public Observable<LiveSearchList> call(GetServerTimeResp getServerTimeResp) {
                        serverTime = getServerTimeResp.getServer_time();
                        return getRecommendListData(business_id, current_page * PAGE_SIZE);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<LiveSearchList>() {
                    @Override
                    public void call(LiveSearchList videoBroadcastList) {
                        // Null items are shown as an empty page and also end paging, since 0 is
                        // less than PAGE_SIZE.
                        List<LiveSearchBean> listItems = videoBroadcastList.items != null
                                ? videoBroadcastList.items : new ArrayList<LiveSearchBean>();
                        mView.addListData(listItems, serverTime);

                        if (listItems.size() < PAGE_SIZE) {
                            mView.setNoMoreData();
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors end paging but leave the refresh indicator alone, since load-more
                        // never sets it.
                        mView.error(throwable);
                        mView.setNoMoreData();
                    }
                });

    }


    private Observable<GetServerTimeResp> getServerTime() {
        // Each call builds a new DAO and passes a null request object; the server time is fetched
        // again before every refresh and load-more.
        return new GetServerTimeDao().getObservable(null);
    }


    @Override
    public void onDestroy() {
        // Each handle is cancelled only if it is set and still active, so a second onDestroy call
        // does nothing more.
        if (mDataSubscription != null && !mDataSubscription.isUnsubscribed()) {
            mDataSubscription.unsubscribe();
        }

        if (mMoreSubscription != null && !mMoreSubscription.isUnsubscribed()) {
            mMoreSubscription.unsubscribe();
        }
    }


}
