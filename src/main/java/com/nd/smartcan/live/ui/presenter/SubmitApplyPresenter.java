/*
 * Validates a live-broadcast application form read from the view and, if it passes, submits it
 * through a three-step RxJava chain: get an upload token, upload each local image to obtain its
 * dentry id, then send the request. Validation stops at the first failed check and reports it
 * through one matching View error callback. uploadSubscription marks a submission in flight:
 * submitApply refuses to start while it is set, both terminal callbacks clear it, and destroy
 * cancels it.
 */
package com.nd.smartcan.live.ui.presenter;

import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.live.bean.ApplyRemindTimeData;
import com.nd.smartcan.live.bean.SlotTimes;
import com.nd.smartcan.live.bean.request.ApplySubmitRequest;
import com.nd.smartcan.live.bean.response.ApplySubmitResp;
import com.nd.smartcan.live.bean.response.OrgConfigResp;
import com.nd.smartcan.live.cs.CSHelper;
import com.nd.smartcan.live.cs.GetAuthUploadDao;
import com.nd.smartcan.live.cs.request.AuthUploadToken;
import com.nd.smartcan.live.cs.request.GetAuthUploadRequest;
import com.nd.smartcan.live.cs.response.GetAuthUploadResp;
import com.nd.smartcan.live.dao.ApplySubmitDao;
import com.nd.smartcan.live.dao.commom.Retry;
import com.nd.smartcan.live.ui.widget.uploadbar.ImageEntity;

import java.util.Calendar;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SubmitApplyPresenter implements ISubmitApplyFormContract.Presenter{

    /**
     * Supplies the form data and org config and receives every validation and result callback;
     * when it is null, validation fails and submitApply does nothing.
     */
    private ISubmitApplyFormContract.View callback;

    /**
     * Non-null while a submission runs, so it also acts as the guard against a second concurrent
     * submit.
     */
    private Subscription uploadSubscription;

    public SubmitApplyPresenter(ISubmitApplyFormContract.View callback) {
        this.callback = callback;
    }

    /**
     * Checks run in a fixed order and the first failure calls its View error and returns false. On
     * success the request may be mutated: an org config with live_limit -1 forces watch limit -1
     * and slot_time 0.
     */
    private boolean checkApplySubmitRequest(ApplySubmitRequest applySubmitRequest, OrgConfigResp orgConfigResp) {
        if(callback == null) {
            return false;
        }

        if(applySubmitRequest == null) {
            callback.commitErrorData();
            return false;
        }

        if(applySubmitRequest.getName().length() == 0) {
            callback.commitNameError();
            return false;
        }
        // Slot and watch-limit checks run only with a non-null config whose live_limit is not -1;
        // a null config skips them and the final normalization.
        if(orgConfigResp!=null&&orgConfigResp.getLive_limit()!=-1)
        {
            //1.根据时间段--获取利用时间段。
            List<SlotTimes>mSlotArray = orgConfigResp.getLive_slot_times();
            // Defaults are hours 0 to 14 for slot order 1, 10 to 24 for order 2 and 0 to 24 for
            // order 0. For order 1 the names are crossed: startFirst holds the end hour and
            // endFirst the start hour, matching the loop's assignments.
            int startFirst=14;//默认第一时间段结束时间
            int endFirst=0;//默认第一时间段开始时间
            int startSecond=10;//默认第二时间段开始时间
            int endSecond=24;//默认第二时间段结束时间
            int startThird=0;//默认第三时间段开始时间
            int endThird=24;//默认第三时间段结束时间
            if(mSlotArray!=null){
                // Each config slot overrides the defaults for its order value; a later slot with
                // the same order wins, and other order values are ignored.
                for(int i=0;i<mSlotArray.size();i++) {
                    SlotTimes slot=mSlotArray.get(i);
                    if(slot.getOrder()==1){//第一时间段选项
                        endFirst=slot.getStart();
                        startFirst=slot.getEnd();
                    }
                    if(slot.getOrder()==2){//第二时间段选项
                        startSecond=slot.getStart();
                        endSecond=slot.getEnd();
                    }
                    if(slot.getOrder()==0){//第三时间段选项
                        startThird=slot.getStart();
                        endThird=slot.getEnd();
                    }

                }

            }if(applySubmitRequest.getSlot_time()==-1){
                // slot_time -1 is rejected before any range check.
                callback.commitSlotTimeError();
                return false;
            }
            // The begin hour must lie in [start, end) of the chosen slot, and the minutes from the
            // begin time to the slot's end hour must cover getDuration. Example with the default
            // first slot ending at 14: a 13:20 start leaves 840 - 800 = 40 minutes, so a 60-minute
            // duration fails and the View gets "40". Hours and minutes come from Date in the
            // default time zone.
            if(applySubmitRequest.getSlot_time()==1&&applySubmitRequest.getBeginCalendar()!=null){
                if(applySubmitRequest.getBeginCalendar().getTime().getHours()>=startFirst){
                    callback.commitBeginCalendarError();
                    return false;
                }else if(applySubmitRequest.getBeginCalendar().getTime().getHours()<endFirst){
                    callback.commitBeginCalendarError();
                    return false;
                }else if((startFirst*60)-((applySubmitRequest.getBeginCalendar().getTime().getHours()*60)+applySubmitRequest.getBeginCalendar().getTime().getMinutes())<applySubmitRequest.getDuration()){
                    callback.commitDurationError(String.valueOf((startFirst*60)-((applySubmitRequest.getBeginCalendar().getTime().getHours()*60)+applySubmitRequest.getBeginCalendar().getTime().getMinutes())));
                    return false;
                }
            }else if(applySubmitRequest.getSlot_time()==2&&applySubmitRequest.getBeginCalendar()!=null){
                if(applySubmitRequest.getBeginCalendar().getTime().getHours()>=endSecond){
                    callback.commitBeginCalendarError();
                    return false;
                }else if(applySubmitRequest.getBeginCalendar().getTime().getHours()<startSecond){
                    callback.commitBeginCalendarError();
                    return false;
                }else if((endSecond*60)-((applySubmitRequest.getBeginCalendar().getTime().getHours()*60)+applySubmitRequest.getBeginCalendar().getTime().getMinutes())<applySubmitRequest.getDuration()){
                    callback.commitDurationError(String.valueOf((endSecond*60)-((applySubmitRequest.getBeginCalendar().getTime().getHours()*60)+applySubmitRequest.getBeginCalendar().getTime().getMinutes())));
                    return false;
                }
            }else if(applySubmitRequest.getSlot_time()==0&&applySubmitRequest.getBeginCalendar()!=null){
                if(applySubmitRequest.getBeginCalendar().getTime().getHours()>=endThird){
                    callback.commitBeginCalendarError();
                    return false;
                }else if(applySubmitRequest.getBeginCalendar().getTime().getHours()<startThird){
                    callback.commitBeginCalendarError();
                    return false;
                }else if((endThird*60)-((applySubmitRequest.getBeginCalendar().getTime().getHours()*60)+applySubmitRequest.getBeginCalendar().getTime().getMinutes())<applySubmitRequest.getDuration()){
                    callback.commitDurationError(String.valueOf((endThird*60)-((applySubmitRequest.getBeginCalendar().getTime().getHours()*60)+applySubmitRequest.getBeginCalendar().getTime().getMinutes())));
                    return false;
                }
            }

            // The limit must be positive and at most the org's live_watch_limit; the View gets 0
            // or that limit as the bound to show.
            if(applySubmitRequest.getWatch_limit()<=0){
                callback.commitWatchLimitError(String.valueOf(0l));
                return false;
            }else if (applySubmitRequest.getWatch_limit()>orgConfigResp.getLive_watch_limit()){
                callback.commitWatchLimitError(String.valueOf(orgConfigResp.getLive_watch_limit()));
                return false;
            }

        }
        // The start must be strictly after now; this also catches a null begin time from every
        // branch above.
        if(applySubmitRequest.getBeginCalendar() == null || applySubmitRequest.getBeginCalendar().compareTo(Calendar.getInstance()) <= 0) {
            callback.commitErrorStartTime();
            return false;
        }
        if(applySubmitRequest.getDuration() == 0) {
            callback.commitErrorDuring();
            return false;
        }
        if(applySubmitRequest.getSummary().length() == 0) {
            callback.commitSummaryError();
            return false;
        }
        // Reminder type and users must agree: a non-NONE type needs at least one user, and users
        // with type NONE are reported as a reminder-time error.
        if(!ApplyRemindTimeData.RemindTimeType.NONE.getValue().equals(applySubmitRequest.getRemind_type())
                && (applySubmitRequest.getRemind_users() == null
                || applySubmitRequest.getRemind_users().size() == 0)) {
            callback.commitRemindUserError();
            return false;
        }
        if(applySubmitRequest.getRemind_users() != null
                && applySubmitRequest.getRemind_users().size() > 0
                && ApplyRemindTimeData.RemindTimeType.NONE.getValue().equals(applySubmitRequest.getRemind_type())) {
            callback.commitRemindTimeError();
            return false;
        }
        if( orgConfigResp!=null&&orgConfigResp.getLive_limit()==-1){//不限制直播时长
            applySubmitRequest.setWatch_limit(-1l);
            applySubmitRequest.setSlot_time(0);
        }
        return true;
    }

    /**
     * The org config and request are read from the View once, after the in-flight guard, and
     * captured by the chain below.
     */
    @Override
    public void submitApply() {
        if(callback == null) {
            return;
        }
        if(uploadSubscription != null) {
            return;
        }
        final OrgConfigResp orgConfigResp = callback.getOrgConfig();

        final ApplySubmitRequest applySubmitRequest = callback.getApplySubmitRequest();
        if(!checkApplySubmitRequest(applySubmitRequest,orgConfigResp)) {
            return;
        }

        // The token response feeds the image upload, whose emitted request feeds the submit call.
        GetAuthUploadDao dao = new GetAuthUploadDao();
        GetAuthUploadRequest request = new GetAuthUploadRequest(IGetToken.TokenType.UPLOAD_NORMAL.name());

        uploadSubscription = dao.getObservable(request)
                .flatMap(new Func1<GetAuthUploadResp, Observable<ApplySubmitRequest>>() {
                    @Override
                    public Observable<ApplySubmitRequest> call(GetAuthUploadResp getAuthUploadResp) {
                        return getUploadObservable(getAuthUploadResp,applySubmitRequest);
                    }
                })
                .flatMap(new Func1<ApplySubmitRequest, Observable<ApplySubmitResp>>() {
                    @Override
                    public Observable<ApplySubmitResp> call(ApplySubmitRequest applySubmitRequest) {
                        ApplySubmitDao dao = new ApplySubmitDao();
                        // Runs only after the upload step has emitted, so every local image entity
                        // already carries its dentry id.
                        applySubmitRequest.setImage();
                        return dao.getObservable(applySubmitRequest);
                    }
                }).subscribe(new Action1<ApplySubmitResp>() {
                    // No observeOn is applied, so both handlers run on whichever thread delivers
                    // the final signal.
                    @Override
                    public void call(ApplySubmitResp applySubmitResp) {
                        callback.commitSuccess();
                        uploadSubscription = null;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        callback.commitFail();
                        uploadSubscription = null;
                    }
                });
    }

    /**
     * On each subscription, uploads every local image in turn, stores the returned dentry id on
     * the entity, then emits the same request. The first upload exception goes to onError and ends
     * the loop. Retry(3) governs resubscription, which reruns the whole loop, and subscribeOn(io)
     * keeps the blocking uploads off the caller's thread.
     */
    private Observable<ApplySubmitRequest> getUploadObservable(final GetAuthUploadResp getAuthUploadResp, final ApplySubmitRequest request) {
        return Observable.create(new Observable.OnSubscribe<ApplySubmitRequest>() {
            @Override
            public void call(Subscriber<? super ApplySubmitRequest> subscriber) {
                List<ImageEntity> imageEntities = request.getImageArray();
                AuthUploadToken authUploadToken = new AuthUploadToken(getAuthUploadResp);
                for (ImageEntity entity :
                        imageEntities) {
                    if(entity.isLocal()) {
                        try {
                            entity.setDentryId(CSHelper.upload(entity.getFilePath(),authUploadToken).getDentryId().toString());
                        }
                        catch (Exception e) {
                            subscriber.onError(e);
                            e.printStackTrace();
                            return;
                        }
                    }
                }
                subscriber.onNext(request);
                subscriber.onCompleted();
            }
        }).retry(new Retry(3)).subscribeOn(Schedulers.io());
    }

    /**
     * A running chain is cancelled but the field stays set, so submitApply on this instance then
     * returns at its in-flight guard.
     */
    @Override
    public void destroy() {
        if(uploadSubscription != null && !uploadSubscription.isUnsubscribed()) {
            uploadSubscription.unsubscribe();
        }
    }
}
