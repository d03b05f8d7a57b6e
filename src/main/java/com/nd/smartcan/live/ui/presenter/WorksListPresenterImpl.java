/*
 * Loads a user's works list page by page for the view. getListData fetches the server time, then a
 * page of items, converts each item's content to a live or replay bean by business type, and flags
 * the live items the user has an appointment for. getWorksList loads the first page and replaces
 * the list; getMoreWorksList appends a later page. Each keeps its own subscription, cancelled
 * before its next load and in onDestroy. serverTime is set inside the chain and passed to the view
 * with every delivered list. Offline, a message is shown and the load completes with no data.
 */
package com.nd.smartcan.live.ui.presenter;

import com.nd.sdp.liveplay.common.net.ReconnectCallback;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.bean.LiveSearchBean;
import com.nd.smartcan.live.bean.LiveSearchList;
import com.nd.smartcan.live.bean.ReplayEntity;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.bean.request.MyAppointBroadcastReq;
import com.nd.smartcan.live.bean.response.GetServerTimeResp;
import com.nd.smartcan.live.bean.response.MyAppointBroadcastResp;
import com.nd.smartcan.live.dao.GetServerTimeDao;
import com.nd.smartcan.live.dao.LiveWorksDao;
import com.nd.smartcan.live.dao.MyAppointBroadcastDao;
import com.nd.smartcan.live.dao.commom.Retry;
import com.nd.smartcan.live.utils.RemindUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class WorksListPresenterImpl implements IWorksListPresenter {

    /**
     * A page shorter than this tells the view there is no more data.
     */
    public static final int PAGESIZE = 10;

    private IWorksListPresenter.View mView;
    private String user_id;
    /**
     * Separate subscriptions let a refresh and a load-more run side by side; a new call of the
     * same kind cancels only its own previous one.
     */
    private Subscription mDataSubscription,mMoreSubscription;

    public WorksListPresenterImpl(String user_id, View mView) {
        this.user_id = user_id;
        this.mView = mView;
    }

    //服务器时间
    private long serverTime = 0;
    /**
     * Returns one page starting at offset. As a side effect it overwrites serverTime, which stays
     * 0 until the first server-time response, before the page request starts.
     */
    private Observable<LiveSearchList> getListData(final String user_id,final int offset, final int pageSize){
        ReconnectCallback mReconnectCallback=new ReconnectCallback(AppContextUtils.getContext());
        if(mReconnectCallback.isNetworkAvailable(AppContextUtils.getContext())){
            Observable<GetServerTimeResp> mGetServerTimeObservable=new GetServerTimeDao().getObservable(null);
            // This extra subscription only shows a timeout message when the server-time call fails
            // with DaoException status 1002; the returned chain below subscribes separately.
            mGetServerTimeObservable.subscribe(new Subscriber<GetServerTimeResp>(){
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    if(e instanceof DaoException){
                        if(((DaoException) e).getStatus().getCode()==1002){//请求超时
                            RemindUtils.instance.showMessage(AppContextUtils.getContext(),R.string.live_remind_net_request_timeout);
                        }
                    }
                }

                @Override
                public void onNext(GetServerTimeResp mGetServerTimeResp) {

                }
            });
            return mGetServerTimeObservable.flatMap(new Func1<GetServerTimeResp, Observable<LiveSearchList>>() {
                @Override
                public Observable<LiveSearchList> call(GetServerTimeResp liveSearchList) {
                    serverTime = liveSearchList.getServer_time();
                    // The page is fetched on the io scheduler and continued on the main thread.
                    return new LiveWorksDao(user_id).get(offset, pageSize).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap(new Func1<LiveSearchList, Observable<LiveSearchList>>() {
                                @Override
                                public Observable<LiveSearchList> call(final LiveSearchList liveSearchList) {
                                    // Only non-empty pages are enriched; a null or empty page goes
                                    // through unchanged via the final just.
                                    if (liveSearchList != null && liveSearchList.items != null && liveSearchList.items.size() != 0) {
                                        for (LiveSearchBean bean : liveSearchList.items) {
                                            try {
                                                // A JSON round trip turns the generic content into a
                                                // typed bean: type 1 becomes VideoLiveBroadcast and
                                                // type 2 becomes ReplayEntity; other types keep
                                                // their content. An IOException is printed and
                                                // leaves that item unchanged.
                                                String json = JsonUtils.obj2json(bean.content);
                                                if (bean.business_type == 1) {//直播
                                                    bean.setContent(JsonUtils.json2pojo(json, VideoLiveBroadcast.class));
                                                } else if (bean.business_type == 2) {//回放
                                                    bean.setContent(JsonUtils.json2pojo(json, ReplayEntity.class));
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // Retry(3) wraps only this bid lookup, so resubscribing
                                        // reruns the bid mapping and appointment request, not the
                                        // page fetch or the JSON conversion.
                                        return Observable.just(liveSearchList).flatMapIterable(new Func1<LiveSearchList, Iterable<LiveSearchBean>>() {
                                            @Override
                                            public Iterable<LiveSearchBean> call(LiveSearchList liveSearchList) {
                                                return liveSearchList.items;
                                            }
                                        }).map(new Func1<LiveSearchBean, String>() {
                                            @Override
                                            public String call(LiveSearchBean liveSearchBean) {
                                                // Yields one bid per item, in order, with "0" for
                                                // non-live items and for live items whose content
                                                // did not convert, so the list always has the page's
                                                // length.
                                                String bid = "0";
                                                if (liveSearchBean.business_type == 1) {
                                                    if (liveSearchBean.content instanceof VideoLiveBroadcast) {
                                                        bid = ((VideoLiveBroadcast) liveSearchBean.content).getBid();
                                                    }
                                                }
                                                return bid;
                                            }
                                        }).toList()
                                                .flatMap(new Func1<List<String>, Observable<MyAppointBroadcastResp>>() {

                                                    @Override
                                                    public Observable<MyAppointBroadcastResp> call(List<String> bids) {
                                                        return new MyAppointBroadcastDao().getObservable(new MyAppointBroadcastReq(bids));
                                                    }
                                                }).map(new Func1<MyAppointBroadcastResp, LiveSearchList>() {
                                            @Override
                                            public LiveSearchList call(MyAppointBroadcastResp myAppointBroadcastResp) {
                                                // Each live item's flag is reset to false before
                                                // every comparison and set true on the first match,
                                                // so it ends true only if its bid is in the
                                                // response. Example: response [a, b], item bid b: a
                                                // leaves false, b sets true and breaks. An empty
                                                // response leaves flags untouched. Null bids are
                                                // compared null-safely.
                                                for (LiveSearchBean bean : liveSearchList.items) {
                                                    for (String bid : myAppointBroadcastResp.getItems()) {
                                                        if (bean.business_type == 1) {
                                                            if (bean.content instanceof VideoLiveBroadcast) {
                                                                VideoLiveBroadcast broadcastData = (VideoLiveBroadcast) bean.content;
                                                                broadcastData.setSubscribe(false);
                                                                if (bid == null ? broadcastData.getBid() == null : bid.equals(broadcastData.getBid())) {
                                                                    broadcastData.setSubscribe(true);
                                                                    break;
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                return liveSearchList;
                                            }
                                        }).retry(new Retry(3));
                                    }
                                    return Observable.just(liveSearchList);
                                }
                            });
                }
            });
        }else{
            // The message is shown when the observable is built, and the observable completes
            // without emitting, so subscribers get only onCompleted.
            RemindUtils.instance.showMessage(AppContextUtils.getContext(),R.string.live_remind_net_is_off_line);
            return Observable.create(new Observable.OnSubscribe<LiveSearchList>() {
                @Override
                public void call(Subscriber<? super LiveSearchList> subscriber) {
                    subscriber.onCompleted();
                }
            });
        }
    }

    /**
     * The offset is page times PAGESIZE; page 2 requests from offset 20. The user_id parameter,
     * not the field, is passed on.
     */
    @Override
    public void getMoreWorksList(final String user_id, final int page) {
                if (mMoreSubscription != null) {
            mMoreSubscription.unsubscribe();
        }
        mMoreSubscription = getListData(user_id, page*PAGESIZE, PAGESIZE)
                .flatMap(new Func1<LiveSearchList, Observable<List<LiveSearchBean>>>() {
                    @Override
                    public Observable<List<LiveSearchBean>> call(LiveSearchList liveSearchList) {
                        // Null or empty pages become an empty list, so the view always receives a
                        // list.
                        return liveSearchList != null && liveSearchList.items != null && liveSearchList.items.size() > 0 ? Observable.just(liveSearchList.items) : Observable.just((List<LiveSearchBean>) new ArrayList<LiveSearchBean>());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<LiveSearchBean>>() {
                    @Override
                    public void call(List<LiveSearchBean> liveSearchBeen) {
                        mView.addListData(liveSearchBeen, serverTime);
                        // A short or empty page ends paging; the error path below also ends paging
                        // so the view stops asking for more.
                        if(liveSearchBeen.size() < PAGESIZE) {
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
     * Shows the refresh indicator first, then replaces the list with the page at offset 0.
     */
    @Override
    public void getWorksList(String user_id) {
        if (mDataSubscription != null) {
            mDataSubscription.unsubscribe();
        }
        mView.setRefreshing();
        mDataSubscription = getListData(user_id, 0, PAGESIZE)
                .flatMap(new Func1<LiveSearchList, Observable<List<LiveSearchBean>>>() {
                    @Override
                    public Observable<List<LiveSearchBean>> call(LiveSearchList liveSearchList) {
                        return liveSearchList != null && liveSearchList.items != null && liveSearchList.items.size() > 0 ? Observable.just(liveSearchList.items) : Observable.just((List<LiveSearchBean>) new ArrayList<LiveSearchBean>());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<LiveSearchBean>>() {
                    @Override
                    public void call(List<LiveSearchBean> liveSearchBeen) {
                        // After a successful page, refreshComplete runs here and again in the
                        // completion handler.
                        mView.refreshComplete();
                        mView.setListData(liveSearchBeen, serverTime);
                        if(liveSearchBeen.size() < PAGESIZE) {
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
                }, new Action0() {
                    @Override
                    public void call() {
                        // Also clears the refresh indicator when nothing was emitted, e.g. offline.
                        mView.refreshComplete();
                    }
                });
    }

    /**
     * Cancels any running refresh or load-more so their results are no longer delivered to the
     * view.
     */
    @Override
    public void onDestroy() {
        if (mDataSubscription != null && !mDataSubscription.isUnsubscribed()) {
            mDataSubscription.unsubscribe();
        }
        if (mMoreSubscription!=null&&!mMoreSubscription.isUnsubscribed()){
            mMoreSubscription.unsubscribe();
        }
    }
}
