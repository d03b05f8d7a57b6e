/*
 * Backs a list of related lives. Each page request first fetches the server time, then fetches 10
 * lives of the chosen kind, and reports the page to the callback together with that time. Opening
 * an entry goes straight to the live when its video flag is off. Otherwise it looks for a replay,
 * plays the first one found, or falls back to the live. Archiving sends the request and passes the
 * returned bid back.
 */
package com.nd.smartcan.live.ui.presenter;

import android.content.Context;

import com.nd.smartcan.live.bean.ReplayEntity;
import com.nd.smartcan.live.bean.VideoLiveBroadcast;
import com.nd.smartcan.live.bean.response.ArchiveLiveResp;
import com.nd.smartcan.live.bean.response.GetMyLiveResp;
import com.nd.smartcan.live.bean.response.GetReplayExistResp;
import com.nd.smartcan.live.bean.response.GetServerTimeResp;
import com.nd.smartcan.live.dao.ArchiveLiveDao;
import com.nd.smartcan.live.dao.GetMyRelativeLiveDao;
import com.nd.smartcan.live.dao.GetReplayExistDao;
import com.nd.smartcan.live.dao.GetServerTimeDao;
import com.nd.smartcan.live.ui.activity.SmartLivePlayActivity;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class MyRelateLiveListPresenter implements MyRelateLiveListContact.Presenter {

    private MyRelateLiveListContact.View callback;

    public MyRelateLiveListPresenter(MyRelateLiveListContact.View callback){
        this.callback=callback;
    }

    /**
     * Fetches the server time that getList passes along as the reference time for each page.
     */
    private Observable<GetServerTimeResp> getServerTime(){
        return new GetServerTimeDao().getObservable(null);
    }

    private Observable<ArchiveLiveResp> getArchiveLive(String liveBid){
        return new ArchiveLiveDao(liveBid).getObservable(null);
    }

    /**
     * Together these two fields decide when getMyRelativeLiveDao must build a new dao.
     */
    private GetMyRelativeLiveDao getMyRelativeLiveDao;
    private boolean getMyRelativeLiveDaoIsArchive;

    /**
     * The dao is reused while the kind of lives stays the same. Offset and limit are set on it
     * before every request.
     */
    private Observable<GetMyLiveResp> getMyRelativeLiveDao(int offset,boolean isArchive){
        // The first call, or a switch between archived and present lives, builds a new dao; paging
        // present lives at offsets 0 and then 10 reuses one.
        if(getMyRelativeLiveDao ==null || getMyRelativeLiveDaoIsArchive != isArchive){
            getMyRelativeLiveDao = isArchive?GetMyRelativeLiveDao.newMyArchiveLiveDao():GetMyRelativeLiveDao.newMyPresentLiveDao();
            getMyRelativeLiveDaoIsArchive = isArchive;
        }
        getMyRelativeLiveDao.setOffset(offset);
        getMyRelativeLiveDao.setLimit(10);
        return getMyRelativeLiveDao.getObservable(null);
    }

    @Override
    public void destroy() {

    }
    /**
     * Written by each getList before its page request and read when that page arrives.
     */
    private  long serverTime;
    @Override
    public void getList(final int offset, final boolean isArchive) {
        getServerTime()
                .flatMap(new Func1<GetServerTimeResp, Observable<GetMyLiveResp>>() {
                    @Override
                    public Observable<GetMyLiveResp> call(GetServerTimeResp resp) {
                        serverTime=resp.getServer_time();
                        return getMyRelativeLiveDao(offset,isArchive);
                    }
                })
                .subscribe(new Action1<GetMyLiveResp>() {
                    @Override
                    public void call(GetMyLiveResp resp) {
                        if(callback!=null){
                            ArrayList<VideoLiveBroadcast> items = (ArrayList<VideoLiveBroadcast>) resp.getItems();
                            // Offset 0 refreshes the list, and any positive offset appends, for
                            // example offset 10 for the second page.
                            if(offset>0){
                                callback.onDataLoadMore(items,serverTime);
                            }else{
                                callback.onDataRefresh(items,serverTime);
                            }
                            // Fewer than the limit of 10 items, for example 3, signals the end of
                            // the list.
                            if(items.size()<10){
                                callback.onDataLoadEnd();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors from either the time request or the page request end up here.
                        if(callback!=null){
                            callback.onDataChangeError(throwable);
                        }
                    }
                });
    }

    @Override
    public void onJump(final Context context, final VideoLiveBroadcast bean) {

        // With the video flag off no lookup is made, and the view hears of success before the live
        // screen is started.
        if(!bean.isVideoOpen()){
            if(callback!=null && callback.canOperateView()) {
                callback.onJumpSuccess();
            }
            //跳转到直播
            SmartLivePlayActivity.startLivePlay(context, bean.getBid());
            return;
        }

        // The replay lookup key joins the object id and the bid with a colon; object id abc and
        // bid xyz give abc:xyz.
        String object_id = bean.getObject_id();//结合bid来用

        //去查询有没有对应的回放
        String arg1 = object_id+":"+bean.getBid();
        Observable<GetReplayExistResp> observable = new GetReplayExistDao(arg1).getObservable(null);
        observable.subscribe(new Action1<GetReplayExistResp>() {
            @Override
            public void call(GetReplayExistResp resp) {
                // A null response, a null item list or an empty list all fall back to the live,
                // and when several replays exist only the first is used.
                if(resp!=null &&resp.items!=null && resp.items.size()>0) {
                    //能找到该场直播的回放，取第一个跳转播放
                    ReplayEntity replayEntity = resp.items.get(0);
                    String replay_id = replayEntity.getReplay_id();
                    //跳转到回放
                    SmartLivePlayActivity.startLiveReplay(context, replay_id);
                }else{
                    //跳转到直播
                    SmartLivePlayActivity.startLivePlay(context, bean.getBid());
                }
                // Success is reported after either screen is started.
                if(callback!=null && callback.canOperateView()) {
                    callback.onJumpSuccess();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                //查询回放失败，无法跳转
                if(callback!=null && callback.canOperateView()) {
                    // A failed lookup starts neither screen, and only the failure is reported.
                    callback.onJumpFail(throwable);
                }
            }
        });
    }

    @Override
    public void archive(String liveBid) {
        // The callback receives the bid from the response, not the liveBid passed in.
        getArchiveLive(liveBid)
                .subscribe(new Action1<ArchiveLiveResp>() {
                    @Override
                    public void call(ArchiveLiveResp resp) {
                        if(callback!=null) {
                            callback.onArchiveSuccess(resp.getBid());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if(callback!=null) {
                            callback.onArchiveFail(throwable);
                        }
                    }
                });
    }
}
