/*
 * Drives a fans list. Fan pages are fetched PAGE_SIZE at a time, and each page is converted into
 * display entities enriched with user profile data. The view is then told to refresh, append or
 * stop loading. Refresh and load-more keep separate subscriptions; each call cancels the earlier
 * request of its own kind, and onDestroy cancels both. Follow changes for a single user go through
 * the batch follow request, for some statuses behind a confirmation dialog. A static helper
 * exposes the follow count request on the main thread.
 */
package com.nd.smartcan.live.ui.presenter;

import android.content.Context;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.smartcan.live.R;
import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.bean.ConcernAnchorListEntity;
import com.nd.smartcan.live.bean.FollowAnchorsList;
import com.nd.smartcan.live.bean.FollowsNum;
import com.nd.smartcan.live.bean.SimpleAnchor;
import com.nd.smartcan.live.bean.request.FollowsBatchOperationReq;
import com.nd.smartcan.live.bean.response.FollowsBatchOperationResp;
import com.nd.smartcan.live.dao.FollowsBatchOperationDao;
import com.nd.smartcan.live.dao.GetFollowsNumDao;
import com.nd.smartcan.live.dao.GetMyFansListDao;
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

/**
 * 我的粉丝列表 presenter
 */
public class MyFansListPresenterImpl implements IMyFansListPresenter {

    /**
     * Used both as the request limit and in the end-of-list check: any page with fewer items means
     * there is no more data.
     */
    public static final int PAGE_SIZE = 10;
    /**
     * Called without null checks, so it must stay non-null for the presenter's lifetime.
     */
    private View mView;
    /**
     * Needed only to build the confirmation dialog in batchCancelFollowAnchors.
     */
    private Context mContext;

    public MyFansListPresenterImpl(View view,Context context) {
        this.mView = view;
        this.mContext = context;
    }

    /**
     * 将粉丝列表转换为展示用的实体列表，并补充用户昵称、签名和性别
     */
    @NonNull
    private Observable<List<ConcernAnchorListEntity>> getConcernAnchorListEntity(FollowAnchorsList anchors) {
        // The conversion runs on the io scheduler, so the per-fan user lookups run off the
        // caller's thread. Each fan yields exactly one entity, in order, whether the lookup
        // succeeds, returns null or throws.
        return Observable.just(anchors).subscribeOn(Schedulers.io()).flatMap(new Func1<FollowAnchorsList, Observable<List<ConcernAnchorListEntity>>>() {
            @Override
            public Observable<List<ConcernAnchorListEntity>> call(FollowAnchorsList followAnchorsList) {
                List<ConcernAnchorListEntity> list = new ArrayList<>();
                for (SimpleAnchor item : followAnchorsList.items) {
                    ConcernAnchorListEntity followAnchor = new ConcernAnchorListEntity();
                    long id = item.getUser_id();
                    followAnchor.getConcernDetailedAnchorListEntity().setUser_id(id);
                    followAnchor.getConcernDetailedAnchorListEntity().setFollow_mutual(item.isFollow_mutual());
                    // Mutual follows get follow status 3, and all other fans get status 2.
                    if (item.isFollow_mutual()) {
                        followAnchor.getConcernDetailedAnchorListEntity().setFollow_status(3);
                    } else {
                        followAnchor.getConcernDetailedAnchorListEntity().setFollow_status(2);
                    }
                    followAnchor.getConcernDetailedAnchorListEntity().setBid(item.getBid());
                    try {
                        User user = UcSdk.getUserDao().getUser(id,null);
                        // With no profile, the signature is empty and the name uses the configured
                        // visitor prefix; for id 1001 the name is that prefix followed by (1001).
                        if (user == null) {
                            followAnchor.getConcernDetailedAnchorListEntity().setNickName(SmartLiveConfig.getsSmartLiveVisitorNicknamePrefix() + "(" + id + ")");
                            followAnchor.getConcernDetailedAnchorListEntity().setSignature("");
                            list.add(followAnchor);
                        } else {
                            // The name falls back from nickname to real name to the numeric uid,
                            // so it is never left empty.
                            String nickName = TextUtils.isEmpty(user.getNickname()) ? user.getRealName() : user.getNickname();
                            if(TextUtils.isEmpty(nickName)){
                                nickName = ""+user.getUid();
                            }
                            followAnchor.getConcernDetailedAnchorListEntity().setNickName(nickName);
                            String signature = "";
                            // The signature is read from the profile's extra info under
                            // personal_signature, and concatenating with an empty string turns the
                            // stored value into text.
                            if(user.getExtInfo()!=null && user.getExtInfo().containsKey("personal_signature")){
                                signature= ""+user.getExtInfo().get("personal_signature");
                            }
                            followAnchor.getConcernDetailedAnchorListEntity().setSignature(signature);
                            followAnchor.getConcernDetailedAnchorListEntity().setGender(user.getGender());
                            list.add(followAnchor);
                        }
                    } catch (Exception e) {
                        followAnchor.getConcernDetailedAnchorListEntity().setNickName(SmartLiveConfig.getsSmartLiveVisitorNicknamePrefix() + "(" + id + ")");
                        followAnchor.getConcernDetailedAnchorListEntity().setSignature("");
                        list.add(followAnchor);
                    }
                }
                // The whole page is emitted as one list, so the view receives it in a single
                // setListData or addListData call.
                return Observable.just(list);
            }
        });
    }

    /**
     * 获取当前登录用户的粉丝
     */
    private Observable<FollowAnchorsList> getSimpleFans(int offset) {
        // The offset counts items, not pages, and results are delivered on the main thread.
        return new GetMyFansListDao().get(offset, PAGE_SIZE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Tracks the current refresh request and is replaced on every getFollowAnchorList call.
     */
    private Subscription mDataSubscription;

    @Override
    public void getFollowAnchorList() {
        // A new refresh cancels the one still running, so only the latest result reaches the view.
        if (mDataSubscription != null) {
            mDataSubscription.unsubscribe();
        }
        // The refresh indicator shown here is cleared by refreshComplete in both handlers.
        mView.setRefreshing();
        //拿到的是FollowAnchorsList,下一步是为了获取到List<ConcernAnchorListEntity>
        mDataSubscription = getSimpleFans(0)
                .flatMap(new Func1<FollowAnchorsList, Observable<List<ConcernAnchorListEntity>>>() {
                    @Override
                    public Observable<List<ConcernAnchorListEntity>> call(FollowAnchorsList followAnchorsList) {
                        // getConcernAnchorListEntity moves the conversion back onto the io thread,
                        // even though getSimpleFans delivers on the main thread.
                        return getConcernAnchorListEntity(followAnchorsList);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ConcernAnchorListEntity>>() {
                    @Override
                    public void call(List<ConcernAnchorListEntity> list) {
                        mView.refreshComplete();
                        mView.setListData(list);
                        // A first page shorter than PAGE_SIZE, for example 4 fans, also disables
                        // load-more.
                        if (list.size() < PAGE_SIZE) {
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

    private Subscription mMoreSubscription;

    @Override
    public void getMoreFollowAnchorList(int page) {
        // Load-more has its own subscription, so it cancels only an earlier load-more and never a
        // refresh.
        if (mMoreSubscription != null) {
            mMoreSubscription.unsubscribe();
        }
        //拿到的是FollowAnchorsList,下一步是为了获取到List<ConcernAnchorListEntity>
        mMoreSubscription = getSimpleFans(page * PAGE_SIZE)
                .flatMap(new Func1<FollowAnchorsList, Observable<List<ConcernAnchorListEntity>>>() {
                    @Override
                    public Observable<List<ConcernAnchorListEntity>> call(FollowAnchorsList followAnchorsLists) {
                        return getConcernAnchorListEntity(followAnchorsLists);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<ConcernAnchorListEntity>>() {
                    @Override
                    public void call(List<ConcernAnchorListEntity> list) {
                        // Appended rather than set, unlike the refresh path, and there is no
                        // refreshing indicator to clear here.
                        mView.addListData(list);
                        if (list.size() < PAGE_SIZE) {
                            mView.setNoMoreData();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A load-more failure also ends paging, so the view stops asking for
                        // further pages.
                        mView.error(throwable);
                        mView.setNoMoreData();
                    }
                });
    }

    @Override
    public void onDestroy() {

        // Both subscriptions are cancelled so that no list callback reaches the view after
        // destruction.
        if (mDataSubscription != null && !mDataSubscription.isUnsubscribed()) {
            mDataSubscription.unsubscribe();
        }

        if (mMoreSubscription != null && !mMoreSubscription.isUnsubscribed()) {
            mMoreSubscription.unsubscribe();
        }
    }

    /**
     * 获取用户关注数目
     * @param cur_uid 用户id
     * @return 关注数量
     */
    public static Observable<FollowsNum> getFollowNum(long cur_uid){
        // Static and independent of any presenter state. Callers subscribe to receive the count on
        // the main thread.
        return new GetFollowsNumDao(cur_uid).get()
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 批量操作关注
     * @param followStatus 关注状态
     * @param userId 用户id
     */
    @Override
    public void batchCancelFollowAnchors(final int followStatus, final long userId) {
        // The batch request always carries a single-element list holding userId.
        ArrayList<Long> uids = new ArrayList<>();
        uids.add(userId);
        // Status 1 or 3 sends the request only after the positive dialog button is pressed, 0 or 2
        // sends it at once, and any other value sends nothing.
        if(followStatus==1 || followStatus == 3){//取消关注前先弹框确认
            new MaterialDialog.Builder(mContext)
                    .content(R.string.live_no_more_concern)
                    .positiveText(R.string.live_common_confirm)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            // The same follow status goes to the dao and, once a non-null response
                            // arrives, is passed back to the view together with userId.
                            FollowsBatchOperationReq followsNum1 = new FollowsBatchOperationReq(uids);
                            new FollowsBatchOperationDao(followStatus).getObservable(followsNum1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<FollowsBatchOperationResp>() {
                                @Override
                                public void call(FollowsBatchOperationResp followsBatchOperationResp) {
                                    if(followsBatchOperationResp!=null){
                                        mView.afterBatchCancelFollowAnchors(followStatus,userId);
                                    }
                                }
                            }, new Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {

                                }
                            });
                        }
                    }).negativeText(R.string.live_common_cancel).onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }).show();

        }else if(followStatus==0 || followStatus == 2) {
            // This is the same request as on the dialog path, but here errors are forwarded to the
            // view.
            FollowsBatchOperationReq followsNum1 = new FollowsBatchOperationReq(uids);
            new FollowsBatchOperationDao(followStatus).getObservable(followsNum1).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<FollowsBatchOperationResp>() {
                @Override
                public void call(FollowsBatchOperationResp followsBatchOperationResp) {
                    if (followsBatchOperationResp != null) {
                        mView.afterBatchCancelFollowAnchors(followStatus, userId);
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    mView.error(throwable);
                }
            });
        }
    }
}
