/*
 * Loads profile details for one anchor and hands them to the view. requestAnchorUserInfo queries
 * follow data for the single owner id, then fills nickname, gender, signature and age from the UC
 * user service. It turns the user's area values into readable labels through a region lookup and
 * delivers the result on the main thread. The stored Subscription doubles as an in-flight guard:
 * new requests are ignored while it is set, both result handlers clear it, and destroy
 * unsubscribes it.
 */
package com.nd.smartcan.live.ui.presenter;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Pair;

import com.nd.smartcan.live.SmartLiveConfig;
import com.nd.smartcan.live.bean.AnchorUser;
import com.nd.smartcan.live.bean.request.FollowsBatchQueryReq;
import com.nd.smartcan.live.bean.request.RegionsBatchQueryReq;
import com.nd.smartcan.live.bean.response.FollowsBatchQueryResp;
import com.nd.smartcan.live.bean.response.RegionsBatchQueryResp;
import com.nd.smartcan.live.dao.FollowsBatchQueryDao;
import com.nd.smartcan.live.dao.RegionsBatchQueryDao;
import com.nd.smartcan.commons.util.language.CollectionUtils;
import com.nd.uc.account.UcSdk;
import com.nd.uc.account.bean.User;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * @ClassName LiveAnchorPresenter
 * @Description 看课信息Presenter
 */
public class LiveAnchorPresenter implements LiveAnchorContract.Presenter {
    /**
     * View that receives results; it is checked for null before each call, since the constructor
     * accepts any value.
     */
    private LiveAnchorContract.View callback;
    private long owner_id;
    /**
     * Non-null while a request is pending; requestAnchorUserInfo returns early while it is set,
     * and both result handlers reset it to null so a later call can run.
     */
    private Subscription getAnchorUserSubscription;
    private Resources res;

    public LiveAnchorPresenter(long owner_id, LiveAnchorContract.View callback, Resources res) {
        this.owner_id = owner_id;
        this.callback = callback;
        this.res = res;
    }

    /**
     * Unsubscribes a pending request so no callbacks reach the view afterwards. The field is not
     * reset here, so a later requestAnchorUserInfo on the same instance returns early.
     */
    @Override
    public void destroy() {
        if (getAnchorUserSubscription != null && !getAnchorUserSubscription.isUnsubscribed()) {
            getAnchorUserSubscription.unsubscribe();
        }
    }

    @Override
    public void requestAnchorUserInfo() {
        if (callback == null) {
            return;
        }

        // Only one request runs at a time: a second call while the first is pending is dropped,
        // not queued.
        if (getAnchorUserSubscription != null) {
            return;
        }

        // The batch query gets a list holding just the owner id, which is why the response is read
        // from index 0 further down.
        ArrayList<Long> users = new ArrayList<>();
        users.add(owner_id);
        FollowsBatchQueryReq followsBatchQueryReq = new FollowsBatchQueryReq();
        followsBatchQueryReq.setUser_id(users);

        FollowsBatchQueryDao followsBatchQueryDao = new FollowsBatchQueryDao();

        // Work runs on the io scheduler and results arrive on the main thread, as the @UiThread
        // view methods require.
        getAnchorUserSubscription = followsBatchQueryDao.getObservable(followsBatchQueryReq)
                .flatMap(new Func1<FollowsBatchQueryResp, Observable<AnchorUser>>() {
            @Override
            public Observable<AnchorUser> call(FollowsBatchQueryResp followsBatchQueryResp) {
                return getAnchorUserObservable(followsBatchQueryResp, owner_id);
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<AnchorUser>() {
            @Override
            public void call(AnchorUser anchorUser) {
                // A null AnchorUser is skipped, but the subscription is still released so the next
                // request can run.
                if (callback != null && anchorUser != null) {
                    callback.setAnchorUserInfo(anchorUser);
                }
                getAnchorUserSubscription = null;
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // The view gets only the throwable's message, which may be null.
                if (callback != null && throwable != null) {
                    callback.loadAnchorUserFail(throwable.getMessage());
                }
                getAnchorUserSubscription = null;
            }
        });
    }

    /**
     * Builds the profile in two stages. The first Observable fills the AnchorUser from the follow
     * response and the UC user record, collects area values, and emits both as a Pair. The flatMap
     * then resolves those areas to labels, or passes the user through unchanged when there are
     * none.
     */
    private Observable<AnchorUser> getAnchorUserObservable(final FollowsBatchQueryResp followsBatchQueryResp, final long userId) {
        return Observable.create(new Observable.OnSubscribe<Pair<AnchorUser, List<String>>>() {
            @Override
            public void call(Subscriber<? super Pair<AnchorUser, List<String>>> subscriber) {
                List<String> areas = new ArrayList<>();
                AnchorUser anchorUser = null;
                // With no response or no items an empty AnchorUser is used, so the view still
                // receives an object carrying the user id and the fallback fields.
                if (followsBatchQueryResp == null || CollectionUtils.isEmpty(followsBatchQueryResp.items)) {
                    anchorUser = new AnchorUser();
                } else {
                    // 因为只查询了1条数据，所以这里直接获取0位置的元素即可
                    anchorUser = followsBatchQueryResp.items.get(0);
                }
                // The id is set in every case, including when the object came from the server
                // response.
                anchorUser.setUser_id(userId);

                try {

                    // Any exception from the UC lookup or the fields below lands in the catch. The
                    // catch fills the same visitor fallback as a missing user, plus an empty age.
                    User ucUser = UcSdk.getUserDao().getUser(userId, null);
                    // A missing UC user gets a visitor nickname built from the configured prefix
                    // and the id, such as prefix + "(42)" for id 42, along with gender -1 and an
                    // empty signature. This branch emits at once and returns, skipping the profile
                    // and area steps.
                    if (ucUser == null) {
                        anchorUser.setNickName(SmartLiveConfig.getsSmartLiveVisitorNicknamePrefix() + "(" + userId + ")");
                        anchorUser.setGender(-1);
                        anchorUser.setSignature("");
                        subscriber.onNext(new Pair<>(anchorUser, areas));
                        return ;
                    }

                    // Nickname falls back in order: account, then remark, then the numeric uid.
                    // For example, an empty account and remark with uid 1001 gives "1001".
                    String nickName = "";
                    if (TextUtils.isEmpty(ucUser.getAccount())) {
                        nickName = ucUser.getRemark();
                    } else {
                        nickName = ucUser.getAccount();
                    }
                    nickName = TextUtils.isEmpty(nickName) ? "" + ucUser.getUid() : nickName;

                    anchorUser.setNickName(nickName);
                    anchorUser.setGender(ucUser.getUserType());
                    // Signature is the personal_signature extra turned into text by concatenation,
                    // or empty when the extras or the key are missing. A key present with a null
                    // value yields the text "null".
                    String signature = ucUser.getExtInfo() == null ? "" : ucUser.getExtInfo().containsKey("personal_signature") ? "" + ucUser.getExtInfo().get("personal_signature") : "";
                    anchorUser.setSignature(signature);

                    // Age is set only when the extra exists; otherwise it keeps whatever the
                    // response item carried.
                    if (ucUser.getExtInfo() != null && ucUser.getExtInfo().get("age") != null) {
                        anchorUser.setAge(ucUser.getExtInfo().get("age").toString());
                    }

                    // The area extra is split on commas into separate values, so "a,b" gives two
                    // entries. split drops trailing empty strings but keeps an inner empty
                    // segment, as in "a,,b". A value without commas is added only if it is
                    // non-empty.
                    if (ucUser.getExtInfo() != null && ucUser.getExtInfo().get("area") != null) {
                        String area = ucUser.getExtInfo().get("area").toString();
                        if (area.contains(",")) {
                            String[] area_split = area.split(",");
                            for (int i = 0; i < area_split.length; i++) {
                                areas.add(area_split[i]);
                            }
                        } else {
                            if (!TextUtils.isEmpty(area)) {
                                areas.add(area);
                            }
                        }
                    }
                } catch (Exception ex) {
                    anchorUser.setNickName(SmartLiveConfig.getsSmartLiveVisitorNicknamePrefix() + "(" + userId + ")");
                    anchorUser.setGender(-1);
                    anchorUser.setSignature("");
                    anchorUser.setAge("");
                }
                // Emits the pair and completes, so the flatMap below runs once per request.
                subscriber.onNext(new Pair<>(anchorUser, areas));
                subscriber.onCompleted();
            }
        }).flatMap(new Func1<Pair<AnchorUser, List<String>>, Observable<AnchorUser>>() {
            @Override
            public Observable<AnchorUser> call(Pair<AnchorUser, List<String>> pair) {
                final AnchorUser anchorUser = pair.first;
                List<String> areas = pair.second;

                // With no areas there is no region query, and the user passes through unchanged.
                if (CollectionUtils.isEmpty(areas)) {
                    return Observable.just(anchorUser);
                }

                RegionsBatchQueryReq regionsBatchQueryReq = new RegionsBatchQueryReq(areas);
                RegionsBatchQueryDao regionsBatchQueryDao = new RegionsBatchQueryDao();

                return regionsBatchQueryDao.getObservable(regionsBatchQueryReq).flatMap(new Func1<RegionsBatchQueryResp, Observable<AnchorUser>>() {
                    @Override
                    public Observable<AnchorUser> call(RegionsBatchQueryResp regionsBatchQueryResp) {
                        // Labels are joined with single spaces and trimmed, so labels X and Y give
                        // "X Y". A null response or null items leave the area as an empty string.
                        StringBuffer areaNames = new StringBuffer();
                        if (regionsBatchQueryResp != null && regionsBatchQueryResp.items != null) {
                            for (int i = 0; i < regionsBatchQueryResp.items.size(); i++) {
                                areaNames.append(regionsBatchQueryResp.items.get(i).getLabel());
                                areaNames.append(" ");
                            }
                        }
                        anchorUser.setArea(areaNames.toString().trim());

                        return Observable.just(anchorUser);
                    }
                }).subscribeOn(Schedulers.io());
            }
        }).subscribeOn(Schedulers.io());
    }
}
