/*
 * Sends the keep-alive POST for a replay viewing session to the same watch path the end call
 * deletes, addressed by replay id and hid. doNet times each POST. If the POST takes longer than
 * 3000 ms, the instance is muted: later calls return null without touching the network until an
 * RxJava timer turns sending back on. The ids and the mute flag live on the instance, so the same
 * object has to be reused across heartbeats for the muting to take effect.
 */
package com.nd.smartcan.live.dao;

import android.text.TextUtils;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.live.SmartLiveEnvironment;
import com.nd.smartcan.live.bean.response.LiveSeatResp;
import com.nd.smartcan.live.dao.base.MarsBaseDao;
import com.nd.smartcan.live.dao.commom.MarsNetEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 续命接口
 */
public class LiveReplayExtendWatchDao extends MarsBaseDao<LiveSeatResp,MarsNetEntity> {
    private final String TAG = "Heartbeat-LiveReplayExtendWatchDao";

    private String replay_id;
    private String hid;

    /**
     * Starts true; a slow request clears it, and the timer callback sets it again on the Android
     * main thread.
     */
    private boolean isSendRequest = true;
    public LiveReplayExtendWatchDao(){

    }

    @Override
    public List<Header> constructHeadList() {
        if (TextUtils.isEmpty(SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE)){
            return null;
        }
        List<Header> headList = new ArrayList<>();
        Header sdpBizTypeHead = new BasicHeader("sdp-biz-type", SmartLiveEnvironment.SDP_BIZ_TYPE_VALUE);
        headList.add(sdpBizTypeHead);
        return headList;
    }

    public String getHid() {
        return hid;
    }

    public String getReplay_id() {
        return replay_id;
    }

    @Override
    protected String getResourceUri() {
        return String.format(SmartLiveEnvironment.getLiveServerHost() + "/api/replays/%s/actions/watch/%s", replay_id, hid);
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public void setReplay_id(String replay_id) {
        this.replay_id = replay_id;
    }

    public LiveReplayExtendWatchDao(String replay_id, String hid) {
        this.replay_id = replay_id;
        this.hid = hid;
    }
    @Override
    protected LiveSeatResp doNet(MarsNetEntity marsNetEntity) throws DaoException {
        // While muted, doNet returns null instead of a response, so callers must handle a null
        // heartbeat result.
        if (isSendRequest) {
            long startTime = System.currentTimeMillis();
            // post(null) sends no request object, and the wall-clock time around it decides
            // muting: a 3500 ms round trip mutes, while exactly 3000 ms does not, because the test
            // is strictly greater.
            LiveSeatResp liveSeatResp = post(null);
            long endTime = System.currentTimeMillis();
            long useTime = endTime - startTime;
            // 请求过慢时暂停发送，1800 秒后恢复
            if (useTime > 3000) {
                isSendRequest = false;
                Observable.timer(1800L, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                isSendRequest = true;
                            }
                        });
            }
            return liveSeatResp;
        }else {
            return null;
        }
    }
}
