/*
 * Loads the paged list of anchors the current user follows and adds each one's display name and
 * signature from the user centre SDK before showing it. A refresh starts at offset zero and
 * replaces the list, while load-more works out the offset from a page number and appends. Both
 * paths mark the end of data when fewer than PAGE_SIZE entries come back, and each cancels its own
 * earlier request before starting a new one. A batch call can also unfollow several anchors at
 * once. onDestroy cancels the refresh and load-more subscriptions.
 */
package com.nd.smartcan.live.ui.presenter;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.bean.ConcernAnchorListEntity;
import com.nd.smartcan.live.bean.FollowAnchorsList;
import com.nd.smartcan.live.bean.SimpleAnchor;
import com.nd.smartcan.live.bean.request.BatchCancelConcernAnchorsReq;
import com.nd.smartcan.live.bean.response.BatchCancelConcernAnchorsResp;
import com.nd.smartcan.live.dao.BatchCancelConcernAnchorsDao;
import com.nd.smartcan.live.dao.GetFollowAnchorsListDao;
import com.nd.uc.account.UcSdk;
import com.nd.uc.account.bean.User;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class FollowAnchorListPresenterImpl implements IFollowAnchorListPresenter {

    /**
     * Page length sent to the server, and also the end-of-data threshold: a result shorter than 10
     * means there is no further page.
     */
    private final static int PAGE_SIZE = 10;

    private IFollowAnchorListPresenter.View mView;
    private long ouid;
    private Subscription mDataSubscription;
    private Subscription mMoreSubscription;

    public FollowAnchorListPresenterImpl(View view) {
        mView = view;
    }

    @Override
    public void onDestroy() {
        if (mDataSubscription != null && !mDataSubscription.isUnsubscribed()){
            mDataSubscription.unsubscribe();
        }

        if (mMoreSubscription != null && !mMoreSubscription.isUnsubscribed()){
            mMoreSubscription.unsubscribe();
        }
    }

    @Override
    public void getFollowAnchorList() {

        // A new refresh replaces any earlier one still running, so stale results cannot overwrite
        // the list.
        if (mDataSubscription !=null){
            mDataSubscription.unsubscribe();
        }

        mDataSubscription = getSimpleAnchor(0).flatMap(new Func1<FollowAnchorsList, Observable<List<ConcernAnchorListEntity>>>() {
            @Override
            public Observable<List<ConcernAnchorListEntity>> call(FollowAnchorsList followAnchorsList) {
                return getConcernAnchorListEntity(followAnchorsList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<ConcernAnchorListEntity>>() {
            @Override
            public void call(List<ConcernAnchorListEntity> list) {

                mView.refreshComplete();
                mView.setListData(list);


                // For example, 7 entries back means the last page was reached and load-more stops.
                // Exactly 10 keeps load-more on, and a later page returning 0 then stops it.
                if (list.size() < PAGE_SIZE) {
                    mView.setNoMoreData();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {


                // On refresh failure the error is not shown; paging is stopped and the refresh
                // indicator is cleared.
                mView.setNoMoreData();
                mView.refreshComplete();

            }
        });
    }

    @Override
    public void batchCancelFollowAnchors(List<Long> anchors) {
        BatchCancelConcernAnchorsReq batchCancelConcernAnchorsReq = new BatchCancelConcernAnchorsReq(anchors);
        // Unlike the list loads, this request is not kept in a field, so onDestroy does not cancel
        // it.
        new BatchCancelConcernAnchorsDao().getObservable(batchCancelConcernAnchorsReq).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Action1<BatchCancelConcernAnchorsResp>() {
            @Override
            public void call(BatchCancelConcernAnchorsResp batchCancelConcernAnchorsResp) {
                mView.afterBatchCancelFollowAnchors();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                mView.error(throwable);
            }
        });
    }

    @Override
    public void getMoreFollowAnchorList(int page) {

        if (mMoreSubscription != null){
            mMoreSubscription.unsubscribe();
        }

        // The offset is page times PAGE_SIZE: page 1 starts at entry 10 and page 2 at entry 20.
        mMoreSubscription = getSimpleAnchor(page * PAGE_SIZE).flatMap(new Func1<FollowAnchorsList, Observable<List<ConcernAnchorListEntity>>>() {
            @Override
            public Observable<List<ConcernAnchorListEntity>> call(FollowAnchorsList followAnchorsList) {

                return getConcernAnchorListEntity(followAnchorsList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<ConcernAnchorListEntity>>() {
            @Override
            public void call(List<ConcernAnchorListEntity> list) {

                mView.addListData(list);

                if (list.size() < PAGE_SIZE){
                    mView.setNoMoreData();
                }

            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {

                // On load-more failure the error is reported and paging is stopped; the list
                // itself is not changed.
                mView.error(throwable);
                mView.setNoMoreData();

            }
        });

    }

    private Observable<FollowAnchorsList> getSimpleAnchor(int offset){
        GetFollowAnchorsListDao getFollowAnchorsListDao = new GetFollowAnchorsListDao();
        // Fetches one page of anchor IDs and bids from the given offset; the user details are
        // added later by getConcernAnchorListEntity.
        return getFollowAnchorsListDao.get(offset, PAGE_SIZE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    //本组件详细主播列表需要主播昵称和签名，昵称和签名需要调uc，这里采用从集合到集合。
    @NonNull
    private Observable<List<ConcernAnchorListEntity>> getConcernAnchorListEntity(FollowAnchorsList followAnchorsList) {
        // Builds exactly one entity per anchor, in the same order, so the output size matches what
        // the callers compare with PAGE_SIZE. The user lookup returns its result directly, so the
        // whole mapping is placed on the io scheduler.
        return Observable.just(followAnchorsList).subscribeOn(Schedulers.io()).flatMap(new Func1<FollowAnchorsList, Observable<List<ConcernAnchorListEntity>>>() {
            @Override
            public Observable<List<ConcernAnchorListEntity>> call(FollowAnchorsList followAnchorsList) {
                List<ConcernAnchorListEntity> detailedAnchorListEntities = new ArrayList<ConcernAnchorListEntity>();
                for (SimpleAnchor simpleAnchor : followAnchorsList.items){
                    ConcernAnchorListEntity detailedAnchorListEntity = new ConcernAnchorListEntity();
                    long user_id = simpleAnchor.getUser_id();
                    detailedAnchorListEntity.getConcernDetailedAnchorListEntity().setUser_id(user_id);
                    detailedAnchorListEntity.getConcernDetailedAnchorListEntity().setBid(simpleAnchor.getBid());
                    try {
                        User user = UcSdk.getUserDao().getUser(user_id,null);
                        if (user != null) {
                            // The account name is preferred. An empty account falls back to the
                            // remark, and if that is also empty the uid is used as a string.
                            String nickName =(TextUtils.isEmpty(user.getAccount())) ? user.getRemark() : user.getAccount();
                            if (TextUtils.isEmpty(nickName)){
                                nickName =  (user.getUid()) +"";
                            }
                            detailedAnchorListEntity.getConcernDetailedAnchorListEntity().setNickName(nickName);
                            String signature = "";
                            // The signature is read only when ext info exists and holds the
                            // personal_signature key; otherwise it stays empty.
                            if (user.getExtInfo() != null && user.getExtInfo().containsKey("personal_signature")) {
                                signature = ((user.getExtInfo().get("personal_signature"))) + "";
                            }
                            detailedAnchorListEntity.getConcernDetailedAnchorListEntity().setSignature(signature);
                            detailedAnchorListEntities.add(detailedAnchorListEntity);
                        } else {
                            // A missing user gets the visitor prefix followed by the ID in
                            // brackets, for example prefix + "(1024)", and an empty signature.
                            detailedAnchorListEntity.getConcernDetailedAnchorListEntity().setNickName(SmartLiveConfig.getsSmartLiveVisitorNicknamePrefix() + "(" + user_id + ")");
                            detailedAnchorListEntity.getConcernDetailedAnchorListEntity().setSignature("");
                            detailedAnchorListEntities.add(detailedAnchorListEntity);
                        }
                    }catch (Exception e){
                        // Any exception from the lookup falls back to the same visitor label, so
                        // no anchor is dropped from the page.
                        detailedAnchorListEntity.getConcernDetailedAnchorListEntity().setNickName(SmartLiveConfig.getsSmartLiveVisitorNicknamePrefix() + "(" + user_id + ")");
                        detailedAnchorListEntity.getConcernDetailedAnchorListEntity().setSignature("");
                        detailedAnchorListEntities.add(detailedAnchorListEntity);
                    }
                }
                return Observable.just(detailedAnchorListEntities);
            }
        });
    }

}
