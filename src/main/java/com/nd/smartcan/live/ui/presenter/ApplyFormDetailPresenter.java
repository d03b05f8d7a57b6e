/*
 * Drives the apply form detail screen for one application ID. It loads the page by chaining three
 * requests: server time, then organisation config, then the form itself. It can also load the org
 * config alone, and it can void the application. Results from the middle of the chain are kept in
 * fields so the final callback can give all three to the view at once. A second abandon request is
 * ignored while one is in flight, tracked through its subscription field. destroy cancels both the
 * page and abandon subscriptions so late results are not delivered.
 */
package com.nd.smartcan.live.ui.presenter;

import com.nd.smartcan.live.bean.ApplyForm;
import com.nd.smartcan.live.bean.response.GetServerTimeResp;
import com.nd.smartcan.live.bean.response.OrgConfigResp;
import com.nd.smartcan.live.chatroom.cloudatlas.VLCEventDao;
import com.nd.smartcan.live.dao.ApplyAbandonDao;
import com.nd.smartcan.live.dao.GetApplyFormDetailDao;
import com.nd.smartcan.live.dao.GetOrgConfigDao;
import com.nd.smartcan.live.dao.GetServerTimeDao;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class ApplyFormDetailPresenter implements IApplyFromDetailContract.Presenter {

    private IApplyFromDetailContract.View callback;

    /**
     * Application ID that both the detail DAO and the abandon DAO use.
     */
    private String aid;

    private Subscription abandonSubscription;
    private OrgConfigResp mOrgConfigResp;
    /**
     * Server time stored by the first step of requestPageData and read when the form arrives; it
     * only holds a real value after that step has run.
     */
    private long serverMillis;
    private Subscription pageDataSubscription;

    public ApplyFormDetailPresenter(IApplyFromDetailContract.View callback,String aid) {
        this.callback = callback;
        this.aid =  aid;
    }

    @Override
    public void getOrgConfig() {

        // Delivers on the main thread. This request is not kept in a field, so destroy does not
        // cancel it, and errors are ignored.
        new GetOrgConfigDao().getObservable(null).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<OrgConfigResp>() {
            @Override
            public void call(OrgConfigResp orgConfigResp) {

                if (callback !=null){
                    callback.onGetOrgConfig(orgConfigResp);
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

            }
        });
    }

    @Override
    public void abandon() {
        // The analytics event is recorded on every call, including calls that the check below then
        // ignores while a request is pending.
        VLCEventDao.onEvent("vlpc_live_apply", "作废");

        // A non-null subscription means an abandon request is in flight. Further calls are dropped
        // until the success or error handler clears the field.
        if (abandonSubscription != null){
            return;
        }

        ApplyAbandonDao applyAbandonDao = new ApplyAbandonDao(aid);
        abandonSubscription = applyAbandonDao.getObservable(null).subscribe(new Action1<MarsNetEntity>() {
            @Override
            public void call(MarsNetEntity marsNetEntity) {


                if (callback != null){
                    callback.abandonSuccess();
                }

                abandonSubscription = null;

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                if (callback != null){
                    callback.abandonError();
                }

                abandonSubscription = null;

            }
        });

    }

    @Override
    public void requestPageData() {

        // The steps run in order: server time, then org config, then the form. Each step stores
        // its result before starting the next, and a failure at any step skips the rest and goes
        // to loadError.
        pageDataSubscription = new GetServerTimeDao().getObservable(null).flatMap(new Func1<GetServerTimeResp, Observable<OrgConfigResp>>() {
            @Override
            public Observable<OrgConfigResp> call(GetServerTimeResp timeResp) {
                serverMillis = timeResp.getServer_time();
                return new GetOrgConfigDao().getObservable(null);
            }
        }).flatMap(new Func1<OrgConfigResp, Observable<ApplyForm>>() {
            @Override
            public Observable<ApplyForm> call(OrgConfigResp orgConfigResp) {
                mOrgConfigResp = orgConfigResp;
                return new GetApplyFormDetailDao(aid).getObservable(null);
            }
        }).subscribe(new Action1<ApplyForm>() {
            @Override
            public void call(ApplyForm applyForm) {
                if (callback != null){
                    callback.setPageData(applyForm,serverMillis,mOrgConfigResp);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                if (callback != null){
                    callback.loadError();
                }



            }
        });



    }

    /**
     * Cancels a pending page load and abandon request so their results no longer reach the view.
     */
    @Override
    public void destroy() {

        if (abandonSubscription != null && !abandonSubscription.isUnsubscribed()){
            abandonSubscription.unsubscribe();
        }

        if (pageDataSubscription != null && !pageDataSubscription.isUnsubscribed()){
            pageDataSubscription.unsubscribe();
        }

    }
}
