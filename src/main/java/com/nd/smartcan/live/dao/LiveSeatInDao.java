/*
 * Requests a seat in a live broadcast by POSTing a LiveSeatInRequest to the broadcast's seat
 * action. getObservable stores the broadcast id for getResourceUri and returns an Observable that
 * builds and sends the request on subscription. No schedulers are applied here, so the POST runs
 * on the subscribing thread unless the caller adds one.
 */
package com.nd.smartcan.live.dao;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.request.LiveSeatInRequest;
import com.nd.smartcan.live.bean.response.LiveSeatResp;
import com.nd.smartcan.live.dao.base.BaseDao;

import rx.Observable;
import rx.Subscriber;

public class LiveSeatInDao extends BaseDao<LiveSeatResp>{
    private final String TAG = "LiveSeatInDao";
    private String bid;

    public Observable<LiveSeatResp> getObservable(final String bid, final long loginType,final String password,final boolean NeedInvite_code) {
        this.bid = bid;

        return Observable.create(new Observable.OnSubscribe<LiveSeatResp>() {
            @Override
            public void call(Subscriber<? super LiveSeatResp> subscriber) {
                try {
                    LiveSeatInRequest liveSeatInRequest = new LiveSeatInRequest();
                    liveSeatInRequest.setPlat("android");
                    // loginType decides which field carries the password argument. With 1 it is
                    // sent as password. With 2 it is sent as invite code, but only when
                    // NeedInvite_code is true. Any other value sends both fields empty. The field
                    // not carrying the argument is set to an empty string in every branch.
                    if (loginType == 1L) {
                        // password
                        liveSeatInRequest.setPassword(password);
                        liveSeatInRequest.setInvite_code("");
                    } else if (loginType == 2L) {
                        // invite_code
                        if (NeedInvite_code) {
                            liveSeatInRequest.setInvite_code(password);
                        } else {
                            liveSeatInRequest.setInvite_code("");
                        }
                        liveSeatInRequest.setPassword("");
                    } else {
                        liveSeatInRequest.setPassword("");
                        liveSeatInRequest.setInvite_code("");
                    }
                    LiveSeatResp liveSeatResp = post(liveSeatInRequest);
                    subscriber.onNext(liveSeatResp);
                }catch (DaoException e){
                    subscriber.onError(e);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    @Override
    protected String getResourceUri() {
        return String.format(SmartLiveEnvironment.getLiveServerHost()+"/api/broadcasts/%s/actions/seat",bid);
    }
}
