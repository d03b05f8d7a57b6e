package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.request.LiveRollCallRequest;
import com.nd.smartcan.live.bean.response.LiveRollCallResp;
import com.nd.smartcan.live.dao.base.BaseDao;
import com.nd.smartcan.live.dao.commom.Retry;
import com.nd.uc.account.AccountProvider;
import com.nd.uc.account.bean.User;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 课堂签到接口
 */
public class LiveRollCallDao extends BaseDao<LiveRollCallResp> {
    private String bid;
    private String sid;

    /**
     * bid and sid are stored in fields that getResourceUri reads when post runs, so the path uses
     * whichever values were set last on this instance.
     */
    public Observable<LiveRollCallResp> getObservable(String bid,String sid,String sign_id,String sign_status) {
        this.bid = bid;
        this.sid = sid;

        return Observable.create(new Observable.OnSubscribe<LiveRollCallResp>() {
            @Override
            public void call(Subscriber<? super LiveRollCallResp> subscriber) {
                try {
                    long uid = UCManager.getInstance().getCurrentUserId();
                    String user_name = null;
                    String real_name = null;
                    User user = AccountProvider.getInstance().getUserById(uid, null);
                    // Name fallback. With no user, both names are the uid as text. Otherwise an
                    // empty account takes the remark, or the uid if the remark is empty too. An
                    // empty remark then takes the resolved user_name. Example: uid 42 with empty
                    // account and remark gives "42" for both.
                    if (user == null) {
                        user_name = "" + uid;
                        real_name = "" + uid;
                    } else {
                        user_name = user.getAccount();
                        real_name = user.getRemark();
                        if (TextUtils.isEmpty(user_name)) {
                            if (TextUtils.isEmpty(real_name)) {
                                user_name = "" + uid;
                            } else {
                                user_name = real_name;
                            }
                        }
                        if (TextUtils.isEmpty(real_name)) {
                            real_name = "" + user_name;
                        }
                    }

                    LiveRollCallRequest liveRollCallRequest = new LiveRollCallRequest();
                    liveRollCallRequest.setSign_id(sign_id);
                    liveRollCallRequest.setSign_status(sign_status);
                    // user_id is always the uid as text, whatever name was resolved.
                    liveRollCallRequest.setUser_id("" + uid);
                    liveRollCallRequest.setUser_name(user_name);
                    liveRollCallRequest.setReal_name(real_name);
                    liveRollCallRequest.setPlat("android");

                    LiveRollCallResp respData = post(liveRollCallRequest);
                    subscriber.onNext(respData);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).retry(new Retry(3)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }


    @Override
    protected String getResourceUri() {
        return String.format(SmartLiveEnvironment.getLiveServerHost()+"/api/signs/actions/upload/%s/%s",bid,sid);
    }
}
