/*
 * Implements the replay list contract: getReplayList loads the first page together with an
 * always-empty banner list, and getMoreReplayList appends later pages, both through one shared
 * ReplyListDao. Each result tells the view whether a full page came back, and the view reads that
 * as another page existing. Each subscription field is set while its request runs and cleared to
 * null on success or error, so destroy skips requests that have finished.
 */
package com.nd.smartcan.live.ui.presenter;

import androidx.core.util.Pair;

import com.nd.smartcan.live.bean.BannerEntity;
import com.nd.smartcan.live.bean.BannerEntityList;
import com.nd.smartcan.live.bean.ReplayEntity;
import com.nd.smartcan.live.bean.ReplayList;
import com.nd.smartcan.live.dao.ReplyListDao;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public class ReplayListPresenter implements ReplayListContract.Presenter {
    public static final int PAGE_SIZE = 10;

    private  ReplayListContract.View mView;

    private Subscription mMoreSubscription;

    private Subscription mDataSubscription;

    private ReplyListDao dao;


    public ReplayListPresenter(ReplayListContract.View view) {
        mView = view;
        dao = new ReplyListDao();
    }

    @Override
    public void destroy() {
        if(mDataSubscription != null && !mDataSubscription.isUnsubscribed()){
            mDataSubscription.unsubscribe();
        }

        if(mMoreSubscription != null && !mMoreSubscription.isUnsubscribed()){
            mMoreSubscription.unsubscribe();
        }
    }

    @Override
    public void getMoreReplayList(final int current_page, String businessId, final int type, boolean hasNextPage) {
        // A non-null handle means a load-more is still running, so repeated calls are ignored, not
        // queued; both callbacks below clear the handle.
        if (mMoreSubscription != null){
            return;
        }
        mMoreSubscription = dao.getListData(current_page * PAGE_SIZE,PAGE_SIZE,businessId,type,hasNextPage)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Action1<ReplayList>() {
                    @Override
                    public void call(ReplayList data) {
                        // hasNextPage is true only for a full page: 10 items gives true, 9 gives
                        // false.
                        if (data.items.size() < PAGE_SIZE) {/**没数据则不能下啦加载*/
                            mView.addListData(data.items,false);
                        } else {
                            mView.addListData(data.items,true);
                        }
                        mMoreSubscription = null;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.error(throwable);
                        // On error the view still gets an empty append with hasNextPage false,
                        // which stops further paging.
                        mView.addListData(new ArrayList<ReplayEntity>(0),false);
                        mMoreSubscription = null;
                    }
                });
    }

    @Override
    public void getReplayList(String businessId, final int type, boolean hasNextPage) {
        // Cancels an earlier refresh; a running load-more is not touched.
        if (mDataSubscription != null){
            mDataSubscription.unsubscribe();
        }
        mView.setRefreshing();
        Observable<BannerEntityList> banner = getBannerData();
        Observable<ReplayList> listData = dao.getListData(0, PAGE_SIZE, businessId, type,hasNextPage);
        // combineLatest pairs the single empty banner list with the first page, so the pair
        // appears once the page arrives.
        mDataSubscription = Observable.combineLatest(banner, listData, new Func2<BannerEntityList, ReplayList, Pair<BannerEntityList, ReplayList>>() {
            @Override
            public Pair<BannerEntityList, ReplayList> call(BannerEntityList bannerEntityList, ReplayList replayList) {
                return new Pair<BannerEntityList, ReplayList>(bannerEntityList,replayList);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Action1<Pair<BannerEntityList, ReplayList>>() {
                    @Override
                    public void call(Pair<BannerEntityList, ReplayList> data) {
                        mView.refreshComplete();
                        if (data.second.items.size() < PAGE_SIZE){/**没数据则不能下啦加载*/
                            mView.setListData(data.first.items,data.second.items,false);
                        }else {
                            mView.setListData(data.first.items,data.second.items,true);
                        }

                        mDataSubscription = null;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.error(throwable);
                        // On failure the view is reset to empty banners and an empty list with no
                        // next page, and the refresh indicator is cleared after that.
                        mView.setListData(new ArrayList<BannerEntity>(),new ArrayList<ReplayEntity>(),false);
                        mView.refreshComplete();
                        mDataSubscription = null;
                    }
                });
    }

    private Observable<BannerEntityList> getBannerData(){
        BannerEntityList item = new BannerEntityList();
        item.items = new ArrayList<>();
        return Observable.just(item);
    }
}
