/*
 * Loads a page's banners and live categories as one chain and hands both lists to the view
 * together on the main thread. The org config request runs first, and its result only gates the
 * banner request. The banner items are stored before the category request starts.
 * mDataSubscription doubles as an in-flight flag: it is set when the chain starts and cleared on
 * success, on failure or in destroy, so two getPageData chains never overlap.
 */
package com.nd.smartcan.live.ui.presenter;

import com.nd.smartcan.live.bean.BannerEntity;
import com.nd.smartcan.live.bean.BannerEntityList;
import com.nd.smartcan.live.bean.LiveCategoryEntity;
import com.nd.smartcan.live.bean.response.LiveCategoryRspEntity;
import com.nd.smartcan.live.bean.response.OrgConfigResp;
import com.nd.smartcan.live.dao.GetBannerDao;
import com.nd.smartcan.live.dao.GetLiveCategoryDao;
import com.nd.smartcan.live.dao.GetOrgConfigDao;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 记录banner与直播分类数据，并关联对应的view
 */

public class LivePartAddBannerPresenter implements LivePartAddBannerContract.Presenter {


    private List<BannerEntity> banners = new ArrayList<>();
    private List<LiveCategoryEntity> categorys = new ArrayList<>();

    private LivePartAddBannerContract.View view;

    public LivePartAddBannerPresenter(LivePartAddBannerContract.View view) {
        this.view = view;
    }

    /**
     * 判断是否有缓存，再考虑刷新
     */
    @Override
    public void callRefresh() {
        // Categories serve as the cache. Only an empty list, as after construction or destroy,
        // triggers a load.
        if(categorys==null || categorys.size()==0) {
            getPageData();
        }
    }

    @Override
    public void destroy() {
        // Unsubscribing drops any pending callback, and nulling the field lets a later getPageData
        // start afresh.
        if(mDataSubscription!=null && !mDataSubscription.isUnsubscribed()) {
            mDataSubscription.unsubscribe();
        }
        mDataSubscription = null;
        banners = new ArrayList<>();
        categorys = new ArrayList<>();
    }

    @Override
    public List<BannerEntity> getBannerData() {
        return banners;
    }

    private Subscription mDataSubscription;

    @Override
    public void getPageData() {
        // While a chain is in flight, this call does nothing instead of sending a second request.
        if(mDataSubscription!=null){
            return;
        }
        //先拉取软件配置，然后执行后续任务
        mDataSubscription = new GetOrgConfigDao().getObservable(null)
                .flatMap(new Func1<OrgConfigResp, Observable<BannerEntityList>>() {
                    @Override
                    public Observable<BannerEntityList> call(OrgConfigResp resp) {
                        return new GetBannerDao().getObservable(null).subscribeOn(Schedulers.io());
                    }
                })
                .flatMap(new Func1<BannerEntityList, Observable<LiveCategoryRspEntity>>() {
                    @Override
                    public Observable<LiveCategoryRspEntity> call(BannerEntityList bannerEntityList) {
                        // Banners are replaced here, before the categories load, so a failed
                        // category request still leaves the new banners in place.
                        banners = bannerEntityList.items;
                        return new GetLiveCategoryDao().get(0).subscribeOn(Schedulers.io());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<LiveCategoryRspEntity>() {
                    @Override
                    public void call(LiveCategoryRspEntity bannerEntityList) {
                        categorys = bannerEntityList.getItems();
                        // Results are pushed only to a view that reports it can still be operated
                        // on.
                        if (view != null && view.canOperateView()) {
                            view.onPagePreparedSuccess(banners, categorys);
                        }
                        // Clearing the guard in both handlers is what allows the next getPageData
                        // to run.
                        mDataSubscription = null;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (view != null && view.canOperateView()) {
                            view.onPagePreparedFail(throwable.getMessage());
                        }
                        mDataSubscription = null;
                    }
                });
    }
}
