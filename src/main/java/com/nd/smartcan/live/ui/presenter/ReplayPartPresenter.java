/*
 * Loads live categories for the replay screen and hands them to a view callback. getLiveCategory
 * chains an org config request into a category request for the given offset. Both requests run on
 * the io scheduler, and the items or an error message are delivered on the Android main thread.
 * The single subscription field also serves as an in-flight flag, shared by getLiveCategory, its
 * two callbacks and destroy.
 */
package com.nd.smartcan.live.ui.presenter;

import android.content.Context;
import androidx.annotation.NonNull;

import com.nd.smartcan.live.bean.response.LiveCategoryRspEntity;
import com.nd.smartcan.live.bean.response.OrgConfigResp;
import com.nd.smartcan.live.dao.GetLiveCategoryDao;
import com.nd.smartcan.live.dao.GetOrgConfigDao;
import com.nd.smartcan.live.dao.commom.Retry;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class ReplayPartPresenter implements ReplayPartContract.Presenter
{
    private final String KEY_LIVE_CATEGORY = "KEY_LIVE_CATEGORY";
    private Subscription getLiveCategorySubscription = null;
    private GetLiveCategoryDao getLiveCategoryDao;
    private ReplayPartContract.View callback;
    private Context context;

    public ReplayPartPresenter(Context context, ReplayPartContract.View callback)
    {
        getLiveCategoryDao = new GetLiveCategoryDao();
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void destroy()
    {
        // Unsubscribing stops both callbacks, so the field stays set and any later getLiveCategory
        // call returns without making a request.
        if(getLiveCategorySubscription != null && !getLiveCategorySubscription.isUnsubscribed())
        {
            getLiveCategorySubscription.unsubscribe();
        }
    }


    @Override
    public void getLiveCategory(final @NonNull int offset) {

        // A non-null subscription means a request is still running, so calls made in the meantime
        // are dropped rather than queued.
        if (getLiveCategorySubscription != null) {
            return;
        }

        // Load the org config first, then fetch the live categories (retried up to 3 times)
        GetOrgConfigDao getOrgConfigDao = new GetOrgConfigDao();
        // The org config result itself is ignored and only gates the category request, so a config
        // failure reaches the error callback without fetching categories.
        getLiveCategorySubscription = getOrgConfigDao.getObservable(null).flatMap(new Func1<OrgConfigResp, Observable<LiveCategoryRspEntity>>() {
            @Override
            public Observable<LiveCategoryRspEntity> call(OrgConfigResp orgConfigResp) {
                return getLiveCategoryDao.get(offset)
                        .retry(new Retry(3))
                        .subscribeOn(Schedulers.io());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<LiveCategoryRspEntity>() {
            @Override
            public void call(LiveCategoryRspEntity liveCategoryRspEntity) {
                if (callback != null) {
                    callback.loadFragmentSuccess(liveCategoryRspEntity.getItems());
                }
                // Clearing the field after delivery lets the next getLiveCategory call start a new
                // request.
                getLiveCategorySubscription = null;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (callback != null) {
                    // A throwable with no message is reported as an empty string.
                    callback.loadFragmentFail(throwable.getMessage() != null ? throwable.getMessage() : "");
                }
                getLiveCategorySubscription = null;
            }
        });

    }

}
