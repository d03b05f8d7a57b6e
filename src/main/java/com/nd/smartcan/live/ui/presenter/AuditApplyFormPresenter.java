/*
 * Backs the screen where an approver reviews one application. It loads the same chain as the
 * detail screen (server time, org config, then the form) and sends pass or refuse decisions
 * through the audit DAO. Pass and refuse each keep their own subscription field, cleared by both
 * result callbacks, so a repeated call while one is waiting is ignored. A refusal needs a reason
 * of at least four characters. destroy cancels all three subscriptions so no result reaches the
 * view afterwards.
 */
package com.nd.smartcan.live.ui.presenter;

import com.nd.smartcan.live.bean.ApplyForm;
import com.nd.smartcan.live.bean.request.ApplyApprovalRequest;
import com.nd.smartcan.live.bean.response.GetServerTimeResp;
import com.nd.smartcan.live.bean.response.OrgConfigResp;
import com.nd.smartcan.live.dao.ApplyAuditDao;
import com.nd.smartcan.live.dao.GetApplyFormDetailDao;
import com.nd.smartcan.live.dao.GetOrgConfigDao;
import com.nd.smartcan.live.dao.GetServerTimeDao;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class AuditApplyFormPresenter implements IAuditApplyFromContract.Presenter{

    private IAuditApplyFromContract.View callback;

    private Subscription applyRefuseSubscription;
    private String aid;

    private Subscription applyApprovalSubscription;
    private OrgConfigResp mOrgConfigResp;
    /**
     * Set by the first step of requestPageData and passed to the view together with the form.
     */
    private long serverMillis;
    private Subscription pageDataSubscription;

    public AuditApplyFormPresenter(IAuditApplyFromContract.View callback, String aid) {
        this.callback = callback;
        this.aid = aid;
    }

    /**
     * Cancels pending page load, pass and refuse requests so their results no longer reach the
     * view after destroy.
     */
    @Override
    public void destroy() {

        if (applyRefuseSubscription != null && !applyRefuseSubscription.isUnsubscribed()){
            applyRefuseSubscription.unsubscribe();
        }


        if (applyApprovalSubscription != null && !applyApprovalSubscription.isUnsubscribed()){
            applyApprovalSubscription.unsubscribe();
        }

        if (pageDataSubscription != null && !pageDataSubscription.isUnsubscribed()){
            pageDataSubscription.unsubscribe();
        }


    }

    @Override
    public void passApply(final String reason) {

        // Non-null while a pass request is outstanding; a second pass call returns without sending
        // anything.
        if (applyApprovalSubscription != null){
            return;
        }

        ApplyAuditDao applyAuditDao = new ApplyAuditDao();
        applyAuditDao.setAid(aid);
        // Decision code 1 marks a pass here and code 2 marks a refusal in refuseApply. The reason
        // is sent as given, with no length check on this path.
        applyApprovalSubscription = applyAuditDao.getObservable(new ApplyApprovalRequest(reason,1)).subscribe(new Action1<MarsNetEntity>() {
            @Override
            public void call(MarsNetEntity marsNetEntity) {

                applyApprovalSubscription = null;

                if (callback != null){
                    callback.auditSuccess(true,reason);
                }

                applyApprovalSubscription = null;

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                applyApprovalSubscription = null;

                if (callback != null){
                    callback.auditError();
                }

                applyApprovalSubscription = null;

            }
        });

    }

    @Override
    public void refuseApply(final String reason) {


        if (applyRefuseSubscription !=null){
            return;
        }

        // The success and error handlers below call the view without checking it, so the request
        // is skipped entirely when there is no view.
        if (callback == null){
            return;
        }

        // Reasons shorter than four characters are rejected locally. For example, "no" (length 2)
        // triggers commitErrorData and nothing is sent, while "spam" (length 4) goes to the
        // server.
        if (reason.length() < 4){
            callback.commitErrorData();
            return;
        }


        ApplyAuditDao applyAuditDao = new ApplyAuditDao();
        applyAuditDao.setAid(aid);
        applyRefuseSubscription = applyAuditDao.getObservable(new ApplyApprovalRequest(reason,2)).subscribe(new Action1<MarsNetEntity>() {
            @Override
            public void call(MarsNetEntity marsNetEntity) {


                applyRefuseSubscription = null;
                callback.auditSuccess(false,reason);

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                applyRefuseSubscription =null;

                callback.auditError();
            }
        });

    }

    @Override
    public void requestPageData() {

        // Same three-step chain as the detail presenter: server time, then org config, then the
        // form. Each result is stored before the next request, and any failure goes to loadError.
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
}
